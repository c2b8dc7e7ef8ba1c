// Stand-in for Minecraft's StackedContents.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public class StackedContents {

    private final Map<Item, Integer> counts = new HashMap<>();

    public void accountSimpleStack(ItemStack stack) {
        if (!stack.isEmpty()) counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
    }

    /** True when every non-empty ingredient can be given an item of its own out of the counts. */
    public boolean canCraft(Recipe<?> recipe, List<Integer> output) {
        // The output list is left untouched here, while Minecraft fills it with the items used.
        List<Ingredient> needed = recipe.getIngredients().stream().filter(i -> !i.isEmpty()).toList();
        return assign(needed, 0, new HashMap<>(counts));
    }

    private static boolean assign(List<Ingredient> needed, int index, Map<Item, Integer> left) {
        if (index == needed.size()) return true;
        for (ItemStack option : needed.get(index).getItems()) {
            int n = left.getOrDefault(option.getItem(), 0);
            if (n <= 0) continue;
            left.put(option.getItem(), n - 1);
            if (assign(needed, index + 1, left)) return true;
            left.put(option.getItem(), n);
        }
        return false;
    }
}
