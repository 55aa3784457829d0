// Stand-in for Forge 47 (Minecraft 1.20.1): when a key mapping may fire.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
