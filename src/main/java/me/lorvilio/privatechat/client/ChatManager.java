package me.lorvilio.privatechat.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Client-side chat manager
 * Handles storing and managing private chat conversations
 */
public class ChatManager {
    /**
     * Keyed by the other player's name. Each list holds messages in the order they were added.
     */
    private static final Map<String, List<ChatMessage>> chatHistory = new HashMap<>();
    private static final Set<String> unreadPlayers = new HashSet<>();
    private static final Map<String, Long> lastMessageTime = new HashMap<>();

    public static class ChatMessage {
        public final String sender;
        public final String message;
        public final boolean isSentByMe;
        public final long timestamp;

        public ChatMessage(String sender, String message, boolean isSentByMe) {
            this.sender = sender;
            this.message = message;
            this.isSentByMe = isSentByMe;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Add a message to the chat history
     */
    public static void addMessage(String playerName, String message, boolean isSentByMe) {
        // Sender is always playerName, the conversation partner, even for my own messages;
        // isSentByMe gives the direction. The last-message time is updated for both directions.
        chatHistory.computeIfAbsent(playerName, k -> new ArrayList<>())
                .add(new ChatMessage(playerName, message, isSentByMe));

        // Update last message time
        lastMessageTime.put(playerName, System.currentTimeMillis());

        // Mark as unread if it's a received message
        if (!isSentByMe) {
            unreadPlayers.add(playerName);
        }
    }

    /**
     * Get chat history for a specific player
     */
    public static List<ChatMessage> getChatHistory(String playerName) {
        // Returns the live list when a conversation exists. Otherwise it returns a new empty list
        // that is not stored, so adding to it records nothing.
        return chatHistory.getOrDefault(playerName, new ArrayList<>());
    }

    /**
     * Get all chat conversations
     */
    public static Map<String, List<ChatMessage>> getAllChats() {
        // Returns the live map, not a copy. Edits made through it do not touch unreadPlayers or
        // lastMessageTime.
        return chatHistory;
    }

    /**
     * Clear all chat history
     */
    public static void clearHistory() {
        chatHistory.clear();
        unreadPlayers.clear();
        lastMessageTime.clear();
    }

    /**
     * Check if a player has unread messages
     */
    public static boolean hasUnreadMessages(String playerName) {
        return unreadPlayers.contains(playerName);
    }

    /**
     * Mark messages from a player as read
     */
    public static void markAsRead(String playerName) {
        unreadPlayers.remove(playerName);
    }

    /**
     * Get the timestamp of the last message from a player
     */
    public static long getLastMessageTime(String playerName) {
        // 0 when no message has been exchanged yet.
        return lastMessageTime.getOrDefault(playerName, 0L);
    }

    /**
     * Get all players with unread messages
     */
    public static Set<String> getUnreadPlayers() {
        // Returns a copy, so callers can iterate while messages arrive or are marked read.
        return new HashSet<>(unreadPlayers);
    }
}
