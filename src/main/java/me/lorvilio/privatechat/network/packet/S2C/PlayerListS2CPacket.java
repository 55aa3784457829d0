/*
 * Returns a list of player names from the server to the client, where handle passes it to
 * ClientPlayerList.updatePlayerList on queued work.
 */
package me.lorvilio.privatechat.network.packet.S2C;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import me.lorvilio.privatechat.client.ClientPlayerList;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PlayerListS2CPacket {
    private final List<String> playerNames;

    public PlayerListS2CPacket(List<String> playerNames) {
        this.playerNames = playerNames;
    }

    public static void encode(PlayerListS2CPacket msg, FriendlyByteBuf buf) {
        // The count goes first as an int so decode knows how many names follow. For example, two
        // names write 2 and then each name, while an empty list writes only 0.
        buf.writeInt(msg.playerNames.size());
        for (String name : msg.playerNames) {
            buf.m_130070_(name);
        }
    }

    public static PlayerListS2CPacket decode(FriendlyByteBuf buf) {
        // The loop runs exactly as many times as the count read here. A count of 0 yields an empty
        // list, and each name is read with the same 32767 argument the other packets use.
        int size = buf.readInt();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            names.add(buf.m_130136_(32767));
        }
        return new PlayerListS2CPacket(names);
    }

    public static void handle(PlayerListS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Update client-side player list
            ClientPlayerList.updatePlayerList(msg.playerNames);
        });
        ctx.get().setPacketHandled(true);
    }
}
