// Stand-in for Minecraft 1.20.1, not the real game: a piece of text shown to the player.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /** literal */
    static Component m_237113_(String text) {
        return () -> text;
    }
}
