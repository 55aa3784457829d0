// Stand-in for Forge 47 (Minecraft 1.20.1): the tick events, posted at the start and end of each tick.
package net.minecraftforge.event;

public class TickEvent {
    public enum Phase {
        START,
        END
    }

    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
