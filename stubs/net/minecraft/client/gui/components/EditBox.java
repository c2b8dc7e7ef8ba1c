// Stand-in for Minecraft's EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private static final int KEY_BACKSPACE = 259;

    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height);
    }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    /** A hint is only drawn, and the stand-in draws no widgets. */
    public void setHint(Component hint) {}
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public boolean canConsumeInput() { return isFocused(); }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        setFocused(isMouseOver(mouseX, mouseY));
        return isFocused();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Backspace only, always cutting the last character, where the game edits at the cursor
        // and handles more keys.
        if (!isFocused() || keyCode != KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        // Appends without the game's allowed-character check.
        setValue(value + codePoint);
        return true;
    }
}
