// Stand-in for Minecraft 1.20.1, not the real game: the client's own player; a sound is a printed line.
package net.minecraft.client.player;

import net.minecraft.sounds.SoundEvent;

public class LocalPlayer {
    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        System.out.println("[sound] " + sound.location() + " " + volume + " " + pitch);
    }
}
