// Stand-in for Minecraft's GuiGraphics: draws no pixels, but records what it is asked to draw.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {

    /** One thing drawn: its kind, its text (an item's name, a texture, a fill's colour), where, and a count
     *  (an item's count, a fill's height). */
    public record Drawn(String kind, String text, int x, int y, int count) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        add("blit", texture.toString(), x, y, height);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("fill", String.format("%08X", color), x1, y1, y2 - y1);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        add("item", stack.getHoverName().getString(), x, y, stack.getCount());
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {}

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        add("text", text.getString(), x, y, 0);
        return x + font.width(text);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        add("tooltip", stack.getHoverName().getString(), mouseX, mouseY, stack.getCount());
    }

    private void add(String kind, String text, int x, int y, int count) {
        drawn.add(new Drawn(kind, text, pose.transformX(x), pose.transformY(y), count));
    }
}
