// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(null);
    /**
     * Makes no block entity, unlike Minecraft's beacon.
     */
    public static final Block BEACON = new Block(null);
    public static final Block IRON_BLOCK = new Block(null);
}
