// Stand-in for the storage mod's StorageTags: the block tags it defines.
package com.tom.storagemod;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class StorageTags {
    public static final TagKey<Block> TRIMS = new TagKey<>("toms_storage:trims");
}
