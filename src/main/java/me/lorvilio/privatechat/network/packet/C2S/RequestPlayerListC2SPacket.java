/*
 * Lets a client ask the server for the names of the other players. The packet has no fields, so
 * encode writes nothing and decode builds a fresh instance. handle runs on the server, collects
 * the names from the sender's lookup chain minus the sender's own, and replies with a
 * PlayerListS2CPacket to that sender only.
 */
package me.lorvilio.privatechat.network.packet.C2S;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import me.lorvilio.privatechat.network.ModNetworking;
import me.lorvilio.privatechat.network.packet.S2C.PlayerListS2CPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestPlayerListC2SPacket {
    public static void encode(RequestPlayerListC2SPacket msg, FriendlyByteBuf buf) {
        // No data to encode
    }

    public static RequestPlayerListC2SPacket decode(FriendlyByteBuf buf) {
        return new RequestPlayerListC2SPacket();
    }

    public static void handle(RequestPlayerListC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            // Names are compared as strings, so any entry whose name equals the sender's is
            // dropped as well. With no one else in the list, the reply carries an empty list.
            List<String> playerNames = sender.f_8924_.m_6846_().m_11314_().stream()
                    .map(p -> p.m_36316_().getName())
                    .filter(name -> !name.equals(sender.m_36316_().getName())) // Exclude self
                    .collect(Collectors.toList());

            ModNetworking.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> sender),
                    new PlayerListS2CPacket(playerNames)
            );
        });
        ctx.get().setPacketHandled(true);
    }
}
