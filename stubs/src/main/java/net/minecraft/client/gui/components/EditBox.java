// Stand-in for Minecraft 1.20.1, not the real game: a one-line text field that holds what is typed into it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Typing only appends at the end and backspace only drops the last character, with no cursor,
 * selection, focus check, character filter or other editing keys as the game's EditBox has.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean canLoseFocus = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height);
        this.font = font;
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setValue, cut to the maximum length. */
    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    /** setMaxLength */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    /** setVisible */
    public void m_94194_(boolean visible) {
        this.visible = visible;
    }

    /** setCanLoseFocus: false keeps the focus on this field. */
    public void m_94190_(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    @Override
    public boolean canLoseFocus() {
        return canLoseFocus;
    }

    @Override
    public boolean mouseClicked() {
        return true;
    }

    @Override
    public boolean charTyped(char character) {
        if (!visible || value.length() >= maxLength) {
            return false;
        }
        value += character;
        return true;
    }

    /** Backspace (259) removes the last character. */
    @Override
    public boolean keyPressed(int keyCode) {
        if (keyCode != 259 || value.isEmpty()) {
            return false;
        }
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        graphics.m_280488_(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
