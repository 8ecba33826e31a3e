// Stand-in for the storage mod's IInventoryConnector: a connector other parts of the network reach.
package com.tom.storagemod.block.entity;

import com.tom.storagemod.inventory.IInventoryAccess;
import com.tom.storagemod.inventory.MultiInventoryAccess;

import java.util.Collection;

public interface IInventoryConnector {
    MultiInventoryAccess getMergedHandler();
    Collection<IInventoryAccess> getConnectedInventories();
}
