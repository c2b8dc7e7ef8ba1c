// Stand-in for REI's CategoryIdentifier.
package me.shedaniel.rei.api.common.category;

import net.minecraft.resources.ResourceLocation;

public record CategoryIdentifier(ResourceLocation getIdentifier) {

    public static CategoryIdentifier of(String id) { return new CategoryIdentifier(ResourceLocation.parse(id)); }
}
