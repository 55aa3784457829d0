// Stand-in for Forge 47 (Minecraft 1.20.1): where a packet from the server goes.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** To that player's connection. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> player.connection);

    private final Function<T, Connection> route;

    private PacketDistributor(Function<T, Connection> route) {
        this.route = route;
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(route.apply(target.get()));
    }

    public record PacketTarget(Connection connection) {
    }
}
