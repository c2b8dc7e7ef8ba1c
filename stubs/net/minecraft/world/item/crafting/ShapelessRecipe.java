// Stand-in for Minecraft's ShapelessRecipe.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {

    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    /**
     * Takes no group or crafting book category, unlike Minecraft's ShapelessRecipe constructor.
     */
    public ShapelessRecipe(ItemStack result, NonNullList<Ingredient> ingredients) {
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = input.items().stream().filter(s -> !s.isEmpty()).toList();
        if (stacks.size() != ingredients.size()) return false;
        // Each stack counts once, so the ingredients must share out the stacks one to one.
        StackedContents contents = new StackedContents();
        for (ItemStack s : stacks) contents.accountSimpleStack(s.copyWithCount(1));
        return contents.canCraft(this, null);
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
}
