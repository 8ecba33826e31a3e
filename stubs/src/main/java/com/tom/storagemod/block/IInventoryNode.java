// Stand-in for the storage mod's IInventoryNode: a block that joins the network it touches.
package com.tom.storagemod.block;

public interface IInventoryNode {
}
