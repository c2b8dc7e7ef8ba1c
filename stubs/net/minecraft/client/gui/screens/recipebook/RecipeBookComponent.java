// Stand-in for Minecraft's recipe book panel: it draws nothing and has no recipe buttons.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;

public class RecipeBookComponent implements GuiEventListener {

    public static final WidgetSprites RECIPE_BUTTON_SPRITES = new WidgetSprites(
            ResourceLocation.parse("recipe_book/button"), ResourceLocation.parse("recipe_book/button_highlighted"));
    private static final int BOOK_WIDTH = 147;

    private boolean visible;

    public void init(int width, int height, Minecraft minecraft, boolean widthTooNarrow, RecipeBookMenu<?, ?> menu) {}

    public boolean isVisible() { return visible; }

    public void toggleVisibility() { visible = !visible; }

    /** The GUI's left edge: centred, or with the book shown, centred together with the book on its left. */
    public int updateScreenPosition(int width, int imageWidth) {
        return visible ? (width - imageWidth - BOOK_WIDTH) / 2 + BOOK_WIDTH : (width - imageWidth) / 2;
    }

    public boolean hasClickedOutside(double mouseX, double mouseY, int left, int top, int imageWidth,
                                     int imageHeight, int button) {
        return !visible || mouseX >= left || mouseX < left - BOOK_WIDTH || mouseY < top || mouseY >= top + imageHeight;
    }

    public void tick() {}

    public void recipesUpdated() {}

    public void slotClicked(Slot slot) {}

    /**
     * Draws nothing in this stub, unlike Minecraft, whose panel draws its tabs and recipe buttons
     * while it is visible.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    /**
     * Also empty here, so no ghost items show in the grid.
     */
    public void renderGhostRecipe(GuiGraphics graphics, int left, int top, boolean isResultSlot, float partialTick) {}

    public void renderTooltip(GuiGraphics graphics, int left, int top, int mouseX, int mouseY) {}
}
