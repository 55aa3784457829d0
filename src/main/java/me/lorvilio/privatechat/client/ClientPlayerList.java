package me.lorvilio.privatechat.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side cache of online players
 */
public class ClientPlayerList {
    private static List<String> onlinePlayers = new ArrayList<>();

    /**
     * Replace the cached player list
     */
    public static void updatePlayerList(List<String> players) {
        // Copied on the way in and out, so neither the caller's list nor the returned one can
        // change the cache.
        onlinePlayers = new ArrayList<>(players);
    }

    /**
     * Get the cached list of online players
     */
    public static List<String> getOnlinePlayers() {
        return new ArrayList<>(onlinePlayers);
    }
}
