/*
 * Throttles broadcastChanges for storage terminal menus on the server. The first call passes; a
 * changed search or a terminal reporting pending sync passes and schedules the next sync two ticks
 * later; otherwise calls are cancelled until the scheduled tick, after which the next idle sync is
 * eight ticks away. The injection is optional (require = 0), so nothing fails if the target is
 * absent.
 */
package cn.renralia.toms_storage_star_optimized.mixin;

import cn.renralia.toms_storage_star_optimized.api.TerminalDirtyState;

import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.menu.StorageTerminalMenu;
import com.tom.storagemod.util.TerminalSyncManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StorageTerminalMenu.class)
public abstract class StorageTerminalMenuMixin {
    @Shadow
    protected StorageTerminalBlockEntity te;

    @Shadow
    protected Inventory pinv;

    @Shadow
    public String search;

    @Shadow
    public TerminalSyncManager sync;

    @Unique
    private static final int TSSO_ACTIVE_SYNC_INTERVAL = 2;

    @Unique
    private static final int TSSO_IDLE_SYNC_INTERVAL = 8;

    @Unique
    private long tsso$nextSyncTick;

    @Unique
    private boolean tsso$firstBroadcast = true;

    @Inject(method = "broadcastChanges", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void tsso$throttleBroadcast(CallbackInfo ci) {
        // Client-side menus and menus without a terminal are never throttled.
        if (te == null || !(pinv.player instanceof ServerPlayer)) return;
        long time = pinv.player.level().getGameTime();
        boolean searchChanged = !te.getLastSearch().equals(search);
        boolean terminalDirty = te instanceof TerminalDirtyState dirty && dirty.tsso$hasPendingSync();
        if (tsso$firstBroadcast) {
            tsso$firstBroadcast = false;
            tsso$nextSyncTick = time + 1;
            return;
        }
        if (searchChanged || terminalDirty) {
            tsso$nextSyncTick = time + TSSO_ACTIVE_SYNC_INTERVAL;
            return;
        }
        // An idle pass at tick 100 sets the next sync to 108, so calls at ticks 101 to 107 are
        // cancelled and the call at 108 passes.
        if (time < tsso$nextSyncTick) {
            ci.cancel();
            return;
        }
        tsso$nextSyncTick = time + TSSO_IDLE_SYNC_INTERVAL;
    }
}
