// Stand-in for the storage mod's terminal entity; bodies the mixin replaces are plain.
package com.tom.storagemod.block.entity;

import com.tom.storagemod.inventory.NetworkInventory;
import com.tom.storagemod.inventory.StoredItemStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class StorageTerminalBlockEntity extends BlockEntity {
    private NetworkInventory itemCache = new NetworkInventory();
    private Map<StoredItemStack, StoredItemStack> items = new HashMap<>();
    private boolean updateItems;
    private int changeCount;
    private int beaconLevel;
    private long changeTracker;
    private int slotCount;
    private int freeCount;
    private String lastSearch = "";

    public StorageTerminalBlockEntity(BlockPos pos, Level level) {
        super(pos, level);
    }

    public Map<StoredItemStack, StoredItemStack> getStacks() { return items; }
    /**
     * Null here; the mod's terminal pulls matching items from its network.
     */
    public StoredItemStack pullStack(StoredItemStack stack, long max) { return null; }
    /**
     * Gives the whole stack back here instead of inserting it.
     */
    public StoredItemStack pushStack(StoredItemStack stack) { return stack; }
    public void updateServer() { }
    public String getLastSearch() { return lastSearch; }
    public void setLastSearch(String search) { lastSearch = search; }
    public int getSlotCount() { return slotCount; }
    public int getFreeCount() { return freeCount; }
    public int getBeaconLevel() { return beaconLevel; }
}
