/*
 * Makes the storage terminal rescan its network lazily: pushStack and pullStack only set
 * updateItems, and updateServer rescans when that flag is set or at least 10 ticks have passed
 * since the last scan. A scan rebuilds the item map and slot counts only when the network's change
 * tracker moved or the refresh is scheduled, then bumps changeCount. tsso$hasPendingSync reports
 * the same conditions to the menu throttle, and the beacon level is recomputed once every 40 ticks
 * per position.
 */
package cn.renralia.toms_storage_star_optimized.mixin;

import cn.renralia.toms_storage_star_optimized.api.TerminalDirtyState;

import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.inventory.IInventoryAccess;
import com.tom.storagemod.inventory.NetworkInventory;
import com.tom.storagemod.inventory.StoredItemStack;
import com.tom.storagemod.util.BeaconLevelCalc;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(StorageTerminalBlockEntity.class)
public abstract class StorageTerminalBlockEntityMixin implements TerminalDirtyState {
    @Shadow
    private NetworkInventory itemCache;

    @Shadow
    private Map<StoredItemStack, StoredItemStack> items;

    @Shadow
    private boolean updateItems;

    @Shadow
    private int changeCount;

    @Shadow
    private int beaconLevel;

    @Shadow
    private long changeTracker;

    @Shadow
    private int slotCount;

    @Shadow
    private int freeCount;

    @Unique
    private static final int TSSO_REFRESH_INTERVAL = 10;

    /**
     * Long.MIN_VALUE marks a terminal that has never scanned; both checks test it directly because
     * subtracting it from the game time would overflow.
     */
    @Unique
    private long tsso$lastScanTick = Long.MIN_VALUE;

    @Override
    public boolean tsso$hasPendingSync() {
        final var self = (StorageTerminalBlockEntity) (Object) this;
        var level = self.getLevel();
        if (level == null) return updateItems;
        long time = level.getGameTime();
        // After a scan at tick 100, a call at tick 109 is pending only if updateItems is set; at
        // tick 110 it is pending anyway.
        return updateItems || tsso$lastScanTick == Long.MIN_VALUE || (time - tsso$lastScanTick) >= TSSO_REFRESH_INTERVAL;
    }

    /**
     * @reason 直接返回当前缓存的物品映射。
     */
    @Overwrite
    public Map<StoredItemStack, StoredItemStack> getStacks() {
        return this.items;
    }

    /**
     * @reason 抽取物品后仅标脏，由 updateServer 统一重扫。
     */
    @Overwrite
    public StoredItemStack pullStack(StoredItemStack stack, long max) {
        if (stack == null) return null;
        final var self = (StorageTerminalBlockEntity) (Object) this;
        var access = itemCache.getAccess(self.getLevel(), self.getBlockPos());
        var is = access.pullMatchingStack(stack.getStack(), max);
        // An empty pull returns null without marking the terminal dirty.
        if (is.isEmpty()) return null;
        this.updateItems = true;
        return new StoredItemStack(is);
    }

    /**
     * @reason 推入物品后仅标脏，由 updateServer 统一重扫。
     */
    @Overwrite
    public StoredItemStack pushStack(StoredItemStack stack) {
        if (stack == null) return null;
        final var self = (StorageTerminalBlockEntity) (Object) this;
        var access = itemCache.getAccess(self.getLevel(), self.getBlockPos());
        var is = access.pushStack(stack.getActualStack());
        // The terminal is marked dirty even when nothing was inserted.
        this.updateItems = true;
        return is.isEmpty() ? null : new StoredItemStack(is);
    }

    /**
     * @reason 在标脏或每 10 tick 周期到点时重扫库存。
     */
    @Overwrite
    public void updateServer() {
        final var self = (StorageTerminalBlockEntity) (Object) this;
        var level = self.getLevel();
        if (level == null) return;

        long time = level.getGameTime();
        boolean scheduledRefresh = tsso$lastScanTick == Long.MIN_VALUE || (time - tsso$lastScanTick) >= TSSO_REFRESH_INTERVAL;
        if (updateItems || scheduledRefresh) {
            var access = itemCache.getAccess(level, self.getBlockPos());
            var tracker = access.tracker();
            long tr = tracker.getChangeTracker(level);

            // If only updateItems is set and the tracker is unchanged, the flag is cleared and the
            // scan timer reset without rebuilding the map.
            if (scheduledRefresh || changeTracker != tr) {
                changeTracker = tr;
                var newItems = new HashMap<StoredItemStack, StoredItemStack>();
                // Equal stacks reported by different inventories collapse into one key, combined
                // with StoredItemStack::merge.
                tracker.streamWrappedStacks(false).forEach(wst -> newItems.merge(wst, wst, StoredItemStack::merge));
                newItems.replaceAll((k, v) -> new StoredItemStack(v));
                // A new map is assigned rather than the old one edited, so a map returned earlier
                // by getStacks is left untouched here.
                items = newItems;
                // Counts are clamped to 0..32767.
                slotCount = Mth.clamp(access.getSlotCount(), 0, Short.MAX_VALUE);
                freeCount = Mth.clamp(access.getFreeSlotCount(), 0, Short.MAX_VALUE);
                changeCount++;
            }

            updateItems = false;
            tsso$lastScanTick = time;
        }

        if ((time % 40) == Math.abs(self.getBlockPos().hashCode()) % 40) {
            // Scans the 17 by 17 by 17 cube around the terminal, skipping unloaded positions, and
            // keeps the highest beacon level found, or -1 when there is none.
            beaconLevel = BlockPos.betweenClosedStream(new AABB(self.getBlockPos()).inflate(8)).mapToInt(pos -> {
                if (level.isLoaded(pos)) {
                    BlockState s = level.getBlockState(pos);
                    if (s.is(Blocks.BEACON)) {
                        return BeaconLevelCalc.calcBeaconLevel(level, pos.getX(), pos.getY(), pos.getZ());
                    }
                }
                return -1;
            }).max().orElse(-1);
        }
    }
}
