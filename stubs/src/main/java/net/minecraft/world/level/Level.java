// Stand-in for Minecraft's Level: a plain world of block states and block entities by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    public boolean isClientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> entities = new HashMap<>();
    private long gameTime;

    /** Sets the block and returns its new block entity, if any. */
    public BlockEntity setBlock(BlockPos pos, BlockState state) {
        states.put(pos, state);
        BlockEntity entity = state.getBlock().newBlockEntity(pos, this);
        entities.put(pos, entity);
        return entity;
    }

    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return entities.get(pos); }
    public long getGameTime() { return gameTime; }
    public void tick() { gameTime++; }
    public boolean isLoaded(BlockPos pos) { return true; }
}
