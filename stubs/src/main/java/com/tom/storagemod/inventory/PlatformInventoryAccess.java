// Stand-in for the storage mod's PlatformInventoryAccess: an IInventoryAccess over an IItemHandler.
package com.tom.storagemod.inventory;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.EmptyItemHandler;

public interface PlatformInventoryAccess extends IInventoryAccess {
    IItemHandler get();

    default ItemStack pullMatchingStack(ItemStack stack, long max) {
        IItemHandler handler = get();
        int pulled = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).isSameItem(stack)) pulled += handler.extractItem(i, (int) Math.min(max - pulled, Integer.MAX_VALUE), false).getCount();
        }
        return stack.copyWithCount(pulled);
    }

    default ItemStack pushStack(ItemStack stack) {
        IItemHandler handler = get();
        for (int i = 0; i < handler.getSlots(); i++) stack = handler.insertItem(i, stack, false);
        return stack;
    }

    private Stream<ItemStack> stacks() {
        return IntStream.range(0, get().getSlots()).mapToObj(get()::getStackInSlot);
    }

    default IInventoryAccess tracker() { return this; }
    default int getSlotCount() { return get().getSlots(); }
    default int getFreeSlotCount() { return (int) stacks().filter(ItemStack::isEmpty).count(); }
    default long getChangeTracker(Level level) { return stacks().toList().hashCode(); }
    default Stream<StoredItemStack> streamWrappedStacks(boolean parallel) { return stacks().filter(s -> !s.isEmpty()).map(StoredItemStack::new); }

    /** The inventory of the block at a position; empty once that block is gone. */
    record BlockInventoryAccess(Level level, BlockPos pos) implements PlatformInventoryAccess {
        public IItemHandler get() {
            // Takes the block entity itself as the handler in this stub, whereas NeoForge normally
            // gets a block's item handler from the level as a capability.
            return level.getBlockEntity(pos) instanceof IItemHandler handler ? handler : EmptyItemHandler.INSTANCE;
        }
    }
}
