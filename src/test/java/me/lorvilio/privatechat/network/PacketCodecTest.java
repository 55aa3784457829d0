/*
 * Checks each packet's encoder and decoder: a packet is encoded, decoded from those bytes, and
 * encoded again, and both byte arrays must match with no bytes left over. The empty player list is
 * also checked byte for byte.
 */
package me.lorvilio.privatechat.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.Unpooled;
import me.lorvilio.privatechat.network.packet.C2S.ChatMessageC2SPacket;
import me.lorvilio.privatechat.network.packet.C2S.RequestPlayerListC2SPacket;
import me.lorvilio.privatechat.network.packet.S2C.ChatMessageS2CPacket;
import me.lorvilio.privatechat.network.packet.S2C.PlayerListS2CPacket;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class PacketCodecTest {
    /**
     * Writes the packet into a fresh unpooled buffer and returns the bytes it holds.
     */
    private static <M> byte[] encode(M packet, BiConsumer<M, FriendlyByteBuf> encoder) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        encoder.accept(packet, buffer);
        return buffer.toBytes();
    }

    /** Decoding reads every byte written, and the decoded packet encodes to the same bytes. */
    private static <M> void assertRoundTrip(M packet, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder) {
        byte[] bytes = encode(packet, encoder);
        // Decoding reads from the exact bytes the encoder produced.
        FriendlyByteBuf buffer = FriendlyByteBuf.wrap(bytes);
        M decoded = decoder.apply(buffer);
        // Once decode has run, no bytes may remain in the buffer, so the decoder read exactly what
        // the encoder wrote.
        assertEquals(0, buffer.toBytes().length);
        // Encoding the decoded packet must give the same bytes, which shows every field came back
        // intact.
        assertArrayEquals(bytes, encode(decoded, encoder));
    }

    @Test
    void eachPacketSurvivesEncodeAndDecode() {
        // Non-ASCII text checks that strings survive as UTF-8.
        assertRoundTrip(new ChatMessageC2SPacket("Alex", "hi, ünïcode"), ChatMessageC2SPacket::encode,
                ChatMessageC2SPacket::decode);
        assertRoundTrip(new ChatMessageS2CPacket("Steve", "yo", true), ChatMessageS2CPacket::encode,
                ChatMessageS2CPacket::decode);
        assertRoundTrip(new ChatMessageS2CPacket("Steve", "yo", false), ChatMessageS2CPacket::encode,
                ChatMessageS2CPacket::decode);
        assertRoundTrip(new RequestPlayerListC2SPacket(), RequestPlayerListC2SPacket::encode,
                RequestPlayerListC2SPacket::decode);
        assertRoundTrip(new PlayerListS2CPacket(List.of("Alex", "Sam")), PlayerListS2CPacket::encode,
                PlayerListS2CPacket::decode);
    }

    @Test
    void anEmptyPlayerListIsJustACountOfZero() {
        byte[] bytes = encode(new PlayerListS2CPacket(List.of()), PlayerListS2CPacket::encode);
        // Four zero bytes: a fixed-width count of 0, followed by no names.
        assertArrayEquals(new byte[] {0, 0, 0, 0}, bytes);
        assertRoundTrip(new PlayerListS2CPacket(List.of()), PlayerListS2CPacket::encode, PlayerListS2CPacket::decode);
    }
}
