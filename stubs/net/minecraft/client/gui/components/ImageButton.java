// Stand-in for Minecraft's ImageButton.
package net.minecraft.client.gui.components;

public class ImageButton extends Button {

    /**
     * Ignores the sprites, which the game draws the button with.
     */
    public ImageButton(int x, int y, int width, int height, WidgetSprites sprites, OnPress onPress) {
        super(x, y, width, height, onPress);
    }
}
