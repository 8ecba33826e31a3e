// Stand-in for the storage mod's IInventoryCable: a block the network scan continues through.
package com.tom.storagemod.block;

import com.tom.storagemod.util.BlockFace;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IInventoryCable {
    List<BlockFace> nextScan(Level level, BlockState state, BlockPos pos);
}
