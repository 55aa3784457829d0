/*
 * Ties client input and HUD drawing to the chat UI: at the end of each client tick it polls the
 * two key mappings and opens the private chat or quick-reply screen, and after each GUI render it
 * draws the notification toasts unless the private chat screen is showing.
 */
package me.lorvilio.privatechat.client;

import me.lorvilio.privatechat.client.screen.PrivateChatScreen;
import me.lorvilio.privatechat.client.screen.QuickReplyScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side event handler
 */
@Mod.EventBusSubscriber(modid = "privatechat", value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only in the END phase handles each key press once per tick instead of in both
        // phases.
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();

            // Open private chat screen when hotkey is pressed
            if (KeyBindings.OPEN_PRIVATE_CHAT.m_90859_() && mc.f_91074_ != null) {
                mc.m_91152_(new PrivateChatScreen());
            }

            // Open quick reply screen when the quick reply key is pressed
            if (KeyBindings.QUICK_REPLY.m_90859_() && mc.f_91074_ != null) {
                String lastSender = ChatNotificationManager.getLastMessageSender();
                // Quick reply does nothing until some incoming message has recorded a sender.
                if (lastSender != null) {
                    mc.m_91152_(new QuickReplyScreen(lastSender, mc.f_91080_));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();

        // Only render notifications when not in chat screen
        if (mc.f_91080_ instanceof PrivateChatScreen) {
            // Toasts keep aging while the screen is open, since expiry is time-based, and stale
            // ones are pruned on the first render after it closes.
            return;
        }

        // Render notifications
        ChatNotificationManager.render(event.getGuiGraphics(), mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
    }
}
