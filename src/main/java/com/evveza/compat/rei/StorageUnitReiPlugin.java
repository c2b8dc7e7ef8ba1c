/*
 * Registers the terminal's transfer handler with REI on the client; the annotation lets REI find
 * this class.
 */
package com.evveza.compat.rei;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;
import me.shedaniel.rei.forge.REIPluginClient;

/**
 * REI integration. Registers the terminal's {@link TerminalReiHandler} transfer handler.
 */
@REIPluginClient
public class StorageUnitReiPlugin implements REIClientPlugin {

    @Override
    public void registerTransferHandlers(TransferHandlerRegistry registry) {
        // One shared instance; it checks the menu and display on each call.
        registry.register(new TerminalReiHandler());
    }
}
