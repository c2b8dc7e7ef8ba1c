// Stand-in for Minecraft's ShapedRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {

    private final int width, height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    @Override
    public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Every offset of the pattern is tried, but never its mirror image. Minecraft also accepts
        // a shaped recipe flipped left to right.
        for (int dx = 0; dx + width <= input.width(); dx++)
            for (int dy = 0; dy + height <= input.height(); dy++)
                if (matchesAt(input, dx, dy)) return true;
        return false;
    }

    private boolean matchesAt(CraftingInput input, int dx, int dy) {
        for (int c = 0; c < input.width(); c++)
            for (int r = 0; r < input.height(); r++) {
                boolean inside = c >= dx && c < dx + width && r >= dy && r < dy + height;
                Ingredient ingredient = inside ? ingredients.get(c - dx + (r - dy) * width) : Ingredient.EMPTY;
                if (!ingredient.test(input.getItem(c, r))) return false;
            }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
}
