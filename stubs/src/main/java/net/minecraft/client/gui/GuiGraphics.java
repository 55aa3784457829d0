// Stand-in for Minecraft 1.20.1, not the real game: draws one frame into a Java2D image and notes each string drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<String> strings = new ArrayList<>();

    /** A frame of that size, filled with the sky colour of the world behind the GUI. */
    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setColor(new Color(0x78A7FF));
        graphics.fillRect(0, 0, width, height);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public BufferedImage image() {
        return image;
    }

    /** Each string drawn and seen, as "X Y TEXT", in drawing order. */
    public List<String> strings() {
        return strings;
    }

    /** fill, with an ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawString; a colour with no alpha is opaque, as in Minecraft. */
    public void m_280488_(Font font, String text, int x, int y, int color) {
        Rectangle scissor = scissors.peek();
        if (scissor == null || scissor.intersects(x, y, font.m_92895_(text), font.f_92710_)) {
            strings.add(x + " " + y + " " + text);
        }
        graphics.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        int[] codePoints = text.codePoints().toArray();
        for (int i = 0; i < codePoints.length; i++) {
            graphics.drawString(new String(codePoints, i, 1), x + i * font.m_92895_("a"), y + font.f_92710_ - 1);
        }
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centreX, int y, int color) {
        m_280488_(font, text, centreX - font.m_92895_(text) / 2, y, color);
    }

    /** enableScissor: later drawing shows only inside this rectangle and the ones still open. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle scissor = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissors.push(scissors.isEmpty() ? scissor : scissor.intersection(scissors.peek()));
        graphics.setClip(scissors.peek());
    }

    /** disableScissor: closes the last rectangle opened. */
    public void m_280618_() {
        scissors.pop();
        graphics.setClip(scissors.peek());
    }
}
