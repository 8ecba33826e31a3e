// Stand-in for the storage mod's BlockFace: a position and the side it was reached from.
package com.tom.storagemod.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockFace(BlockPos pos, Direction side) {
}
