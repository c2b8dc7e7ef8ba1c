// Stand-in for REI's TransferHandler: moves a display's recipe into the open menu.
package me.shedaniel.rei.api.client.registry.transfer;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface TransferHandler {

    default ApplicabilityResult checkApplicable(Context context) { return ApplicabilityResult.createApplicable(); }

    Result handle(Context context);

    default double getPriority() { return 0; }

    /** What REI asks a handler to do: a preview, or a craft, stacked with shift. */
    final class Context {
        private final boolean actuallyCrafting, stackedCrafting;
        private final AbstractContainerScreen<?> containerScreen;
        private final Display display;

        private Context(boolean actuallyCrafting, boolean stackedCrafting, AbstractContainerScreen<?> containerScreen,
                        Display display) {
            this.actuallyCrafting = actuallyCrafting;
            this.stackedCrafting = stackedCrafting;
            this.containerScreen = containerScreen;
            this.display = display;
        }

        public static Context create(boolean actuallyCrafting, boolean stackedCrafting,
                                     AbstractContainerScreen<?> containerScreen, Display display) {
            return new Context(actuallyCrafting, stackedCrafting, containerScreen, display);
        }

        public boolean isActuallyCrafting() { return actuallyCrafting; }
        public boolean isStackedCrafting() { return stackedCrafting; }
        public AbstractContainerScreen<?> getContainerScreen() { return containerScreen; }
        public AbstractContainerMenu getMenu() { return containerScreen.getMenu(); }
        public Display getDisplay() { return display; }
    }

    final class ApplicabilityResult {
        private final boolean applicable;

        private ApplicabilityResult(boolean applicable) { this.applicable = applicable; }

        public static ApplicabilityResult createApplicable() { return new ApplicabilityResult(true); }
        public static ApplicabilityResult createNotApplicable() { return new ApplicabilityResult(false); }

        public boolean isApplicable() { return applicable; }
    }

    final class Result {
        private final boolean applicable, successful;
        private final Component error;

        private Result(boolean applicable, boolean successful, Component error) {
            this.applicable = applicable;
            this.successful = successful;
            this.error = error;
        }

        public static Result createNotApplicable() { return new Result(false, false, null); }
        public static Result createSuccessful() { return new Result(true, true, null); }
        public static Result createFailed(Component error) { return new Result(true, false, error); }

        public boolean isApplicable() { return applicable; }
        public boolean isSuccessful() { return successful; }
        public Component getError() { return error; }
    }
}
