// Stand-in for the storage mod's MultiInventoryAccess: the inventories of a connector's network as one.
package com.tom.storagemod.inventory;

import com.tom.storagemod.block.entity.IInventoryConnector;

import java.util.*;

public abstract class MultiInventoryAccess implements IInventoryAccess {
    protected List<IInventoryAccess> connected = new ArrayList<>();

    /** Takes the inventories of the connector and its linked ones, then lays out the slots. */
    public void build(IInventoryConnector connector, Collection<IInventoryConnector> linked) {
        clear();
        Set<IInventoryAccess> all = new LinkedHashSet<>(connector.getConnectedInventories());
        linked.forEach(c -> all.addAll(c.getConnectedInventories()));
        connected.addAll(all);
        refresh();
    }

    public abstract void clear();

    public abstract void refresh();
}
