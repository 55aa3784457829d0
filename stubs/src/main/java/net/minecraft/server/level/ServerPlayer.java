// Stand-in for Minecraft 1.20.1, not the real game: a player on the server, with his profile and connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer {
    /** server */
    public final MinecraftServer f_8924_;
    public final Connection connection;
    private final GameProfile gameProfile;

    public ServerPlayer(MinecraftServer server, GameProfile gameProfile, Connection connection) {
        this.f_8924_ = server;
        this.gameProfile = gameProfile;
        this.connection = connection;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }
}
