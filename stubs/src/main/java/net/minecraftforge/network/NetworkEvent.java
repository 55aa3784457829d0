// Stand-in for Forge 47 (Minecraft 1.20.1): what a packet's consumer is handed.
package net.minecraftforge.network;

import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private final Executor mainThread;

        public Context(ServerPlayer sender, Executor mainThread) {
            this.sender = sender;
            this.mainThread = mainThread;
        }

        /** Runs the work on the receiving side's main thread. */
        public void enqueueWork(Runnable work) {
            mainThread.execute(work);
        }

        /** The player who sent the packet, on the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Forge only logs a packet left unhandled; nothing here reads the flag. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
