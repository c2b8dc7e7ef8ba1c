// Stand-in for Minecraft's ClientRecipeBook.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ClientRecipeBook {

    private final List<RecipeHolder<?>> known = new ArrayList<>();
    private final RecipeCollection collection = new RecipeCollection();

    public boolean contains(RecipeHolder<?> recipe) { return known.contains(recipe); }

    public void add(RecipeHolder<?> recipe) {
        if (!contains(recipe)) known.add(recipe);
    }

    /**
     * One fixed collection that add never fills, where the game builds its collections from the
     * known recipes.
     */
    public List<RecipeCollection> getCollections() { return List.of(collection); }
}
