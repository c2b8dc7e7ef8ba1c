// Stand-in for Minecraft's Inventory.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {

    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    /**
     * Counts only the 36 main slots here, while Minecraft's inventory also holds armour and
     * offhand, 41 in all.
     */
    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /** Tops up stacks of the same item first, then fills empty slots; drops what is left at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack current = items.get(i);
                boolean fits = pass == 0 ? !current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)
                        : current.isEmpty();
                int n = Math.min(stack.getCount(), stack.getMaxStackSize() - current.getCount());
                if (fits && n > 0) items.set(i, stack.split(n).copyWithCount(current.getCount() + n));
            }
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public void fillStackedContents(StackedContents contents) {
        for (ItemStack stack : items) contents.accountSimpleStack(stack);
    }
}
