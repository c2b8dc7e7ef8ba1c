// Stand-in for Minecraft's MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.crafting.RecipeHolder;

public class MultiPlayerGameMode {

    /**
     * Calls the integrated server's menu directly in this stub, unlike Minecraft, which sends a
     * container click packet to the server.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        ServerPlayer sp = Minecraft.getInstance().getSingleplayerServer().player;
        AbstractContainerMenu menu = sp.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        menu.clicked(slotId, button, type, sp);
        menu.broadcastChanges();
    }

    public void handlePlaceRecipe(int containerId, RecipeHolder<?> recipe, boolean shiftDown) {
        ServerPlayer sp = Minecraft.getInstance().getSingleplayerServer().player;
        if (!(sp.containerMenu instanceof RecipeBookMenu<?, ?> menu) || menu.containerId != containerId) return;
        menu.handlePlacement(shiftDown, recipe, sp);
        menu.broadcastChanges();
    }
}
