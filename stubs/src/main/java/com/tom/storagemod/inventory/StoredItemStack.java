// Stand-in for the storage mod's StoredItemStack: an item with a long count, equal by item alone.
package com.tom.storagemod.inventory;

import net.minecraft.world.item.ItemStack;

public class StoredItemStack {
    private final ItemStack stack;
    private long count;

    public StoredItemStack(ItemStack stack) {
        this.stack = stack.copyWithCount(1);
        this.count = stack.getCount();
    }

    public StoredItemStack(StoredItemStack other) {
        this.stack = other.stack;
        this.count = other.count;
    }

    /** Adds the other's count to this one. */
    public StoredItemStack merge(StoredItemStack other) {
        count += other.count;
        return this;
    }

    public ItemStack getStack() { return stack; }
    public ItemStack getActualStack() { return stack.copyWithCount((int) count); }
    public boolean equals(Object o) { return o instanceof StoredItemStack s && stack.isSameItem(s.stack); }
    public int hashCode() { return stack.getItem().hashCode(); }
    public String toString() { return count + " " + stack.getItem(); }
}
