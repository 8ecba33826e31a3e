/*
 * Callback for block entities told that a network change happened near them.
 */
package cn.renralia.toms_storage_star_optimized.opt;

import net.minecraft.core.BlockPos;

public interface INetworkDirtyReceiver {
    void tsso$markDirtyAt(BlockPos changedPos, boolean requireFullRebuild);
}
