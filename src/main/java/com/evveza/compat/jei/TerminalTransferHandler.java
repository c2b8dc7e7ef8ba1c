package com.evveza.compat.jei;

import com.evveza.StorageUnitMod;
import com.evveza.menu.TerminalMenu;

import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * JEI transfer handler for the terminal: sends the vanilla place-recipe request for the terminal
 * menu.
 */
public class TerminalTransferHandler implements IRecipeTransferHandler<TerminalMenu, RecipeHolder<CraftingRecipe>> {

    private final IRecipeTransferHandlerHelper helper;

    public TerminalTransferHandler(IRecipeTransferHandlerHelper helper) {
        this.helper = helper;
    }

    @Override
    public Class<? extends TerminalMenu> getContainerClass() {
        return TerminalMenu.class;
    }

    /**
     * The menu type the JEI handler targets.
     */
    public Optional<MenuType<TerminalMenu>> getMenuType() {
        return Optional.of(StorageUnitMod.TERMINAL_MENU.get());
    }

    @Override
    public RecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override
    public IRecipeTransferError transferRecipe(TerminalMenu container, RecipeHolder<CraftingRecipe> recipe, IRecipeSlotsView recipeSlots, Player player, boolean maxTransfer, boolean doTransfer) {
        // Report "missing items" when the menu says the recipe can't be crafted; this applies to the
        // preview as well as the actual transfer.
        if (!container.clientCanCraft(recipe)) {
            // A user error blocks the transfer and shows this tooltip, in the preview as well as
            // on click.
            return helper.createUserErrorWithTooltip(
                    Component.translatable("gui.nexus_storage.missing_items"));
        }
        // When doTransfer is false, JEI is only asking whether a transfer is possible, so nothing
        // is sent.
        if (doTransfer) {
            // maxTransfer, set by shift-click, asks for as many crafts as the ingredients allow.
            Minecraft.getInstance().gameMode.handlePlaceRecipe(container.containerId, recipe, maxTransfer);
        }
        // Null tells JEI the transfer is allowed.
        return null;
    }
}
