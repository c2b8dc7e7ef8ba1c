// Stand-in for REI's TransferHandler.
package me.shedaniel.rei.api.client.registry.transfer;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface TransferHandler {

    default ApplicabilityResult checkApplicable(Context context) { return ApplicabilityResult.createApplicable(); }

    Result handle(Context context);

    default double getPriority() { return 0; }

    /** What REI asks of a handler: a preview, or a craft, stacked with shift. */
    record Context(boolean isActuallyCrafting, boolean isStackedCrafting, AbstractContainerScreen<?> getContainerScreen,
                   Display getDisplay) {
        public static Context create(boolean actuallyCrafting, boolean stackedCrafting,
                                     AbstractContainerScreen<?> containerScreen, Display display) {
            return new Context(actuallyCrafting, stackedCrafting, containerScreen, display);
        }

        public AbstractContainerMenu getMenu() { return getContainerScreen.getMenu(); }
    }

    record ApplicabilityResult(boolean isApplicable) {
        public static ApplicabilityResult createApplicable() { return new ApplicabilityResult(true); }
        public static ApplicabilityResult createNotApplicable() { return new ApplicabilityResult(false); }
    }

    record Result(boolean isApplicable, boolean isSuccessful, Component getError) {
        public static Result createNotApplicable() { return new Result(false, false, null); }
        public static Result createSuccessful() { return new Result(true, true, null); }
        public static Result createFailed(Component error) { return new Result(true, false, error); }
    }
}
