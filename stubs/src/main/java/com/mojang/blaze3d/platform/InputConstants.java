// Stand-in for Minecraft 1.20.1, not the real game: the kinds of input a key mapping is bound to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** KEYSYM: the mapping's number is a GLFW key code. */
    public enum Type {
        KEYSYM
    }
}
