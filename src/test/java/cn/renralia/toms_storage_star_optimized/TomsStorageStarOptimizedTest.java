/*
 * Checks the mod's hooks on the stub world: the mod loads once, and each test builds a fresh
 * StorageNetworkExample, advances it tick by tick and compares results at set ticks. Probe records
 * the dirty mark the mod's block-event listener sends to a receiver, so placements and breaks can
 * be traced along cables. The other tests read the connector's merged handler, the terminal and
 * the menu.
 */
package cn.renralia.toms_storage_star_optimized;

import cn.renralia.toms_storage_star_optimized.api.TerminalDirtyState;
import cn.renralia.toms_storage_star_optimized.opt.INetworkDirtyReceiver;
import example.StorageNetworkExample;

import com.tom.storagemod.block.*;
import com.tom.storagemod.inventory.*;
import com.tom.storagemod.menu.StorageTerminalMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.*;

import static org.junit.jupiter.api.Assertions.*;

class TomsStorageStarOptimizedTest {
    static final BlockPos ORIGIN = new BlockPos(0, 0, 0);
    final StorageNetworkExample w = new StorageNetworkExample();

    /** Keeps its last mark: null for none, else whether a full rebuild was asked. */
    static class Probe extends BlockEntity implements INetworkDirtyReceiver {
        Boolean full;

        Probe(BlockPos pos, Level level) {
            super(pos, level);
        }

        public void tsso$markDirtyAt(BlockPos changedPos, boolean requireFullRebuild) {
            full = requireFullRebuild;
        }
    }

    /**
     * Runs before JUnit creates any test instance, so the mod is in place before a world is built.
     */
    @BeforeAll
    static void load() throws Exception {
        ModLoader.load(TomsStorageStarOptimized.MODID);
    }

    static Probe probe(Level level, int x) {
        return (Probe) level.setBlock(new BlockPos(x, 1, 0), new Block(Probe::new).defaultBlockState());
    }

    /**
     * Only posts the event; the block at pos stays as it is.
     */
    static void placed(Level level, BlockPos pos, Block block) {
        NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, block.defaultBlockState()));
    }

    static StoredItemStack stored(String item, int count) {
        return new StoredItemStack(new ItemStack(item, count));
    }

    /**
     * Sorted as strings so the HashMap's order does not matter: "30 stone" comes before "52
     * diamond".
     */
    String items() {
        return w.terminal.getStacks().values().stream().map(Object::toString).sorted().toList().toString();
    }

    int slotsAfter(int ticks) {
        w.tick(ticks);
        return w.connector.getMergedHandler().getSlotCount();
    }

    int broadcasts(StorageTerminalMenu menu, int ticks) {
        int sent = menu.sync.sentCount;
        for (int i = 0; i < ticks; i++) {
            w.tick(1);
            menu.broadcastChanges();
        }
        return menu.sync.sentCount - sent;
    }

    @Test
    void modLoadsWithMixinsAndListener() {
        // The stub terminal does not declare TerminalDirtyState, so this needs the mod's mixin
        // applied.
        assertInstanceOf(TerminalDirtyState.class, w.terminal);
        Probe probe = probe(w.level, 0);
        placed(w.level, ORIGIN, new ChestBlock(1));
        // The probe at (0, 1, 0) touches ORIGIN and gets a mark that asks for no full rebuild.
        assertEquals(false, probe.full);
    }

    @Test
    void blockChangesMarkReceiversAlongCablesWithinRangeOnTheServer() {
        Level client = new Level();
        client.isClientSide = true;
        // Squared distances from ORIGIN are 226 for near and 257 for far, against 16 * 16 = 256.
        Probe near = probe(w.level, 15), far = probe(w.level, 16), onClient = probe(client, 0);
        for (int x = 1; x < 20; x++) w.put(x, 0, 0, new InventoryCableBlock());
        // The test expects no mark from a non-inventory block or from a client-side level.
        placed(w.level, ORIGIN, Blocks.IRON_BLOCK);
        placed(client, ORIGIN, new ChestBlock(1));
        assertNull(near.full);
        assertNull(onClient.full);
        // A chest break asks for a full rebuild, reaching near along the cables but not far.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(w.level, ORIGIN, new ChestBlock(1).defaultBlockState(), new ServerPlayer(w.level)));
        assertEquals(true, near.full);
        assertNull(far.full);
    }

    @Test
    void connectorRebuildsOnItsDueTickWhenMarkedOrEvery200Ticks() {
        w.tick(20);
        // Placed on tick 20, the chest is not counted yet on tick 23 (36 slots), and it is on due
        // tick 24 (54).
        placed(w.level, w.chest(-5, 64, 0, 18).getBlockPos(), new ChestBlock(18));
        // The connector at (0, 64, 0) is due on ticks 4, 24, 44 and so on.
        assertEquals(List.of(36, 54), List.of(slotsAfter(3), slotsAfter(1)));
        // This chest sits above the cable at (-1, 64, 0) and no event is posted for it, so only
        // the rebuild on tick 224, 200 ticks after 24, takes in its 5 slots.
        w.chest(-1, 65, 0, 5);
        assertEquals(List.of(54, 59), List.of(slotsAfter(199), slotsAfter(1)));
    }

    @Test
    void combinedInventoryReachesEachChestsSlotsPastAZeroSlotOne() throws Exception {
        // Slots 0-1 below the connector, none north, 2-10 south, 11-37 east; 38 is out of range.
        w.chest(0, 63, 0, 2).insertItem(1, new ItemStack("dirt", 1), false);
        // The layout follows Direction's order DOWN, UP, NORTH, SOUTH, WEST, EAST; the terminal
        // and the cable add no slots.
        w.chest(0, 64, -1, 0);
        w.tick(4);
        var handler = (PlatformMultiInventoryAccess) w.connector.getMergedHandler();
        ItemStack stone = new ItemStack("stone", 5);
        assertEquals("[40 diamond, 12 diamond, 30 stone, 1 dirt, empty]", List.of(handler.getStackInSlot(11), handler.getStackInSlot(2), handler.getStackInSlot(3), handler.getStackInSlot(1), handler.getStackInSlot(38)).toString());
        // Simulated calls change nothing; the real extract leaves small with 10 diamonds, and the
        // real insert puts 5 stone in big's slot 1.
        assertEquals("[empty, empty, 2 diamond, 2 diamond, empty]", List.of(handler.insertItem(12, stone, true), w.big.getStackInSlot(1), handler.extractItem(2, 2, true), handler.extractItem(2, 2, false), handler.insertItem(12, stone, false)).toString());
        // Slot 37 is big's last (11 + 26); -1 and 38 lie outside 0-37, so the stack comes back, or
        // empty, false or 0.
        assertEquals("[5 stone, 10 diamond, true, 64, 5 stone, empty, false, 0]", List.of(w.big.getStackInSlot(1), w.small.getStackInSlot(0), handler.isItemValid(37, stone), handler.getSlotLimit(37), handler.insertItem(-1, stone, false), handler.extractItem(38, 1, false), handler.isItemValid(38, stone), handler.getSlotLimit(-1)).toString());
        // A call made while another runs gets the neutral value.
        var calling = PlatformMultiInventoryAccess.class.getDeclaredField("calling");
        calling.setAccessible(true);
        calling.set(handler, true);
        assertEquals(ItemStack.EMPTY, handler.getStackInSlot(2));
        handler.clear();
        assertEquals(0, handler.getSlots());
    }

    @Test
    void terminalListsItemsCountsSlotsAndFindsTheBeacon() {
        // Scans on ticks 1, 11, 21, beacons on 15, 55; the connector is built on tick 4.
        w.tick(11);
        assertEquals("[30 stone, 52 diamond]", items());
        // 36 = 27 + 9 slots with 3 in use; the beacon level stays 0 until its first check on tick
        // 15.
        assertEquals(List.of(36, 33, 0), List.of(w.terminal.getSlotCount(), w.terminal.getFreeCount(), w.terminal.getBeaconLevel()));
        // With no event posted, the list keeps 30 stone until the scan on tick 21.
        w.big.insertItem(1, new ItemStack("stone", 7), false);
        w.tick(9);
        assertEquals("[30 stone, 52 diamond]", items());
        w.tick(1);
        assertEquals("[37 stone, 52 diamond]", items());
        w.tick(4);
        assertEquals(1, w.terminal.getBeaconLevel());
        w.put(5, 66, 5, Blocks.AIR);
        w.tick(40);
        assertEquals(-1, w.terminal.getBeaconLevel());
    }

    @Test
    void terminalPullsAndPushesThenRescansWhenTheNetworkChanged() {
        w.tick(11);
        assertEquals("5 diamond", w.terminal.pullStack(stored("diamond", 1), 5).toString());
        // Tick 12 shows both changes, sooner than the scan on tick 21.
        assertNull(w.terminal.pushStack(stored("stone", 10)));
        w.tick(1);
        assertEquals("[40 stone, 47 diamond]", items());
        assertNull(w.terminal.pullStack(stored("gold", 1), 5));
        assertNull(w.terminal.pullStack(null, 5));
        // Full chests give the rest back; the mark alone does not rebuild the list.
        w.connector.getMergedHandler().pushStack(new ItemStack("dirt", 64 * 36));
        w.tick(10);
        var before = w.terminal.getStacks();
        assertEquals("5 dirt", w.terminal.pushStack(stored("dirt", 5)).toString());
        w.tick(1);
        assertSame(before, w.terminal.getStacks());
    }

    @Test
    void menuBroadcastsAreThrottledWhileIdle() {
        w.tick(20);
        var menu = new StorageTerminalMenu(new Inventory(new ServerPlayer(w.level)), w.terminal);
        // Ticks 21 (the first), 22, then one in 8.
        assertEquals(List.of(1, 1, 0, 1), List.of(broadcasts(menu, 1), broadcasts(menu, 1), broadcasts(menu, 7), broadcasts(menu, 1)));
        // A new search forces a send on tick 31; the idle tick after it sends nothing.
        menu.search = "dia";
        assertEquals(List.of(1, 0), List.of(broadcasts(menu, 1), broadcasts(menu, 1)));
        w.terminal.pushStack(stored("stone", 1));
        // A network change makes even a same-tick broadcast send: 1 + 1 + 0 + 1 + 1 + 0 + 1 = 5.
        menu.broadcastChanges();
        assertEquals(5, menu.sync.sentCount);
        // A plain Player, not a ServerPlayer, is not throttled: 8 sends in 8 ticks.
        assertEquals(8, broadcasts(new StorageTerminalMenu(new Inventory(new Player(w.level)), w.terminal), 8));
    }
}
