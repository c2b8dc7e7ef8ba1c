// Stand-in for EMI's EmiCraftContext.
package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.EmiPlayerInventory;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record EmiCraftContext<T extends AbstractContainerMenu>(AbstractContainerScreen<T> screen,
                                                               EmiPlayerInventory getInventory, int getAmount) {

    public T getScreenHandler() { return screen.getMenu(); }
}
