// Stand-in for Minecraft's ItemStack: an item, named, and a count; empty at count zero.
package net.minecraft.world.item;

public record ItemStack(String getItem, int getCount) {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public ItemStack {
        if (getCount <= 0) {
            getItem = null;
            getCount = 0;
        }
    }

    public boolean isEmpty() {
        return getCount == 0;
    }

    public boolean isSameItem(ItemStack other) {
        return getItem != null && getItem.equals(other.getItem);
    }

    public ItemStack copyWithCount(int count) {
        return new ItemStack(getItem, count);
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : getCount + " " + getItem;
    }
}
