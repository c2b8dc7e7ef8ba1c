// Stand-in for Minecraft's set-slot packet.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack item) {

    public ClientboundContainerSetSlotPacket {
        item = item.copy();
    }
}
