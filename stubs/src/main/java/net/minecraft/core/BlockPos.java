// Stand-in for Minecraft's BlockPos: a block coordinate.
package net.minecraft.core;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.world.phys.AABB;

public record BlockPos(int getX, int getY, int getZ) {
    public long asLong() {
        return ((long) getX & 0x3FFFFFF) << 38 | ((long) getZ & 0x3FFFFFF) << 12 | getY & 0xFFF;
    }

    public BlockPos relative(Direction d) {
        return new BlockPos(getX + d.x, getY + d.y, getZ + d.z);
    }

    public double distSqr(BlockPos o) {
        double dx = getX - o.getX, dy = getY - o.getY, dz = getZ - o.getZ;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public int hashCode() {
        return (getY + getZ * 31) * 31 + getX;
    }

    /**
     * Stops one below each maximum and truncates; Minecraft floors both corners and includes the
     * maximum.
     */
    public static Stream<BlockPos> betweenClosedStream(AABB b) {
        return IntStream.rangeClosed((int) b.minX(), (int) b.maxX() - 1).boxed()
            .flatMap(x -> IntStream.rangeClosed((int) b.minY(), (int) b.maxY() - 1).boxed()
            .flatMap(y -> IntStream.rangeClosed((int) b.minZ(), (int) b.maxZ() - 1).mapToObj(z -> new BlockPos(x, y, z))));
    }
}
