// Stand-in for the storage mod's connector config: which blocks a connector takes as inventories.
package com.tom.storagemod.util;

import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class InventoryConnectorConfigUtil {
    public static boolean canConnect(BlockState state) {
        return state.getBlock() instanceof ChestBlock;
    }
}
