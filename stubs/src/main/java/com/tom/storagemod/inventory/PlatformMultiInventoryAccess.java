// Stand-in for the storage mod's combined IItemHandler; bodies the mixin replaces are plain.
package com.tom.storagemod.inventory;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class PlatformMultiInventoryAccess extends MultiInventoryAccess implements IItemHandler, PlatformInventoryAccess {
    private int[] offsets = new int[0];
    private int invSize;
    private int offsetsSize;
    private boolean calling;

    private IItemHandler getHandler(int index, int slot) {
        return ((PlatformInventoryAccess) connected.get(index)).get();
    }

    public IItemHandler get() { return this; }
    public int getSlots() { return invSize; }
    /**
     * Neutral values in this stub; the mod's combined handler forwards each slot to the inventory
     * holding it.
     */
    public ItemStack getStackInSlot(int slot) { return ItemStack.EMPTY; }
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return stack; }
    public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.EMPTY; }
    public int getSlotLimit(int slot) { return 0; }
    public boolean isItemValid(int slot, ItemStack stack) { return false; }
    public void clear() { }
    public void refresh() { }
}
