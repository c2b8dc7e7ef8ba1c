// Stand-in for EMI's registry.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class EmiRegistry {

    public final Map<MenuType<?>, EmiRecipeHandler<?>> recipeHandlers = new HashMap<>();

    public <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, EmiRecipeHandler<T> handler) {
        recipeHandlers.put(type, handler);
    }
}
