// Stand-in for JEI's IRecipeTransferHandler.
package mezz.jei.api.recipe.transfer;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface IRecipeTransferHandler<C extends AbstractContainerMenu, R> {

    Class<? extends C> getContainerClass();

    RecipeType<R> getRecipeType();

    /** Null when the transfer can be (or was) done. */
    IRecipeTransferError transferRecipe(C container, R recipe, IRecipeSlotsView recipeSlots, Player player,
                                        boolean maxTransfer, boolean doTransfer);
}
