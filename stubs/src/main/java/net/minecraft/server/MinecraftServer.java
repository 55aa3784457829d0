// Stand-in for Minecraft 1.20.1, not the real game: a server that lets players join over loopback and runs their packets on its main thread.
package net.minecraft.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class MinecraftServer implements Executor {
    private final PlayerList playerList = new PlayerList();
    private final LinkedBlockingQueue<Runnable> work = new LinkedBlockingQueue<>();

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** Queues work for the main thread. */
    @Override
    public void execute(Runnable task) {
        work.add(task);
    }

    /** Listens on the loopback address (port 0: any free one), then runs the main thread until the process ends. */
    public void run(int port) throws IOException, InterruptedException {
        ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("[server] listening on port " + listener.getLocalPort());
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    accept(new Connection(listener.accept()));
                }
            } catch (IOException closed) {
                // the server is going down
            }
        }, "acceptor");
        acceptor.setDaemon(true);
        acceptor.start();
        while (true) {
            try {
                work.take().run();
            } catch (RuntimeException failed) {
                failed.printStackTrace();
            }
        }
    }

    /** The first frame logs the player in; the next ones are his packets. */
    private void accept(Connection connection) {
        ServerPlayer[] player = {null};
        connection.listen(frame -> execute(() -> {
            if (player[0] == null) {
                player[0] = login(connection, frame);
            } else {
                SimpleChannel.receive(frame, player[0], this);
            }
        }), () -> execute(() -> {
            if (player[0] != null && playerList.m_11314_().remove(player[0])) {
                System.out.println("[server] " + player[0].m_36316_().getName() + " left");
            }
        }));
    }

    /** Refuses a player whose channel versions the server does not accept; else adds him. */
    private ServerPlayer login(Connection connection, byte[] hello) {
        FriendlyByteBuf request = FriendlyByteBuf.wrap(hello);
        String name = request.m_130136_(16);
        String refusal = NetworkRegistry.refusal(Connection.readVersions(request), Dist.DEDICATED_SERVER);
        FriendlyByteBuf answer = new FriendlyByteBuf(Unpooled.buffer());
        answer.writeBoolean(refusal == null);
        if (refusal != null) {
            connection.send(answer.m_130070_(refusal).toBytes());
            connection.close();
            System.out.println("[server] refused " + name + ": " + refusal);
            return null;
        }
        Connection.writeVersions(answer, NetworkRegistry.versions());
        connection.send(answer.toBytes());
        ServerPlayer player = new ServerPlayer(this, new GameProfile(name), connection);
        playerList.m_11314_().add(player);
        System.out.println("[server] " + name + " joined");
        return player;
    }
}
