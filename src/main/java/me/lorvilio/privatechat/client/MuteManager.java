/*
 * Keeps a static set of muted player names; muting only stops ChatNotificationManager from showing
 * toasts for that sender, and the sender is still recorded for quick reply.
 */
package me.lorvilio.privatechat.client;

import java.util.HashSet;
import java.util.Set;

/**
 * Manages muted players - messages from muted players won't show notifications
 */
public class MuteManager {
    private static final Set<String> mutedPlayers = new HashSet<>();

    public static boolean isMuted(String playerName) {
        return mutedPlayers.contains(playerName);
    }

    public static void mutePlayer(String playerName) {
        mutedPlayers.add(playerName);
    }

    public static void unmutePlayer(String playerName) {
        mutedPlayers.remove(playerName);
    }

    /**
     * Flips the state, so calling it twice restores the original.
     */
    public static void toggleMute(String playerName) {
        if (isMuted(playerName)) {
            unmutePlayer(playerName);
        } else {
            mutePlayer(playerName);
        }
    }

    /**
     * Returns a copy, so callers can't change the muted set through it.
     */
    public static Set<String> getMutedPlayers() {
        return new HashSet<>(mutedPlayers);
    }

    public static void clearAll() {
        mutedPlayers.clear();
    }
}
