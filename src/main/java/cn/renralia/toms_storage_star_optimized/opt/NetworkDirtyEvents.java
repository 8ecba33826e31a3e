/*
 * Watches block placement and breaking, and when the block is a cable, node, trim or connectable
 * inventory, asks NetworkDirtyPropagation to flag nearby networks: an incremental update for a
 * placement, a full rebuild for a break.
 */
package cn.renralia.toms_storage_star_optimized.opt;

import com.tom.storagemod.StorageTags;
import com.tom.storagemod.block.IInventoryCable;
import com.tom.storagemod.block.IInventoryNode;
import com.tom.storagemod.util.InventoryConnectorConfigUtil;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class NetworkDirtyEvents {
    /**
     * Any other block is ignored, so ordinary building next to a network starts no scan.
     */
    private boolean isNetworkRelevant(BlockState state) {
        Block block = state.getBlock();
        return block instanceof IInventoryCable
            || block instanceof IInventoryNode
            || state.is(StorageTags.TRIMS)
            || InventoryConnectorConfigUtil.canConnect(state);
    }

    @SubscribeEvent
    public void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // getLevel returns a LevelAccessor, and the walk needs a full Level, so other accessors
        // are skipped.
        if (!(event.getLevel() instanceof Level level)) {
            return;
        }

        if (isNetworkRelevant(event.getPlacedBlock())) {
            NetworkDirtyPropagation.markConnectedNetworksDirty(level, event.getPos(), false);
        }
    }

    @SubscribeEvent
    public void onBlockBroken(BlockEvent.BreakEvent event) {
        Level level = event.getPlayer().level();
        // The state tested is the block being broken, not what replaces it.
        if (isNetworkRelevant(event.getState())) {
            NetworkDirtyPropagation.markConnectedNetworksDirty(level, event.getPos(), true);
        }
    }
}
