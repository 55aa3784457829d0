/*
 * Queues short-lived toasts for incoming private messages and draws them stacked down the
 * top-right corner of the screen. addNotification drops a message while the private chat screen is
 * open, and for a muted sender or under DND it records only the sender, leaving nothing to draw.
 * render is driven each frame by the GUI overlay and prunes expired toasts before drawing, so the
 * list shrinks only when rendering happens. All state is static and shared by every caller.
 */
package me.lorvilio.privatechat.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.lorvilio.privatechat.client.screen.PrivateChatScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;

/**
 * Manages chat notifications for incoming messages
 */
public class ChatNotificationManager {
    private static final List<Notification> notifications = new ArrayList<>();
    /**
     * Lifetime in milliseconds; both isExpired and the last-second fade in getAlpha are measured
     * against it.
     */
    private static final int NOTIFICATION_DURATION = 5000; // 5 seconds
    private static final int NOTIFICATION_WIDTH = 200;
    private static final int NOTIFICATION_HEIGHT = 30;
    private static final int NOTIFICATION_PADDING = 5;
    /**
     * Sender of the latest message that got past the open-screen check; stays null until one does,
     * and the quick-reply key reads it.
     */
    private static String lastMessageSender = null;

    public static class Notification {
        public final String playerName;
        public final String message;
        public final long timestamp;

        public Notification(String playerName, String message) {
            this.playerName = playerName;
            this.message = message;
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * Exactly 5000 ms elapsed still counts as live; only strictly longer expires.
         */
        public boolean isExpired() {
            return System.currentTimeMillis() - timestamp > NOTIFICATION_DURATION;
        }

        public float getAlpha() {
            long elapsed = System.currentTimeMillis() - timestamp;
            // The fade starts at 4000 ms elapsed; at 4500 ms the alpha is 1 - 500/1000 = 0.5.
            if (elapsed > NOTIFICATION_DURATION - 1000) {
                // Fade out in the last second
                return 1.0f - ((elapsed - (NOTIFICATION_DURATION - 1000)) / 1000f);
            }
            return 1.0f;
        }
    }

    /**
     * Add a new notification
     */
    public static void addNotification(String playerName, String message) {
        Minecraft mc = Minecraft.m_91087_();

        // Don't show notification if chat is open
        if (mc.f_91080_ instanceof PrivateChatScreen) {
            // Returning before lastMessageSender is set means messages read in the open chat
            // screen don't change the quick-reply target.
            return;
        }

        // Don't show notification if player is muted
        if (MuteManager.isMuted(playerName)) {
            // A muted sender still becomes the quick-reply target even though no toast appears.
            lastMessageSender = playerName;
            return;
        }

        // Don't show notification if DND mode is enabled
        if (DNDManager.isDNDEnabled()) {
            lastMessageSender = playerName;
            return;
        }

        lastMessageSender = playerName;

        // Truncate long messages
        String displayMessage = message.length() > 30 ? message.substring(0, 27) + "..." : message;

        // displayMessage is at most 30 characters: a 40-character message keeps its first 27 and
        // gains three dots.
        notifications.add(new Notification(playerName, displayMessage));

        // Play sound
        if (mc.f_91074_ != null) {
            // The toast is already queued, so a null here only skips the sound.
            mc.f_91074_.m_5496_(SoundEvents.f_11871_, 0.3f, 1.5f);
        }
    }

    /**
     * Get the last player who sent a message
     */
    public static String getLastMessageSender() {
        return lastMessageSender;
    }

    /**
     * Render all active notifications
     */
    public static void render(GuiGraphics graphics, int screenWidth, int screenHeight) {
        // Remove expired notifications
        Iterator<Notification> iterator = notifications.iterator();
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            if (iterator.next().isExpired()) {
                iterator.remove();
            }
        }

        // Each toast takes 35 px (30 tall plus a 5 px gap), so the first three start at y = 10, 45
        // and 80.
        int yOffset = 10; // Start from top
        for (Notification notification : notifications) {
            renderNotification(graphics, notification, screenWidth, yOffset);
            yOffset += NOTIFICATION_HEIGHT + NOTIFICATION_PADDING;
        }
    }

    private static void renderNotification(GuiGraphics graphics, Notification notification, int screenWidth, int y) {
        Minecraft mc = Minecraft.m_91087_();
        float alpha = notification.getAlpha();

        // Right-aligned with a 10 px margin; on a 480-wide screen x = 270.
        int x = screenWidth - NOTIFICATION_WIDTH - 10;

        // Background with alpha
        int bgColor = (int) (alpha * 200) << 24 | 0x1e1e1e;
        // Alpha is scaled into the top byte of an ARGB int and OR'd with the RGB, so at alpha 0.5
        // the background's alpha byte is 100.
        graphics.m_280509_(x, y, x + NOTIFICATION_WIDTH, y + NOTIFICATION_HEIGHT, bgColor);

        // Border
        int borderColor = (int) (alpha * 255) << 24 | 0x4a90e2;
        // Four 2 px strips are drawn over the background: top, bottom, left, right.
        graphics.m_280509_(x, y, x + NOTIFICATION_WIDTH, y + 2, borderColor);
        graphics.m_280509_(x, y + NOTIFICATION_HEIGHT - 2, x + NOTIFICATION_WIDTH, y + NOTIFICATION_HEIGHT, borderColor);
        graphics.m_280509_(x, y, x + 2, y + NOTIFICATION_HEIGHT, borderColor);
        graphics.m_280509_(x + NOTIFICATION_WIDTH - 2, y, x + NOTIFICATION_WIDTH, y + NOTIFICATION_HEIGHT, borderColor);

        // Text
        int textColor = (int) (alpha * 255) << 24 | 0xFFFFFF;
        String title = "Message from " + notification.playerName;
        // Title sits 5 px in; the message line is 11 px below it, with its alpha capped at 200 so
        // it reads dimmer.
        graphics.m_280488_(mc.f_91062_, title, x + 5, y + 5, textColor);
        graphics.m_280488_(mc.f_91062_, notification.message, x + 5, y + 16, (int) (alpha * 200) << 24 | 0xAAAAAA);
    }

    /**
     * Clear all notifications
     */
    public static void clear() {
        // Only queued toasts are dropped; lastMessageSender is kept.
        notifications.clear();
    }
}
