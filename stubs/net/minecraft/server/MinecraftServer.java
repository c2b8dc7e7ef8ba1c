// Stand-in for Minecraft's server, with the one player of this single-player host.
package net.minecraft.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {

    private final RecipeManager recipeManager;
    public ServerPlayer player;

    public MinecraftServer(RecipeManager recipeManager) { this.recipeManager = recipeManager; }

    public RecipeManager getRecipeManager() { return recipeManager; }
}
