// Stand-in for Minecraft 1.20.1, not the real game: the one vanilla sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ =
            new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.experience_orb.pickup"));
}
