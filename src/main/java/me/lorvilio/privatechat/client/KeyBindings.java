/*
 * Declares the two key mappings that ClientEvents polls each tick and registers both on the mod
 * event bus when the key-mapping registration event fires. Both use the IN_GAME conflict context,
 * so they act only while no GUI screen is open.
 */
package me.lorvilio.privatechat.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keybinding registry for PrivateChat
 */
@Mod.EventBusSubscriber(modid = "privatechat", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyBindings {
    /**
     * Translation key shared by both mappings so they appear together under one category in the
     * controls menu.
     */
    public static final String KEY_CATEGORY = "key.categories.privatechat";

    // Default key: Y
    public static final KeyMapping OPEN_PRIVATE_CHAT = new KeyMapping(
            "key.privatechat.open_chat",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            89,
            KEY_CATEGORY
    );

    // Default key: R
    public static final KeyMapping QUICK_REPLY = new KeyMapping(
            "key.privatechat.quick_reply",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            82,
            KEY_CATEGORY
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Registering a mapping here is what lets it be rebound and pressed; without it the tick
        // handler would poll a key that never fires.
        event.register(OPEN_PRIVATE_CHAT);
        event.register(QUICK_REPLY);
    }
}
