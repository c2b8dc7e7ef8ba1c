// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {

    private final ClientRecipeBook recipeBook = new ClientRecipeBook();

    public LocalPlayer(Level level) { super(level); }

    public ClientRecipeBook getRecipeBook() { return recipeBook; }

    /**
     * Closes the server menu directly here, where Minecraft sends a close packet instead.
     */
    @Override
    public void closeContainer() {
        Minecraft.getInstance().getSingleplayerServer().player.doCloseContainer();
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }
}
