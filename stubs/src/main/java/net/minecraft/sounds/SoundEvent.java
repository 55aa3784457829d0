// Stand-in for Minecraft 1.20.1, not the real game: a sound, named by its location.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
