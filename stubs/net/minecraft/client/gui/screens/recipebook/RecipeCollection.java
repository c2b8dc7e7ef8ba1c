// Stand-in for Minecraft's RecipeCollection.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.ClientRecipeBook;

public class RecipeCollection {

    /** The stand-in's one collection is the book's own list of known recipes, so it is always current. */
    public void updateKnownRecipes(ClientRecipeBook book) {}
}
