// Stand-in for the storage mod's IInventoryAccess, which is its own change tracker here.
package com.tom.storagemod.inventory;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IInventoryAccess {
    IInventoryAccess tracker();
    long getChangeTracker(Level level);
    Stream<StoredItemStack> streamWrappedStacks(boolean parallel);
    ItemStack pullMatchingStack(ItemStack stack, long max);
    ItemStack pushStack(ItemStack stack);
    int getSlotCount();
    int getFreeSlotCount();
}
