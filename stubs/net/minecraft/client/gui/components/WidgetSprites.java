// Stand-in for Minecraft's WidgetSprites: the sprites of a button.
package net.minecraft.client.gui.components;

import net.minecraft.resources.ResourceLocation;

public record WidgetSprites(ResourceLocation enabled, ResourceLocation focused) {}
