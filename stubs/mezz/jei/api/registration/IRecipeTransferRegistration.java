// Stand-in for JEI's transfer registration.
package mezz.jei.api.registration;

import java.util.HashMap;
import java.util.Map;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class IRecipeTransferRegistration {

    private final IRecipeTransferHandlerHelper transferHelper = new IRecipeTransferHandlerHelper();
    public final Map<RecipeType<?>, IRecipeTransferHandler<?, ?>> handlers = new HashMap<>();

    public IRecipeTransferHandlerHelper getTransferHelper() { return transferHelper; }

    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(
            IRecipeTransferHandler<C, R> handler, RecipeType<R> recipeType) {
        // One handler per recipe type here, where JEI keys handlers by menu class too.
        handlers.put(recipeType, handler);
    }
}
