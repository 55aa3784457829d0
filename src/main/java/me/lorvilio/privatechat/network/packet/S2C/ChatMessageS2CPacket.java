/*
 * Delivers one chat line from the server to a client: the other party's name, the text, and
 * whether the local player wrote it. encode and decode keep the field order name, text, flag.
 * handle stores the line through ChatManager on the client.
 */
package me.lorvilio.privatechat.network.packet.S2C;

import java.util.function.Supplier;

import me.lorvilio.privatechat.client.ChatManager;
import me.lorvilio.privatechat.client.ChatNotificationManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ChatMessageS2CPacket {
    private final String playerName;
    private final String message;
    private final boolean isSentByMe;

    public ChatMessageS2CPacket(String playerName, String message, boolean isSentByMe) {
        this.playerName = playerName;
        this.message = message;
        this.isSentByMe = isSentByMe;
    }

    public static void encode(ChatMessageS2CPacket pkt, FriendlyByteBuf buffer) {
        buffer.m_130070_(pkt.playerName);
        buffer.m_130070_(pkt.message);
        buffer.writeBoolean(pkt.isSentByMe);
    }

    public static ChatMessageS2CPacket decode(FriendlyByteBuf buffer) {
        return new ChatMessageS2CPacket(
                buffer.m_130136_(32767),
                buffer.m_130136_(32767),
                buffer.readBoolean()
        );
    }

    // Handle this packet on the client side: update chat UI
    public static void handle(ChatMessageS2CPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // This runs on client thread
            ChatManager.addMessage(pkt.playerName, pkt.message, pkt.isSentByMe);

            // Also show toast notification if message not sent by me
            if (!pkt.isSentByMe) {
                // Only lines from someone else raise a notification. The sender's own echo and the
                // System not-found notice are both flagged true, so they are stored in ChatManager
                // only.
                ChatNotificationManager.addNotification(pkt.playerName, pkt.message);
            }
        });
        ctx.setPacketHandled(true);
    }
}
