/*
 * A single static flag that, while true, stops ChatNotificationManager from queuing toasts while
 * it still records the sender.
 */
package me.lorvilio.privatechat.client;

/**
 * Manages Do Not Disturb mode for notifications
 */
public class DNDManager {
    private static boolean dndEnabled = false;

    public static boolean isDNDEnabled() {
        return dndEnabled;
    }

    public static void setDNDEnabled(boolean enabled) {
        dndEnabled = enabled;
    }

    public static void toggleDND() {
        dndEnabled = !dndEnabled;
    }
}
