// Stand-in for JEI's IRecipeTransferError: why a transfer can't be done.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {

    enum Type { USER_FACING, INTERNAL }

    Type getType();
}
