// Stand-in for Minecraft 1.20.1, not the real game: the GUI font, 6 px a character and 9 px a line.
package net.minecraft.client.gui;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width: 6 px a character, the advance of most glyphs in the default font. */
    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }
}
