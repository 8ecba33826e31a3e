// Stand-in for the storage mod's BeaconLevelCalc: a beacon's level from its pyramid.
package com.tom.storagemod.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public final class BeaconLevelCalc {
    /** The number of full base layers under the beacon, from the top down, 0 to 4. */
    public static int calcBeaconLevel(Level level, int x, int y, int z) {
        for (int layer = 1; layer <= 4; layer++) {
            int l = layer;
            if (!BlockPos.betweenClosedStream(new AABB(x - l, y - l, z - l, x + l + 1, y - l + 1, z + l + 1)).allMatch(p -> level.getBlockState(p).is(Blocks.IRON_BLOCK))) return l - 1;
        }
        return 4;
    }
}
