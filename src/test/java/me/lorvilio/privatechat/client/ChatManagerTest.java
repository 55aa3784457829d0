/*
 * Checks ChatManager's static history: how sent and received messages are stored and marked
 * unread, that reading a stranger's history stores nothing, and that clearHistory forgets all
 * chats, unread flags and last-message times.
 */
package me.lorvilio.privatechat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatManagerTest {
    @BeforeEach
    void reset() {
        ChatManager.clearHistory();
    }

    @Test
    void receivedMessagesStayUnreadUntilMarkedReadAndSentOnesNeverAre() {
        // A message Steve sent (true) never counts as unread; only the received one makes Alex
        // unread.
        ChatManager.addMessage("Alex", "hi", true);
        assertFalse(ChatManager.hasUnreadMessages("Alex"));
        ChatManager.addMessage("Alex", "yo", false);
        assertEquals(Set.of("Alex"), ChatManager.getUnreadPlayers());

        ChatManager.markAsRead("Alex");
        assertFalse(ChatManager.hasUnreadMessages("Alex"));

        List<ChatManager.ChatMessage> history = ChatManager.getChatHistory("Alex");
        assertEquals(List.of("hi", "yo"), history.stream().map(m -> m.message).toList());
        assertEquals(List.of(true, false), history.stream().map(m -> m.isSentByMe).toList());
        // Each message's sender is the conversation partner, even for the message Steve sent.
        assertEquals(List.of("Alex", "Alex"), history.stream().map(m -> m.sender).toList());
    }

    @Test
    void aStrangersHistoryIsNotStoredAndClearingForgetsEverything() {
        // The list returned for an unknown player is not kept, so adding to it does not create a
        // conversation.
        ChatManager.getChatHistory("Nobody").add(new ChatManager.ChatMessage("Nobody", "lost", false));
        assertTrue(ChatManager.getChatHistory("Nobody").isEmpty());
        // A player with no messages has a last-message time of 0.
        assertEquals(0, ChatManager.getLastMessageTime("Nobody"));

        ChatManager.addMessage("Sam", "hello", false);
        assertTrue(ChatManager.getLastMessageTime("Sam") > 0);

        ChatManager.clearHistory();
        assertTrue(ChatManager.getAllChats().isEmpty());
        assertTrue(ChatManager.getUnreadPlayers().isEmpty());
        assertEquals(0, ChatManager.getLastMessageTime("Sam"));
    }
}
