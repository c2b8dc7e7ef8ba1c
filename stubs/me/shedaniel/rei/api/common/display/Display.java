// Stand-in for REI's Display.
package me.shedaniel.rei.api.common.display;

import java.util.Optional;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;

import net.minecraft.resources.ResourceLocation;

public interface Display {

    CategoryIdentifier getCategoryIdentifier();

    Optional<ResourceLocation> getDisplayLocation();
}
