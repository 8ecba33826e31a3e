// Stand-in for the storage mod's StorageTerminalMenu: a player's open terminal screen.
package com.tom.storagemod.menu;

import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.util.TerminalSyncManager;

import net.minecraft.world.entity.player.Inventory;

public class StorageTerminalMenu {
    protected StorageTerminalBlockEntity te;
    protected Inventory pinv;
    public String search = "";
    public TerminalSyncManager sync = new TerminalSyncManager();

    public StorageTerminalMenu(Inventory pinv, StorageTerminalBlockEntity te) {
        this.pinv = pinv;
        this.te = te;
    }

    /** Sends the terminal's stacks and sets its last search. */
    public void broadcastChanges() {
        sync.sendStacks(te.getStacks());
        te.setLastSearch(search);
    }
}
