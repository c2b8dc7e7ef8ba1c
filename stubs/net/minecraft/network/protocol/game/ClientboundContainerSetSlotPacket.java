// Stand-in for Minecraft's set-slot packet: one slot of a menu (or, with container id -1, the
// carried stack) as the server sends it to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack item) {

    public ClientboundContainerSetSlotPacket {
        item = item.copy();
    }
}
