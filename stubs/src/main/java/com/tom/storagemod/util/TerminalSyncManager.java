// Stand-in for the storage mod's TerminalSyncManager: sends a terminal's stacks to its viewer.
package com.tom.storagemod.util;

import com.tom.storagemod.inventory.StoredItemStack;

import java.util.Map;

public class TerminalSyncManager {
    /** What was last sent, and how often. */
    public Map<StoredItemStack, StoredItemStack> sentStacks = Map.of();
    public int sentCount;

    public void sendStacks(Map<StoredItemStack, StoredItemStack> stacks) {
        sentStacks = Map.copyOf(stacks);
        sentCount++;
    }
}
