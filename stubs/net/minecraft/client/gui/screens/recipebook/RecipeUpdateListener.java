// Stand-in for Minecraft's RecipeUpdateListener.
package net.minecraft.client.gui.screens.recipebook;

public interface RecipeUpdateListener {

    void recipesUpdated();

    RecipeBookComponent getRecipeBookComponent();
}
