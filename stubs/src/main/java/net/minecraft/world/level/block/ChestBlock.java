// Stand-in for Minecraft's ChestBlock, with any number of slots.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.ChestBlockEntity;

public class ChestBlock extends Block {
    public ChestBlock(int slots) {
        super((pos, level) -> new ChestBlockEntity(pos, level, slots));
    }
}
