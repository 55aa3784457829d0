// Stand-in for Forge 47 (Minecraft 1.20.1): a channel of packets, each registered with a discriminator, encoder, decoder and consumer.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> networkProtocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, MessageBuilder<?>> byDiscriminator = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.networkProtocolVersion = networkProtocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public String version() {
        return networkProtocolVersion.get();
    }

    public boolean accepts(String peerVersion, Dist side) {
        return (side == Dist.CLIENT ? clientAcceptedVersions : serverAcceptedVersions).test(peerVersion);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int discriminator, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, discriminator, direction);
    }

    /** From the client to the server it has joined. */
    public void sendToServer(Object message) {
        sendTo(Minecraft.m_91087_().connection(), message);
    }

    /** From the server to the target's connection. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        sendTo(target.connection(), message);
    }

    /** Writes the channel name, the discriminator and the encoder's payload, and sends them on that connection. */
    @SuppressWarnings("unchecked")
    public <M> void sendTo(Connection connection, M message) {
        MessageBuilder<M> registered = (MessageBuilder<M>) byType.get(message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // The channel name is written into the payload in this stub, while Forge sends it as the
        // identifier of the vanilla custom payload packet, so only this stub's receive can read
        // these frames.
        buffer.m_130070_(name.toString());
        buffer.writeByte(registered.discriminator);
        registered.encoder.accept(message, buffer);
        connection.send(buffer.toBytes());
    }

    /**
     * Decodes a frame that arrived and runs its consumer, on the receiving side's main thread: the caller's. The
     * sender is the connection's player on the server and null on the client. A packet sent the wrong way is dropped.
     */
    public static void receive(byte[] frame, ServerPlayer sender, Executor mainThread) {
        FriendlyByteBuf buffer = FriendlyByteBuf.wrap(frame);
        SimpleChannel channel = NetworkRegistry.channel(buffer.m_130136_(FriendlyByteBuf.MAX_STRING_LENGTH));
        MessageBuilder<?> registered = channel == null ? null : channel.byDiscriminator.get(buffer.readUnsignedByte());
        NetworkDirection arriving = sender == null ? NetworkDirection.PLAY_TO_CLIENT : NetworkDirection.PLAY_TO_SERVER;
        if (registered != null && registered.direction == arriving) {
            registered.handle(buffer, new NetworkEvent.Context(sender, mainThread));
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int discriminator;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int discriminator, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.discriminator = discriminator;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The consumer is called on the receiving side's main thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            // Forge's consumerMainThread wraps the consumer so it is queued on the main thread and
            // the packet is marked handled; this stub only stores it, and handle calls it directly
            // on whatever thread called receive.
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.byDiscriminator.put(discriminator, this);
            channel.byType.put(type, this);
        }

        private void handle(FriendlyByteBuf buffer, NetworkEvent.Context context) {
            M message = decoder.apply(buffer);
            consumer.accept(message, () -> context);
        }
    }
}
