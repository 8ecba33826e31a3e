// Stand-in for the storage mod's cable: it continues to all six neighbours.
package com.tom.storagemod.block;

import com.tom.storagemod.util.BlockFace;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class InventoryCableBlock extends Block implements IInventoryCable {
    public InventoryCableBlock() {
        super(null);
    }

    public List<BlockFace> nextScan(Level level, BlockState state, BlockPos pos) {
        return Stream.of(Direction.values()).map(d -> new BlockFace(pos.relative(d), d)).toList();
    }
}
