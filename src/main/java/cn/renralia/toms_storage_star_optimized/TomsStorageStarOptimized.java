/*
 * Mod entry point: constructing it registers a new NetworkDirtyEvents listener on the NeoForge
 * game event bus, not on the mod event bus passed in.
 */
package cn.renralia.toms_storage_star_optimized;

import cn.renralia.toms_storage_star_optimized.opt.NetworkDirtyEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(TomsStorageStarOptimized.MODID)
public final class TomsStorageStarOptimized {
    public static final String MODID = "toms_storage_star_optimized";

    public TomsStorageStarOptimized(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(new NetworkDirtyEvents());
    }
}
