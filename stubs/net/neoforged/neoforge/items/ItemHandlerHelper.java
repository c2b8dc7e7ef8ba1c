// Stand-in for NeoForge's ItemHandlerHelper.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {

    private ItemHandlerHelper() {}

    /** Tops up stacks of the same item and components first, then fills empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(ItemStackHandler handler, ItemStack stack, boolean simulate) {
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < handler.getSlots() && !stack.isEmpty(); i++)
                if (handler.getStackInSlot(i).isEmpty() == (pass == 1)) stack = handler.insertItem(i, stack, simulate);
        return stack;
    }
}
