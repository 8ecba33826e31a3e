// Stand-in for Minecraft's Block: one state, an optional block entity and its tags.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Each block here has exactly one state and a fixed tag list, unlike Minecraft, where blocks can
 * have many states.
 */
public class Block {
    private final BlockState state = new BlockState(this);
    private final BiFunction<BlockPos, Level, BlockEntity> entity;
    public final List<TagKey<Block>> tags;

    @SafeVarargs
    public Block(BiFunction<BlockPos, Level, BlockEntity> entity, TagKey<Block>... tags) {
        this.entity = entity;
        this.tags = List.of(tags);
    }

    public BlockState defaultBlockState() { return state; }
    public BlockEntity newBlockEntity(BlockPos pos, Level level) { return entity == null ? null : entity.apply(pos, level); }
}
