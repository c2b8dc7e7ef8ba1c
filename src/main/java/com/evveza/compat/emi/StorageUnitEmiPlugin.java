/*
 * Registers the terminal's EMI recipe handler when EMI loads this annotated entrypoint.
 */
package com.evveza.compat.emi;

import com.evveza.StorageUnitMod;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

@EmiEntrypoint
public class StorageUnitEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        // Keyed by menu type, so EMI uses this handler on terminal screens.
        registry.addRecipeHandler(StorageUnitMod.TERMINAL_MENU.get(), new TerminalEmiHandler());
    }
}
