// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.NonNullList;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractContainerMenu {

    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;
    /** Where the server menu sends its slot changes; set by the player that opened it. */
    public Consumer<ClientboundContainerSetSlotPacket> synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** The block is still at the position and the player within 8 blocks of it. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> {
            BlockState state = level.getBlockState(pos);
            return state != null && state.is(block)
                    && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
        }, true);
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public void setItem(int slot, int stateId, ItemStack stack) {
        slots.get(slot).set(stack);
        this.stateId = stateId;
    }

    public void setRemoteSlot(int slot, ItemStack stack) { remoteSlots.set(slot, stack.copy()); }

    public int incrementStateId() { return stateId = stateId + 1 & 32767; }

    /**
     * Does nothing here, while Minecraft's broadcasts the changes.
     */
    public void slotsChanged(Container container) {}

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    /** Sends each slot that differs from what the client was last sent, then the carried stack. */
    public void broadcastChanges() {
        if (synchronizer == null) return;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (ItemStack.matches(stack, remoteSlots.get(i))) continue;
            remoteSlots.set(i, stack.copy());
            synchronizer.accept(new ClientboundContainerSetSlotPacket(containerId, incrementStateId(), i, stack));
        }
        if (!ItemStack.matches(carried, remoteCarried)) {
            remoteCarried = carried.copy();
            synchronizer.accept(new ClientboundContainerSetSlotPacket(-1, incrementStateId(), -1, carried));
        }
    }

    public void removed(Player player) {
        if (!carried.isEmpty() && !player.level().isClientSide) player.getInventory().placeItemBackInInventory(carried);
        carried = ItemStack.EMPTY;
    }

    /** Merges into matching stacks, then fills empty slots, in the order asked; true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++)
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack current = slot.getItem();
                boolean fits = pass == 0 ? ItemStack.isSameItemSameComponents(current, stack) && !current.isEmpty()
                        : current.isEmpty();
                if (!fits || !slot.mayPlace(stack)) continue;
                int n = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - current.getCount());
                if (n <= 0) continue;
                slot.setByPlayer(stack.split(n).copyWithCount(current.getCount() + n));
                moved = true;
            }
        return moved;
    }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Ids out of range, including -999 for a click outside the window, are ignored here, while
        // Minecraft drops the carried stack for -999.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            return;
        }
        // Every click type other than QUICK_MOVE is handled as a plain pickup here, unlike
        // Minecraft, which also handles swaps, throws, drags and pick-all.
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (inSlot.isEmpty() || !slot.mayPickup(player)) return;
            ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
            setCarried(taken);
            slot.onTake(player, taken);
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty() || ItemStack.isSameItemSameComponents(inSlot, carried)) {
                slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                if (carried.isEmpty()) carried = ItemStack.EMPTY;
            } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.setByPlayer(carried);
                setCarried(inSlot);
            }
        } else if (!inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, carried)
                && carried.getCount() + inSlot.getCount() <= carried.getMaxStackSize()) {
            // A slot that takes nothing in, such as a result, adds its stack to the cursor.
            ItemStack taken = slot.remove(inSlot.getCount());
            carried.grow(taken.getCount());
            slot.onTake(player, taken);
        }
    }
}
