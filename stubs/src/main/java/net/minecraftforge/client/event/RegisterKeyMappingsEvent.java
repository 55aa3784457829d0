// Stand-in for Forge 47 (Minecraft 1.20.1): posted on the mod bus of a client; only mappings registered here answer keys.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent {
    public void register(KeyMapping key) {
        KeyMapping.ALL.add(key);
    }
}
