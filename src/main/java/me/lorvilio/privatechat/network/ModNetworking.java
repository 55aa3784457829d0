/*
 * Creates the one Forge SimpleChannel that carries the mod's packets and registers the four packet
 * types on it: two sent client to server and two sent server to client. Each type gets its
 * encoder, decoder and handler. register must run before any of these packets is sent or received.
 * The ids are handed out in call order, so both sides have to run the same register to agree on
 * which id means which class.
 */
package me.lorvilio.privatechat.network;

import me.lorvilio.privatechat.network.packet.C2S.ChatMessageC2SPacket;
import me.lorvilio.privatechat.network.packet.C2S.RequestPlayerListC2SPacket;
import me.lorvilio.privatechat.network.packet.S2C.ChatMessageS2CPacket;
import me.lorvilio.privatechat.network.packet.S2C.PlayerListS2CPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    /**
     * Protocol string exchanged when a connection is set up. Both checkers accept only an exact
     * match, so a peer whose string differs from this one is rejected for this channel.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("privatechat", "main"),
            () -> PROTOCOL,                 // Version function
            PROTOCOL::equals,              // Client-side version checker
            PROTOCOL::equals               // Server-side version checker
    );
    /**
     * Next discriminator, taken and incremented once per registration, so the packets get ids 0 to
     * 3 in the order they appear in register. Reordering or inserting a registration shifts every
     * later id.
     */
    private static int id = 0;

    public static void register() {
        // Client -> Server packet: chat message
        CHANNEL.messageBuilder(ChatMessageC2SPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ChatMessageC2SPacket::encode)
                .decoder(ChatMessageC2SPacket::decode)
                .consumerMainThread(ChatMessageC2SPacket::handle)
                .add();

        // Server -> Client packet: chat message
        CHANNEL.messageBuilder(ChatMessageS2CPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ChatMessageS2CPacket::encode)
                .decoder(ChatMessageS2CPacket::decode)
                .consumerMainThread(ChatMessageS2CPacket::handle)
                .add();

        // Client -> Server packet: player list request
        CHANNEL.messageBuilder(RequestPlayerListC2SPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestPlayerListC2SPacket::encode)
                .decoder(RequestPlayerListC2SPacket::decode)
                .consumerMainThread(RequestPlayerListC2SPacket::handle)
                .add();

        // Server -> Client packet: player list response
        CHANNEL.messageBuilder(PlayerListS2CPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PlayerListS2CPacket::encode)
                .decoder(PlayerListS2CPacket::decode)
                .consumerMainThread(PlayerListS2CPacket::handle)
                .add();
    }
}
