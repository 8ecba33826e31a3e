// The host's part: loads the mod, builds and ticks a small storage network, prints the results.
package example;

import cn.renralia.toms_storage_star_optimized.TomsStorageStarOptimized;

import com.tom.storagemod.block.InventoryCableBlock;
import com.tom.storagemod.block.InventoryConnectorBlock;
import com.tom.storagemod.block.entity.InventoryConnectorBlockEntity;
import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.inventory.StoredItemStack;
import com.tom.storagemod.menu.StorageTerminalMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Builds one small storage network in a fresh Level and drives it by hand; the tests make a new
 * one per test and rely on its positions and counts.
 */
public final class StorageNetworkExample {
    /**
     * Declared first because the initializers below call put, which writes into this level.
     */
    public final Level level = new Level();
    public final InventoryConnectorBlockEntity connector = (InventoryConnectorBlockEntity) put(0, 64, 0, new InventoryConnectorBlock());
    /**
     * Directly above the connector, one of the six neighbours NetworkInventory.getAccess checks
     * for a connector.
     */
    public final StorageTerminalBlockEntity terminal = (StorageTerminalBlockEntity) put(0, 65, 0, new Block(StorageTerminalBlockEntity::new));
    /**
     * East and south of the connector, so its own-side scan finds them: 27 + 9 = 36 slots.
     */
    public final ChestBlockEntity big = chest(1, 64, 0, 27), small = chest(0, 64, 1, 9);

    /** Two chests and a terminal on the connector, cables west of it, a level-1 beacon nearby. */
    public StorageNetworkExample() {
        big.insertItem(0, new ItemStack("diamond", 40), false);
        small.insertItem(0, new ItemStack("diamond", 12), false);
        small.insertItem(1, new ItemStack("stone", 30), false);
        // Cables from x = -1 to -4; the chest main adds at -5 is reached only through them, at
        // distSqr 25, below 16 squared.
        for (int x = -1; x >= -4; x--) put(x, 64, 0, new InventoryCableBlock());
        put(5, 66, 5, Blocks.BEACON);
        // One full 3x3 iron layer under the beacon and none below it, so BeaconLevelCalc gives 1.
        for (int x = 4; x <= 6; x++) {
            for (int z = 4; z <= 6; z++) put(x, 65, z, Blocks.IRON_BLOCK);
        }
    }

    public BlockEntity put(int x, int y, int z, Block block) {
        return level.setBlock(new BlockPos(x, y, z), block.defaultBlockState());
    }

    public ChestBlockEntity chest(int x, int y, int z, int slots) {
        return (ChestBlockEntity) put(x, y, z, new ChestBlock(slots));
    }

    /** The game's server tick. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            connector.updateServer();
            terminal.updateServer();
        }
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(TomsStorageStarOptimized.MODID);
        var w = new StorageNetworkExample();
        var t = w.terminal;
        w.tick(20);
        System.out.println("Connector slots before the new chest: " + w.connector.getMergedHandler().getSlotCount());
        // setBlock alone notifies nothing; the place event marks the network, and the connector's
        // next due tick takes the chest in, so 36 slots become 54.
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(w.level, w.chest(-5, 64, 0, 18).getBlockPos(), new ChestBlock(18).defaultBlockState()));
        w.tick(40);
        System.out.println("Connector slots after it: " + w.connector.getMergedHandler().getSlotCount());
        System.out.println("Terminal items: " + t.getStacks().values() + ", slots: " + t.getSlotCount() + ", free: " + t.getFreeCount() + ", beacon level: " + t.getBeaconLevel());
        // The test expects 5 diamond pulled and no stone left over.
        var pulled = t.pullStack(new StoredItemStack(new ItemStack("diamond", 1)), 5);
        var rest = t.pushStack(new StoredItemStack(new ItemStack("stone", 10)));
        w.tick(1);
        System.out.println("Pulled " + pulled + "; pushed 10 stone, left over: " + rest + "; items now: " + t.getStacks().values());
        var menu = new StorageTerminalMenu(new Inventory(new ServerPlayer(w.level)), t);
        // Ticks, then broadcasts; the test expects an idle menu to send on its first two ticks and
        // then once in 8.
        for (int i = 0; i < 40; i++) {
            w.tick(1);
            menu.broadcastChanges();
        }
        System.out.println("Menu broadcasts sent over 40 ticks: " + menu.sync.sentCount);
    }
}
