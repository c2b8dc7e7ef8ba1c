/*
 * Gives JEI a plugin id and attaches the terminal transfer handler to JEI's crafting recipe type,
 * so JEI crafting recipes can be filled into the terminal menu.
 */
package com.evveza.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;

/**
 * JEI integration. Registers the terminal's {@link TerminalTransferHandler} for crafting recipes.
 */
@JeiPlugin
public class StorageUnitJeiPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        // JEI tells plugins apart by this id, here in the nexus_storage namespace.
        return ResourceLocation.fromNamespaceAndPath("nexus_storage", "jei_plugin");
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // The handler keeps JEI's transfer helper to build its missing-items error tooltip.
        registration.addRecipeTransferHandler(
                new TerminalTransferHandler(registration.getTransferHelper()),
                RecipeTypes.CRAFTING);
    }
}
