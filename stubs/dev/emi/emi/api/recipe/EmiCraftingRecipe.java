// Stand-in for EMI's EmiCraftingRecipe.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

public class EmiCraftingRecipe implements EmiRecipe {

    private final ResourceLocation id;
    private final List<EmiIngredient> inputs;

    /**
     * EMI's real constructor takes inputs, an output and an id, not a recipe holder.
     */
    public EmiCraftingRecipe(RecipeHolder<? extends CraftingRecipe> holder) {
        this.id = holder.id();
        this.inputs = holder.value().getIngredients().stream().filter(i -> !i.isEmpty()).map(EmiIngredient::of).toList();
    }

    @Override public EmiRecipeCategory getCategory() { return VanillaEmiRecipeCategories.CRAFTING; }
    @Override public ResourceLocation getId() { return id; }
    @Override public List<EmiIngredient> getInputs() { return inputs; }
}
