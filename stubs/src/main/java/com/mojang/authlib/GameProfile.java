// Stand-in for Minecraft 1.20.1 (authlib), not the real game: a player's profile, its name alone.
package com.mojang.authlib;

public class GameProfile {
    private final String name;

    public GameProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
