// Stand-in for Minecraft's Slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {

    public final Container container;
    private final int slot;
    /** The slot's index in its menu, set when the menu adds it. */
    public int index;
    public final int x, y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() { return container.getItem(slot); }

    public boolean hasItem() { return !getItem().isEmpty(); }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) { set(stack); }

    public void setChanged() { container.setChanged(); }

    public boolean mayPlace(ItemStack stack) { return true; }

    public boolean mayPickup(Player player) { return true; }

    /**
     * This uses only the item's own limit. Minecraft's Slot also caps it by the container's
     * maximum stack size.
     */
    public int getMaxStackSize(ItemStack stack) { return stack.getMaxStackSize(); }

    public ItemStack remove(int amount) { return container.removeItem(slot, amount); }

    public void onTake(Player player, ItemStack stack) { setChanged(); }

    public void onQuickCraft(ItemStack stack, ItemStack original) {}

    /** Puts up to {@code amount} of {@code stack} in this slot and returns what is left of it. */
    public ItemStack safeInsert(ItemStack stack, int amount) {
        ItemStack current = getItem();
        if (stack.isEmpty() || !mayPlace(stack)
                || !current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) return stack;
        int n = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - current.getCount());
        if (n > 0) setByPlayer(stack.split(n).copyWithCount(current.getCount() + n));
        return stack;
    }
}
