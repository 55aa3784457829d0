// Stand-in for Minecraft 1.20.1, not the real game: a player's connection, length-prefixed frames over a loopback socket.
package net.minecraft.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.NetworkRegistry;

public class Connection {
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    public Connection(Socket socket) throws IOException {
        this.socket = socket;
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    /**
     * Logs in to the server on this machine's port: sends the name and each channel's version, then checks the
     * server's versions. Throws with the reason when either side refuses.
     */
    public static Connection join(String name, int port, Map<String, String> versions) throws IOException {
        Connection connection = new Connection(new Socket(InetAddress.getLoopbackAddress(), port));
        FriendlyByteBuf hello = new FriendlyByteBuf(Unpooled.buffer());
        hello.m_130070_(name);
        writeVersions(hello, versions);
        connection.send(hello.toBytes());
        FriendlyByteBuf answer = FriendlyByteBuf.wrap(connection.read());
        String refusal = answer.readBoolean()
                ? NetworkRegistry.refusal(readVersions(answer), Dist.CLIENT)
                : answer.m_130136_(FriendlyByteBuf.MAX_STRING_LENGTH);
        if (refusal != null) {
            connection.close();
            throw new IOException(refusal);
        }
        return connection;
    }

    public static void writeVersions(FriendlyByteBuf buffer, Map<String, String> versions) {
        buffer.writeVarInt(versions.size());
        versions.forEach((channel, version) -> buffer.m_130070_(channel).m_130070_(version));
    }

    public static Map<String, String> readVersions(FriendlyByteBuf buffer) {
        Map<String, String> versions = new LinkedHashMap<>();
        for (int count = buffer.readVarInt(); count > 0; count--) {
            versions.put(buffer.m_130136_(FriendlyByteBuf.MAX_STRING_LENGTH),
                    buffer.m_130136_(FriendlyByteBuf.MAX_STRING_LENGTH));
        }
        return versions;
    }

    /** Sends one frame; a connection that is gone is closed. */
    public synchronized void send(byte[] frame) {
        try {
            out.writeInt(frame.length);
            out.write(frame);
            out.flush();
        } catch (IOException gone) {
            close();
        }
    }

    public byte[] read() throws IOException {
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        return frame;
    }

    /** Hands each frame that arrives to onFrame on a reader thread, and runs onClose when the connection ends. */
    public void listen(Consumer<byte[]> onFrame, Runnable onClose) {
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    onFrame.accept(read());
                }
            } catch (IOException ended) {
                onClose.run();
            }
        }, "connection reader");
        reader.setDaemon(true);
        reader.start();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException alreadyGone) {
            // nothing left to close
        }
    }
}
