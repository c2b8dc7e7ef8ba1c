package com.evveza.compat.rei;

import com.evveza.menu.TerminalMenu;

import java.util.Optional;

import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * REI transfer handler for the terminal -- the REI equivalent of the JEI/EMI handlers.
 * REI identifies its crafting category by the {@code minecraft:plugins/crafting} category id; the
 * display's location is resolved to a {@link CraftingRecipe} and sent as a vanilla place-recipe
 * request for the terminal menu.
 */
public class TerminalReiHandler implements TransferHandler {

    private static final String CRAFTING_CATEGORY = "minecraft:plugins/crafting";

    /**
     * Empty when the display is outside REI's crafting category or carries no recipe location.
     */
    private static Optional<ResourceLocation> craftingRecipeId(Display display) {
        if (!CRAFTING_CATEGORY.equals(display.getCategoryIdentifier().getIdentifier().toString())) {
            return Optional.empty();
        }
        return display.getDisplayLocation();
    }

    @Override
    public ApplicabilityResult checkApplicable(Context context) {
        // Applicability needs only a crafting id; the recipe lookup and the item check happen in
        // handle.
        if (context.getMenu() instanceof TerminalMenu && !craftingRecipeId(context.getDisplay()).isEmpty()) {
            return ApplicabilityResult.createApplicable();
        }
        return ApplicabilityResult.createNotApplicable();
    }

    @Override
    public Result handle(Context context) {
        Minecraft mc = Minecraft.getInstance();
        if (!(context.getMenu() instanceof TerminalMenu menu) || mc.level == null || mc.gameMode == null) {
            return Result.createNotApplicable();
        }
        Optional<ResourceLocation> id = craftingRecipeId(context.getDisplay());
        if (id.isEmpty()) return Result.createNotApplicable();
        Optional<RecipeHolder<?>> holder = mc.level.getRecipeManager().byKey(id.get());
        if (holder.isEmpty() || !(holder.get().value() instanceof CraftingRecipe)) {
            return Result.createNotApplicable();
        }
        // Report "missing items" when the menu says the recipe can't be crafted.
        if (!menu.clientCanCraft(holder.get())) {
            return Result.createFailed(Component.translatable("gui.nexus_storage.missing_items"));
        }
        if (!context.isActuallyCrafting()) {
            // Just the availability preview - no fill yet.
            return Result.createSuccessful();
        }
        // Switches from REI's recipe view back to the terminal screen before the fill request is
        // sent.
        mc.setScreen(context.getContainerScreen());
        // Stacked crafting, REI's shift-click, asks for as many crafts as the items allow.
        mc.gameMode.handlePlaceRecipe(menu.containerId, holder.get(), context.isStackedCrafting());
        return Result.createSuccessful();
    }

    @Override
    public double getPriority() {
        // A high priority makes REI try this handler ahead of lower-priority handlers for the same
        // menu.
        return 100.0d;
    }
}
