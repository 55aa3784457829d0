// Stand-in for Minecraft 1.20.1, not the real game: the math helper the mod calls.
package net.minecraft.util;

public class Mth {
    /** clamp: min when value is below it, else at most max. */
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
}
