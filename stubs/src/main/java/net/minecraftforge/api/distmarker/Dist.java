// Stand-in for Forge 47 (Minecraft 1.20.1): the side a mod is loaded on.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
