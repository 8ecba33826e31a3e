// Stand-in for Minecraft's ChestBlockEntity: item slots of up to 64 that are their own IItemHandler.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

public class ChestBlockEntity extends BlockEntity implements IItemHandler {
    private final ItemStack[] items;

    /**
     * The slot count is whatever is given, unlike Minecraft's chest, which has 27 slots.
     */
    public ChestBlockEntity(BlockPos pos, Level level, int slots) {
        super(pos, level);
        items = new ItemStack[slots];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack cur = items[slot];
        // Every slot is capped at 64, whatever the item's own maximum stack size, whereas
        // NeoForge's inventory wrapper also honours that maximum.
        int moved = cur.isEmpty() || cur.isSameItem(stack) ? Math.min(stack.getCount(), getSlotLimit(slot) - cur.getCount()) : 0;
        if (!simulate && moved > 0) items[slot] = stack.copyWithCount(cur.getCount() + moved);
        return stack.copyWithCount(stack.getCount() - moved);
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack cur = items[slot];
        int moved = Math.min(amount, cur.getCount());
        if (!simulate) items[slot] = cur.copyWithCount(cur.getCount() - moved);
        return cur.copyWithCount(moved);
    }

    public int getSlots() { return items.length; }
    public ItemStack getStackInSlot(int slot) { return items[slot]; }
    public int getSlotLimit(int slot) { return 64; }
    public boolean isItemValid(int slot, ItemStack stack) { return true; }
}
