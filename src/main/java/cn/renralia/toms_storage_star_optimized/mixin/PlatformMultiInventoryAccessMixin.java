/*
 * Speeds up slot routing in a combined item handler that joins several connected handlers into one
 * global slot range. refresh builds a packed table of start offsets plus each entry's handler
 * index, skipping zero-slot handlers; tsso$findInventory maps a global slot to an entry, and each
 * slot operation converts it to a local slot and forwards to that handler. refresh or clear must
 * run after the connected list changes, because lookups trust offsets and offsetsSize.
 */
package cn.renralia.toms_storage_star_optimized.mixin;

import com.tom.storagemod.inventory.IInventoryAccess;
import com.tom.storagemod.inventory.PlatformMultiInventoryAccess;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.EmptyItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(PlatformMultiInventoryAccess.class)
public abstract class PlatformMultiInventoryAccessMixin {
    @Shadow
    private int[] offsets;

    @Shadow
    private int invSize;

    @Shadow
    private int offsetsSize;

    @Shadow
    private boolean calling;

    @Shadow
    private IItemHandler getHandler(int index, int slot) {
        return EmptyItemHandler.INSTANCE;
    }

    /**
     * Entry index of the most recent hit; -1 means no cached entry, which refresh and clear
     * restore whenever the layout changes.
     */
    @Unique
    private int tsso$lastIdx = -1;

    @Unique
    private int tsso$lastStart = 0;

    /**
     * The connected index of each packed offsets entry.
     */
    @Unique
    private int[] tsso$handlerIndex = new int[0];

    /**
     * Returns the packed entry containing slot, or -1 when there are no entries or the slot is
     * outside 0..invSize-1. Nearby slots usually hit the cached entry or the one after it,
     * skipping the search.
     */
    @Unique
    private int tsso$findInventory(int slot) {
        if (offsetsSize == 0 || slot < 0 || slot >= invSize) return -1;

        int idx = tsso$lastIdx;
        if (idx >= 0 && idx < offsetsSize) {
            int start = offsets[idx];
            IItemHandler cur = getHandler(tsso$handlerIndex[idx], 0);
            final int end = start + cur.getSlots();
            if (slot >= start && slot < end) {
                tsso$lastStart = start;
                return idx;
            }
            // A sequential scan crosses into the next handler, so the successor is tried before
            // searching.
            idx++;
            if (idx < offsetsSize) {
                start = offsets[idx];
                cur = getHandler(tsso$handlerIndex[idx], 0);
                final int end2 = start + cur.getSlots();
                if (slot >= start && slot < end2) {
                    tsso$lastIdx = idx;
                    tsso$lastStart = start;
                    return idx;
                }
            }
        }

        // A miss returns minus the insertion point minus one, and -idx-2 turns that into the entry
        // just before it. With offsets {0,27}: slot 27 matches entry 1, slot 30 gives -3 then 1,
        // slot 5 gives -2 then 0.
        idx = Arrays.binarySearch(offsets, 0, offsetsSize, slot);
        if (idx < 0) idx = -idx - 2;
        if (idx >= 0 && idx < offsetsSize) {
            tsso$lastIdx = idx;
            tsso$lastStart = offsets[idx];
            return idx;
        }
        return -1;
    }

    @Unique
    private int tsso$localSlot(int slot, int idx) {
        return slot - offsets[idx];
    }

    @Unique
    private List<IInventoryAccess> tsso$connected() {
        return ((MultiInventoryAccessAccessor) (Object) this).tsso$getConnected();
    }

    /**
     * @reason 记住上一个命中的底层句柄，并在相邻槽位访问时快速复用。
     */
    @Overwrite
    public boolean isItemValid(int slot, ItemStack stack) {
        // While a call is in progress, any nested call on this handler returns the default at once
        // instead of forwarding; finally clears the flag even if the child handler throws.
        if (calling || slot < 0 || slot >= invSize) return false;
        calling = true;
        try {
            int idx = tsso$findInventory(slot);
            if (idx < 0) return false;

            int localSlot = tsso$localSlot(slot, idx);
            // offsets is packed, so idx is not a connected index and tsso$handlerIndex supplies
            // the real one. Global slot 30 in the {0,27} layout becomes local slot 3 of connected
            // handler 2.
            return getHandler(tsso$handlerIndex[idx], localSlot).isItemValid(localSlot, stack);
        } finally {
            calling = false;
        }
    }

    /**
     * @reason 复用定位结果，避免重复二分搜索。
     */
    @Overwrite
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (calling || slot < 0 || slot >= invSize) return stack;
        calling = true;
        try {
            int idx = tsso$findInventory(slot);
            if (idx < 0) return stack;

            int localSlot = tsso$localSlot(slot, idx);
            return getHandler(tsso$handlerIndex[idx], localSlot).insertItem(localSlot, stack, simulate);
        } finally {
            calling = false;
        }
    }

    /**
     * @reason 复用槽位定位缓存，降低频繁访问成本。
     */
    @Overwrite
    public ItemStack getStackInSlot(int slot) {
        if (calling || slot < 0 || slot >= invSize) return ItemStack.EMPTY;
        calling = true;
        try {
            int idx = tsso$findInventory(slot);
            if (idx < 0) return ItemStack.EMPTY;

            int localSlot = tsso$localSlot(slot, idx);
            return getHandler(tsso$handlerIndex[idx], localSlot).getStackInSlot(localSlot);
        } finally {
            calling = false;
        }
    }

    /**
     * @reason 复用槽位定位缓存，降低频繁访问成本。
     */
    @Overwrite
    public int getSlotLimit(int slot) {
        if (calling || slot < 0 || slot >= invSize) return 0;
        calling = true;
        try {
            int idx = tsso$findInventory(slot);
            if (idx < 0) return 0;

            int localSlot = tsso$localSlot(slot, idx);
            return getHandler(tsso$handlerIndex[idx], localSlot).getSlotLimit(localSlot);
        } finally {
            calling = false;
        }
    }

    /**
     * @reason 复用槽位定位缓存，降低频繁访问成本。
     */
    @Overwrite
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (calling || slot < 0 || slot >= invSize) return ItemStack.EMPTY;
        calling = true;
        try {
            int idx = tsso$findInventory(slot);
            if (idx < 0) return ItemStack.EMPTY;

            int localSlot = tsso$localSlot(slot, idx);
            return getHandler(tsso$handlerIndex[idx], localSlot).extractItem(localSlot, amount, simulate);
        } finally {
            calling = false;
        }
    }

    /**
     * @reason 清理时同时重置热点缓存。
     */
    @Overwrite
    public void clear() {
        // The arrays keep their size; with offsetsSize at zero every lookup returns -1 until
        // refresh fills them again.
        tsso$connected().clear();
        invSize = 0;
        offsetsSize = 0;
        tsso$lastIdx = -1;
        tsso$lastStart = 0;
    }

    /**
     * @reason 刷新布局后失效热点缓存，避免撞到旧映射。
     */
    @Overwrite
    public void refresh() {
        List<IInventoryAccess> connected = tsso$connected();
        // Arrays are reallocated only when the connected count changes, otherwise reused and
        // overwritten.
        if (offsets.length != connected.size()) {
            offsets = new int[connected.size()];
        }
        if (tsso$handlerIndex.length != offsets.length) tsso$handlerIndex = new int[offsets.length];
        invSize = 0;
        int empty = 0;
        // Zero-slot handlers get no offset and later entries move down, so offsets are packed to
        // the front and offsetsSize counts them; tsso$handlerIndex keeps each entry's handler. For
        // example, sizes 27, 0, 9 give offsets {0,27}, handler indexes {0,2} and invSize 36.
        for (int i = 0; i < offsets.length; i++) {
            var handler = getHandler(i, 0);
            int slots = handler.getSlots();
            if (slots == 0) {
                empty++;
                continue;
            }
            offsets[i - empty] = invSize;
            tsso$handlerIndex[i - empty] = i;
            invSize += slots;
        }
        offsetsSize = offsets.length - empty;
        // Entries may have moved, so a cached index could now point to a different handler.
        tsso$lastIdx = -1;
        tsso$lastStart = 0;
    }
}
