// Stand-in for the storage mod's connector entity: finds its network's inventories.
package com.tom.storagemod.block.entity;

import com.tom.storagemod.Config;
import com.tom.storagemod.block.IInventoryCable;
import com.tom.storagemod.inventory.IInventoryAccess;
import com.tom.storagemod.inventory.MultiInventoryAccess;
import com.tom.storagemod.inventory.PlatformInventoryAccess.BlockInventoryAccess;
import com.tom.storagemod.inventory.PlatformMultiInventoryAccess;
import com.tom.storagemod.util.BlockFace;
import com.tom.storagemod.util.InventoryConnectorConfigUtil;

import java.util.*;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class InventoryConnectorBlockEntity extends BlockEntity implements IInventoryConnector {
    private MultiInventoryAccess handler = new PlatformMultiInventoryAccess();
    private Map<BlockFace, BlockInventoryAccess> invAccesses = new LinkedHashMap<>();
    private Set<IInventoryAccess> connectedInvs = new LinkedHashSet<>();
    private Set<IInventoryConnector> linkedConnectors = new LinkedHashSet<>();
    private Set<BlockFace> interfaces;

    public InventoryConnectorBlockEntity(BlockPos pos, Level level) {
        super(pos, level);
    }

    /**
     * Empty in this stub; the mod's connector runs its network scan and handler rebuild from this
     * method.
     */
    public void updateServer() { }
    public MultiInventoryAccess getMergedHandler() { return handler; }
    public Collection<IInventoryAccess> getConnectedInventories() { return connectedInvs; }

    /** The inventories on the connector's own sides. */
    private void detectTouchingInventories() {
        invAccesses.clear();
        for (Direction d : Direction.values()) {
            BlockPos pos = getBlockPos().relative(d);
            if (InventoryConnectorConfigUtil.canConnect(getLevel().getBlockState(pos))) invAccesses.put(new BlockFace(pos, d), new BlockInventoryAccess(getLevel(), pos));
        }
    }

    /** Walks the cables in range, taking the inventories and connectors they reach. */
    private void detectCableNetwork() {
        Level level = getLevel();
        int range = Config.get().invConnectorScanRange;
        connectedInvs.clear();
        connectedInvs.addAll(invAccesses.values());
        linkedConnectors.clear();
        Set<BlockPos> seen = new HashSet<>(Set.of(getBlockPos()));
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(Stream.of(Direction.values()).map(getBlockPos()::relative).filter(p -> level.getBlockState(p).getBlock() instanceof IInventoryCable).toList());
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            if (!seen.add(pos) || pos.distSqr(getBlockPos()) >= range * range) continue;
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof IInventoryCable cable) {
                cable.nextScan(level, state, pos).forEach(face -> queue.add(face.pos()));
            } else if (level.getBlockEntity(pos) instanceof IInventoryConnector connector) {
                linkedConnectors.add(connector);
            } else if (InventoryConnectorConfigUtil.canConnect(state)) {
                connectedInvs.add(new BlockInventoryAccess(level, pos));
            }
        }
    }
}
