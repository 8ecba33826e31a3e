/*
 * Takes over the inventory connector's server tick so touching-inventory and cable-network
 * detection rerun only after tsso$markDirtyAt flags a change or every 200 ticks. Checks are
 * staggered by block position to one tick in 20. Both dirty flags and the full-rebuild flag start
 * true, so the first check that passes the stagger rebuilds everything.
 */
package cn.renralia.toms_storage_star_optimized.mixin;

import cn.renralia.toms_storage_star_optimized.opt.INetworkDirtyReceiver;

import com.tom.storagemod.block.entity.IInventoryConnector;
import com.tom.storagemod.block.entity.InventoryConnectorBlockEntity;
import com.tom.storagemod.inventory.IInventoryAccess;
import com.tom.storagemod.inventory.MultiInventoryAccess;
import com.tom.storagemod.inventory.PlatformInventoryAccess;
import com.tom.storagemod.util.BlockFace;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(InventoryConnectorBlockEntity.class)
public abstract class InventoryConnectorBlockEntityMixin implements INetworkDirtyReceiver {
    @Shadow
    private MultiInventoryAccess handler;

    @Shadow
    private Map<BlockFace, PlatformInventoryAccess.BlockInventoryAccess> invAccesses;

    @Shadow
    private Set<IInventoryAccess> connectedInvs;

    @Shadow
    private Set<IInventoryConnector> linkedConnectors;

    @Shadow
    private Set<BlockFace> interfaces;

    @Shadow
    private void detectTouchingInventories() {
    }

    @Shadow
    private void detectCableNetwork() {
    }

    @Unique
    private static final int TSSO_FORCE_REBUILD_TICKS = 200;
    @Unique
    private boolean tsso$networkDirty = true;
    @Unique
    private boolean tsso$inventoryDirty = true;
    @Unique
    private boolean tsso$forceFullRebuild = true;
    /**
     * Before the first rebuild, time minus this value overflows to a negative number for
     * non-negative game times, so the periodic path stays off; the initially true dirty flags
     * cause the first rebuild instead.
     */
    @Unique
    private long tsso$lastRebuildTick = Long.MIN_VALUE;

    @Override
    public void tsso$markDirtyAt(BlockPos pos, boolean requireFullRebuild) {
        this.tsso$networkDirty = true;
        this.tsso$inventoryDirty = true;
        // OR-ing keeps an earlier full-rebuild request pending until updateServer consumes it.
        this.tsso$forceFullRebuild |= requireFullRebuild;
    }

    /**
     * @reason 只有在拓扑变化或周期性兜底到点时才重建；否则直接复用现有 handler 访问链。
     */
    @Overwrite
    public void updateServer() {
        final var self = (InventoryConnectorBlockEntity) (Object) this;
        var level = self.getLevel();
        if (level == null) return;

        long time = level.getGameTime();
        // Spreads connectors across the second: a position whose hash has absolute value 45 runs
        // at times 5, 25, 45 and so on.
        if ((time % 20) != Math.abs(self.getBlockPos().hashCode()) % 20) return;

        boolean forcePeriodic = (time - tsso$lastRebuildTick) >= TSSO_FORCE_REBUILD_TICKS;
        if (!tsso$networkDirty && !tsso$inventoryDirty && !forcePeriodic) return;

        // A full or periodic rebuild reruns both detections regardless of which dirty flag is set.
        if (tsso$inventoryDirty || tsso$forceFullRebuild || forcePeriodic) {
            detectTouchingInventories();
            tsso$inventoryDirty = false;
        }
        if (tsso$networkDirty || tsso$forceFullRebuild || forcePeriodic) {
            detectCableNetwork();
            tsso$networkDirty = false;
        }

        handler.build(self, linkedConnectors);
        tsso$forceFullRebuild = false;
        tsso$lastRebuildTick = time;
    }
}
