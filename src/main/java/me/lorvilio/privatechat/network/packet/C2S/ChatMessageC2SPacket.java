/*
 * Carries a private message from a client to the server, which relays it to the named recipient
 * and echoes it back to the sender. encode and decode move the recipient name and the text in a
 * fixed order. handle runs on the server, looks up the recipient and answers with
 * ChatMessageS2CPacket copies. An unknown name instead produces a single notice sent back to the
 * sender.
 */
package me.lorvilio.privatechat.network.packet.C2S;

import java.util.function.Supplier;

import me.lorvilio.privatechat.network.ModNetworking;
import me.lorvilio.privatechat.network.packet.S2C.ChatMessageS2CPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class ChatMessageC2SPacket {
    private final String recipientName;
    private final String message;

    public ChatMessageC2SPacket(String recipientName, String message) {
        this.recipientName = recipientName;
        this.message = message;
    }

    /**
     * Writes the recipient first and the message second. decode builds the constructor arguments
     * in the same order, so changing either side alone would swap the two fields on arrival.
     */
    public static void encode(ChatMessageC2SPacket pkt, FriendlyByteBuf buffer) {
        buffer.m_130070_(pkt.recipientName);
        buffer.m_130070_(pkt.message);
    }

    public static ChatMessageC2SPacket decode(FriendlyByteBuf buffer) {
        return new ChatMessageC2SPacket(
                buffer.m_130136_(32767),
                buffer.m_130136_(32767)
        );
    }

    public static void handle(ChatMessageC2SPacket pkt, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The lookup and the sends run as queued work rather than inline, and the sender is read
        // from the context inside that task.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            // When the context has no sending player, the packet is dropped without any reply.
            if (sender == null) return;

            String senderName = sender.m_36316_().getName();
            String recipientName = pkt.recipientName;
            String message = pkt.message;

            // Find recipient player by name on server
            ServerPlayer recipient = sender.f_8924_.m_6846_().m_11255_(recipientName);

            // On success two packets go out, so each side files the line under the other party's
            // name. For example, a message "hi" from player A to player B sends (A, hi, false) to
            // B and (B, hi, true) to A. Otherwise the notice is sent under the name System and
            // also flagged true, so the client stores it without raising a notification.
            if (recipient != null) {
                // Send to recipient: message from sender
                ModNetworking.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> recipient),
                        new ChatMessageS2CPacket(senderName, message, false)
                );

                // Send to sender: message from me
                ModNetworking.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> sender),
                        new ChatMessageS2CPacket(recipientName, message, true)
                );

                System.out.println("[PRIVATE CHAT] " + senderName + " -> " + recipientName + ": " + message);
            } else {
                // Recipient not found: notify the sender
                ModNetworking.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> sender),
                        new ChatMessageS2CPacket("System", "Player '" + recipientName + "' not found!", true)
                );
            }
        });
        // Marked handled straight away, before the queued task has run.
        ctx.setPacketHandled(true);
    }
}
