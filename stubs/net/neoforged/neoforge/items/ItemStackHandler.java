// Stand-in for NeoForge's ItemStackHandler.
package net.neoforged.neoforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler {

    protected final NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) { stacks = NonNullList.withSize(size, ItemStack.EMPTY); }

    public int getSlots() { return stacks.size(); }

    public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }

    /**
     * No slot limit or isItemValid check here; NeoForge caps each slot at getSlotLimit, 64 by
     * default, and refuses invalid items.
     */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack current = stacks.get(slot);
        if (stack.isEmpty() || !current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) return stack;
        int n = Math.min(stack.getCount(), stack.getMaxStackSize() - current.getCount());
        if (n <= 0) return stack;
        if (!simulate) {
            stacks.set(slot, stack.copyWithCount(current.getCount() + n));
            onContentsChanged(slot);
        }
        return stack.copyWithCount(stack.getCount() - n);
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack current = stacks.get(slot);
        int n = Math.min(amount, current.getCount());
        if (n <= 0) return ItemStack.EMPTY;
        if (!simulate) {
            stacks.set(slot, current.copyWithCount(current.getCount() - n));
            onContentsChanged(slot);
        }
        return current.copyWithCount(n);
    }

    protected void onContentsChanged(int slot) {}
}
