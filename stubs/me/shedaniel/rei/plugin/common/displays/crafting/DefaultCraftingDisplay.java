// Stand-in for REI's crafting display.
package me.shedaniel.rei.plugin.common.displays.crafting;

import java.util.Optional;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

public class DefaultCraftingDisplay implements Display {

    public static final CategoryIdentifier CATEGORY = CategoryIdentifier.of("minecraft:plugins/crafting");

    private final ResourceLocation location;

    /**
     * Keeps only the recipe's id, where REI's crafting displays also carry input and output
     * entries.
     */
    public DefaultCraftingDisplay(RecipeHolder<? extends CraftingRecipe> holder) { this.location = holder.id(); }

    @Override public CategoryIdentifier getCategoryIdentifier() { return CATEGORY; }
    @Override public Optional<ResourceLocation> getDisplayLocation() { return Optional.of(location); }
}
