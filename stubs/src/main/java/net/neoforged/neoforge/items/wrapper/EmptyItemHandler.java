// Stand-in for NeoForge's EmptyItemHandler: an inventory with no slots.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class EmptyItemHandler implements IItemHandler {
    public static final IItemHandler INSTANCE = new EmptyItemHandler();

    public int getSlots() { return 0; }
    public ItemStack getStackInSlot(int slot) { return ItemStack.EMPTY; }
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return stack; }
    public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.EMPTY; }
    public int getSlotLimit(int slot) { return 0; }
    public boolean isItemValid(int slot, ItemStack stack) { return false; }
}
