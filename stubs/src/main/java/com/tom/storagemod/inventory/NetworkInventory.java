// Stand-in for the storage mod's NetworkInventory: finds the network a terminal is attached to.
package com.tom.storagemod.inventory;

import com.tom.storagemod.block.entity.IInventoryConnector;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.wrapper.EmptyItemHandler;

public class NetworkInventory {
    private static final IInventoryAccess NONE = (PlatformInventoryAccess) () -> EmptyItemHandler.INSTANCE;

    /** The combined inventory of a connector next to the position, else an empty one. */
    public IInventoryAccess getAccess(Level level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (level.getBlockEntity(pos.relative(d)) instanceof IInventoryConnector connector) {
                return connector.getMergedHandler();
            }
        }
        return NONE;
    }
}
