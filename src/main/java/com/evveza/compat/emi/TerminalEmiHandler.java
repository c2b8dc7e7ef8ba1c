package com.evveza.compat.emi;

import com.evveza.menu.TerminalMenu;
import com.evveza.net.StorageSyncPayload;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * EMI integration for the terminal.
 *
 * <ul>
 *   <li>{@link #getInventory} feeds EMI the terminal's synced stored contents plus the player's
 *       inventory, so craftability reflects what the terminal can supply.</li>
 *   <li>{@link #craft} maps EMI's recipe to a {@link CraftingRecipe} and sends the vanilla
 *       place-recipe request for the terminal menu.</li>
 * </ul>
 */
public class TerminalEmiHandler implements EmiRecipeHandler<TerminalMenu> {

    @Override
    public EmiPlayerInventory getInventory(AbstractContainerScreen<TerminalMenu> screen) {
        List<EmiStack> stacks = new ArrayList<>();

        // Stored contents of the terminal, as synced to the client.
        for (StorageSyncPayload.Entry e : screen.getMenu().getClientEntries()) {
            // Empty stacks are skipped so they never turn into zero-item entries in EMI's
            // inventory.
            if (!e.stack().isEmpty()) {
                // EMI logical stacks hold an exactly-1-count variant; the amount carries the count.
                stacks.add(EmiStack.of(e.stack().copyWithCount(1), e.count()));
            }
        }

        // Player inventory counts too.
        Minecraft mc = Minecraft.getInstance();
        // There is no player outside a loaded world; then only the terminal's contents are
        // offered.
        if (mc.player != null) {
            // Only the main inventory list is read; armor and offhand slots are not counted.
            for (ItemStack s : mc.player.getInventory().items) {
                if (!s.isEmpty()) {
                    stacks.add(EmiStack.of(s));
                }
            }
        }
        return new EmiPlayerInventory(stacks);
    }

    @Override
    public boolean supportsRecipe(EmiRecipe recipe) {
        // Only recipes from EMI's vanilla crafting category that carry an id.
        return recipe.getCategory() == VanillaEmiRecipeCategories.CRAFTING && recipe.getId() != null;
    }

    /**
     * Craft availability reads the EMI-supplied inventory, which is the terminal's stored contents
     * plus the player inventory.
     */
    @Override
    public boolean canCraft(EmiRecipe recipe, EmiCraftContext<TerminalMenu> context) {
        return context.getInventory().canCraft(recipe);
    }

    @Override
    public boolean craft(EmiRecipe recipe, EmiCraftContext<TerminalMenu> context) {
        Minecraft mc = Minecraft.getInstance();
        ResourceLocation id = recipe.getId();
        // If anything is missing, the method reports failure without sending a request.
        if (id == null || mc.level == null || mc.gameMode == null) return false;

        Optional<RecipeHolder<?>> holder = mc.level.getRecipeManager().byKey(id);
        // An id that resolves to a recipe of another type is still rejected here.
        if (holder.isEmpty() || !(holder.get().value() instanceof CraftingRecipe)) return false;

        // Vanilla recipe-transfer request for the terminal menu.
        mc.gameMode.handlePlaceRecipe(context.getScreenHandler().containerId, holder.get(), context.getAmount() > 1);
        // True only means the request was sent. An amount above one sets the place-recipe flag for
        // a full fill.
        return true;
    }
}
