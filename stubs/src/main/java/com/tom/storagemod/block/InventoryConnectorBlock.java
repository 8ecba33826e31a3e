// Stand-in for the storage mod's connector block: a network node with a connector entity.
package com.tom.storagemod.block;

import com.tom.storagemod.block.entity.InventoryConnectorBlockEntity;

import net.minecraft.world.level.block.Block;

public class InventoryConnectorBlock extends Block implements IInventoryNode {
    public InventoryConnectorBlock() {
        super(InventoryConnectorBlockEntity::new);
    }
}
