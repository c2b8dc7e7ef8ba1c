package com.evveza.compat.emi;

import com.evveza.StorageUnitMod;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

import net.minecraft.world.inventory.MenuType;

@EmiEntrypoint
public class StorageUnitEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        // The raw cast drops the generic type so the registry accepts the terminal's menu type.
        registry.addRecipeHandler((MenuType) StorageUnitMod.TERMINAL_MENU.get(), new TerminalEmiHandler());
    }
}
