package me.lorvilio.privatechat;

import me.lorvilio.privatechat.network.ModNetworking;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's start, constructed by Forge on both sides. Client classes stay out of it: they are
 * reached through their own event subscribers.
 */
@Mod("privatechat")
public class PrivateChat {
    public PrivateChat() {
        ModNetworking.register();
    }
}
