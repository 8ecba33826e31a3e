// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    private final BlockPos pos;
    private final Level level;

    /**
     * The level is fixed at construction, whereas Minecraft sets it later, and until then it may
     * be null.
     */
    public BlockEntity(BlockPos pos, Level level) {
        this.pos = pos;
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
