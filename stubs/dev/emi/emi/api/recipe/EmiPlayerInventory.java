// Stand-in for EMI's EmiPlayerInventory.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;

public class EmiPlayerInventory {

    private final Map<Item, Long> amounts = new HashMap<>();

    public EmiPlayerInventory(List<EmiStack> stacks) {
        for (EmiStack s : stacks) amounts.merge(s.getItemStack().getItem(), s.getAmount(), Long::sum);
    }

    /** Each input takes one item of the first of its stacks that is still on hand. */
    public boolean canCraft(EmiRecipe recipe) {
        Map<Item, Long> left = new HashMap<>(amounts);
        for (EmiIngredient input : recipe.getInputs()) {
            EmiStack pick = null;
            for (EmiStack option : input.getEmiStacks())
                if (left.getOrDefault(option.getItemStack().getItem(), 0L) > 0) { pick = option; break; }
            if (pick == null) return false;
            left.merge(pick.getItemStack().getItem(), -1L, Long::sum);
        }
        return true;
    }
}
