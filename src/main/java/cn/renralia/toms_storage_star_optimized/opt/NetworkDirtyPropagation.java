/*
 * Walks breadth first from a changed block through cables, nodes, trims and connectable
 * inventories inside the configured scan range, calling tsso$markDirtyAt on each reached block
 * entity that implements INetworkDirtyReceiver. A visited set of packed positions keeps any block
 * from being queued twice, and blocks of any other kind are reached but not expanded, ending the
 * walk along that path.
 */
package cn.renralia.toms_storage_star_optimized.opt;

import com.tom.storagemod.Config;
import com.tom.storagemod.StorageTags;
import com.tom.storagemod.block.IInventoryCable;
import com.tom.storagemod.block.IInventoryNode;
import com.tom.storagemod.util.BlockFace;
import com.tom.storagemod.util.InventoryConnectorConfigUtil;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class NetworkDirtyPropagation {
    private NetworkDirtyPropagation() {
    }

    /**
     * Does nothing on the client or for a null level; requireFullRebuild is handed unchanged to
     * every receiver.
     */
    public static void markConnectedNetworksDirty(Level level, BlockPos changedPos, boolean requireFullRebuild) {
        if (level == null || level.isClientSide) {
            return;
        }

        int range = Config.get().invConnectorScanRange;
        // Distances are compared squared, so range 16 gives rangeSq 256; a range of 0 skips every
        // position, even changedPos.
        int rangeSq = range * range;
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        LongOpenHashSet visited = new LongOpenHashSet();

        // The changed position and its six neighbours are seeded whatever the block there is,
        // since it may not link to them itself.
        queue.add(changedPos);
        visited.add(changedPos.asLong());
        for (Direction direction : Direction.values()) {
            BlockPos next = changedPos.relative(direction);
            queue.add(next);
            visited.add(next.asLong());
        }

        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            // Distance is taken from changedPos, not the previous block, so a long cable stops
            // once it leaves the sphere; for range 16 a block exactly 16 away is skipped.
            if (current.distSqr(changedPos) >= rangeSq)
                continue;

            BlockEntity entity = level.getBlockEntity(current);
            if (entity instanceof INetworkDirtyReceiver receiver) {
                receiver.tsso$markDirtyAt(changedPos, requireFullRebuild);
            }

            BlockState currentState = level.getBlockState(current);
            // A cable picks its own successors through nextScan, so only the faces it reports are
            // followed.
            if (currentState.getBlock() instanceof IInventoryCable cable) {
                for (BlockFace face : cable.nextScan(level, currentState, current)) {
                    BlockPos nextPos = face.pos();
                    if (visited.add(nextPos.asLong())) {
                        queue.addLast(nextPos);
                    }
                }
            } else if (currentState.is(StorageTags.TRIMS) || currentState.getBlock() instanceof IInventoryNode || current.equals(changedPos)) {
                for (Direction direction : Direction.values()) {
                    BlockPos next = current.relative(direction);
                    if (visited.add(next.asLong())) {
                        queue.addLast(next);
                    }
                }
            } else if (InventoryConnectorConfigUtil.canConnect(currentState)) {
                for (Direction direction : Direction.values()) {
                    BlockPos next = current.relative(direction);
                    if (visited.add(next.asLong())) {
                        queue.addLast(next);
                    }
                }
            }
        }
    }
}
