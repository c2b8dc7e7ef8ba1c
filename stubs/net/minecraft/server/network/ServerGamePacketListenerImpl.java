// Stand-in for Minecraft's server connection: hands what the server sends straight to the one client.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerGamePacketListenerImpl {

    /** Container id -1 sets the client's carried stack; any other sets a slot of the menu of that id. */
    public void send(ClientboundContainerSetSlotPacket packet) {
        AbstractContainerMenu menu = Minecraft.getInstance().player.containerMenu;
        if (menu == null) return;
        if (packet.containerId() == -1) menu.setCarried(packet.item());
        else if (packet.containerId() == menu.containerId) menu.setItem(packet.slot(), packet.stateId(), packet.item());
    }

    public void openScreen(AbstractContainerMenu serverMenu, Component title, RegistryFriendlyByteBuf buf) {
        Minecraft mc = Minecraft.getInstance();
        AbstractContainerMenu menu = serverMenu.getType().create(serverMenu.containerId, mc.player.getInventory(), buf);
        mc.player.containerMenu = menu;
        mc.setScreen(MenuScreens.create(serverMenu.getType(), menu, mc.player.getInventory(), title));
    }
}
