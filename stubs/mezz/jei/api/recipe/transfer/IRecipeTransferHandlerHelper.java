// Stand-in for JEI's transfer helper.
package mezz.jei.api.recipe.transfer;

import net.minecraft.network.chat.Component;

public class IRecipeTransferHandlerHelper {

    public record UserError(Component tooltip) implements IRecipeTransferError {
        @Override public Type getType() { return Type.USER_FACING; }
    }

    public IRecipeTransferError createUserErrorWithTooltip(Component tooltip) { return new UserError(tooltip); }
}
