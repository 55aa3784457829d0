/*
 * Provides a two-pane private messaging screen: a scrollable list of online players on the left
 * and a chat pane of message bubbles on the right. The m_7856_ override asks the server for the
 * player list, computes both pane rectangles into fields, restores the last selected player and
 * builds the input and buttons. Each frame the render override re-reads and re-sorts the player
 * list, marks the open conversation as read, and draws both panes. The chat pane measures the
 * whole history to get its scroll limit, then draws bubbles newest-first from the bottom up. Mouse
 * and key handlers use the same pane rectangles and row sizes that drawing uses, so both must
 * change together.
 */
package me.lorvilio.privatechat.client.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.lorvilio.privatechat.client.ChatManager;
import me.lorvilio.privatechat.client.ClientPlayerList;
import me.lorvilio.privatechat.client.DNDManager;
import me.lorvilio.privatechat.client.MuteManager;
import me.lorvilio.privatechat.network.ModNetworking;
import me.lorvilio.privatechat.network.packet.C2S.ChatMessageC2SPacket;
import me.lorvilio.privatechat.network.packet.C2S.RequestPlayerListC2SPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Chat screen with a player list and bubble messages.
 * <ul>
 *   <li>Bubbles built from rectangles</li>
 *   <li>Word wrapping and hard breaking of long words to prevent overflow</li>
 *   <li>Clipped scrolling to avoid messages bleeding outside the chat pane</li>
 * </ul>
 */
public class PrivateChatScreen extends Screen {
    // ---- Tunables ----
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Pixels a pane moves per unit of wheel delta; a delta of 1.0 moves 10 px.
     */
    private static final int SCROLL_SPEED = 10;

    /**
     * Horizontal inset of bubbles from the chat pane edges; it also reduces the maximum bubble
     * width on both sides.
     */
    private static final int CHAT_PADDING_X = 10;
    private static final int CHAT_PADDING_Y = 10;

    private static final int BUBBLE_PADDING_X = 6;
    private static final int BUBBLE_PADDING_Y = 5;
    /**
     * Lower bound for bubble width, so a one-word message still gets a 40 px bubble.
     */
    private static final int BUBBLE_MIN_WIDTH = 40;
    private static final int BUBBLE_SPACING = 6;


    /**
     * Static, so it outlives one screen instance; a list click writes it and the m_7856_ override
     * copies it back when that player is still online.
     */
    private static String lastSelectedPlayer = null;
    private String selectedPlayer = null;
    private EditBox messageInput;
    private List<String> onlinePlayers = new ArrayList<>();
    /**
     * Pixels the list has moved down from its top row; 0 shows the first row at the top.
     */
    private int playerListScrollOffset = 0;
    /**
     * Pixels the chat has moved up from the newest message; 0 keeps the newest bubble at the
     * bottom. It is set back to 0 on send, on a new selection and when nothing is selected.
     */
    private int chatScrollOffset = 0;

    // Computed scroll limit
    private int chatMaxScroll = 0;

    /**
     * Pane rectangles set by the m_7856_ override; the handlers and drawing code read them, so
     * they are zero until it has run.
     */
    private int playerListX, playerListY, playerListWidth, playerListHeight;
    private int chatAreaX, chatAreaY, chatAreaWidth, chatAreaHeight;

    public PrivateChatScreen() {
        super(Component.m_237113_("Private Chat"));
    }

    /**
     * Runs the layout before creating any widget, because the input and buttons are placed from
     * chatAreaX, chatAreaWidth and playerListX.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        ModNetworking.CHANNEL.sendToServer(new RequestPlayerListC2SPacket());

        // ---- Layout ----
        int padding = 10;
        int gap = 20;

        playerListX = padding;
        playerListY = 40;
        // The list takes 40% of the width left after padding and gap; with f_96543_ at 420, (420 -
        // 20 - 20) * 0.4 = 152, so the chat pane starts at 10 + 152 + 20 = 182 and is 420 - 182 -
        // 10 = 228 wide.
        playerListWidth = (int) ((f_96543_ - padding * 2 - gap) * 0.4);
        // The list ends at f_96544_ - 40, just above the bottom button row at f_96544_ - 30.
        playerListHeight = f_96544_ - 80;


        chatAreaX = playerListX + playerListWidth + gap;
        chatAreaY = 40;
        chatAreaWidth = f_96543_ - chatAreaX - padding;
        // The chat pane ends at f_96544_ - 80, leaving 20 px above the input row at f_96544_ - 60.
        chatAreaHeight = f_96544_ - 120;

        // Restore last selected player if still online
        List<String> currentOnline = ClientPlayerList.getOnlinePlayers();
        // Checked against the list ClientPlayerList holds at this moment; a name not in it stays
        // unselected.
        if (lastSelectedPlayer != null && currentOnline.contains(lastSelectedPlayer)) {
            this.selectedPlayer = lastSelectedPlayer;
        }

        // ---- Input + Buttons ----
        int inputY = f_96544_ - 60;

        // The input is 70 px narrower than the pane: 65 px for Send plus a 5 px gap.
        messageInput = new EditBox(
                this.f_96547_,
                chatAreaX,
                inputY,
                chatAreaWidth - 70,
                BUTTON_HEIGHT,
                Component.m_237113_("Message")
        );
        messageInput.m_94199_(256);
        messageInput.m_94194_(true);
        messageInput.m_94190_(false);
        // Added with m_7787_ rather than m_142416_; the render override draws it explicitly.
        this.m_7787_(messageInput);

        this.m_142416_(Button.m_253074_(Component.m_237113_("Send"), button -> {
            sendMessage();
        }).m_252987_(chatAreaX + chatAreaWidth - 65, inputY, 65, BUTTON_HEIGHT).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Refresh"), button -> {
            ModNetworking.CHANNEL.sendToServer(new RequestPlayerListC2SPacket());
        }).m_252987_(playerListX, f_96544_ - 30, 80, BUTTON_HEIGHT).m_253136_());

        // The label is read from DNDManager when the button is built and read again after each
        // toggle, so it shows the current state.
        this.m_142416_(Button.m_253074_(Component.m_237113_(DNDManager.isDNDEnabled() ? "DND: ON" : "DND: OFF"), button -> {
            DNDManager.toggleDND();
            button.m_93666_(Component.m_237113_(DNDManager.isDNDEnabled() ? "DND: ON" : "DND: OFF"));
        }).m_252987_(playerListX + 85, f_96544_ - 30, 80, BUTTON_HEIGHT).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), button -> {
            // Close goes through this screen's own m_7379_.
            this.m_7379_();
        }).m_252987_(f_96543_ - 130, f_96544_ - 30, 120, BUTTON_HEIGHT).m_253136_());

        // Start with the input bar focused
        m_264313_(messageInput);
    }

    /** Sends the message, then clears the textbar. */
    private void sendMessage() {
        // Nothing is sent without a selected player or with empty text; the text is not trimmed,
        // so a message of only spaces is sent.
        if (selectedPlayer != null && !messageInput.m_94155_().isEmpty()) {
            String message = messageInput.m_94155_();
            ModNetworking.CHANNEL.sendToServer(new ChatMessageC2SPacket(selectedPlayer, message));
            messageInput.m_94144_("");

            // Keep view at bottom after sending
            chatScrollOffset = 0;
        }
    }

    /** Sort players by most recent chat activity. */
    private void sortPlayersByLastMessage() {
        // Compares second against first, so larger last-message times sort first and the most
        // recent conversation is at the top.
        onlinePlayers.sort((first, second) -> Long.compare(
                ChatManager.getLastMessageTime(second),
                ChatManager.getLastMessageTime(first)
        ));
    }

    // ==================== EVENTS ====================

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Key codes 257 and 335 send the message whichever widget has focus, and returning true
        // keeps them from reaching super.
        if (keyCode == 257 || keyCode == 335) {
            sendMessage();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Inclusive hit test on the list rectangle; the chat pane below uses the same form.
        if (mouseX >= playerListX && mouseX <= playerListX + playerListWidth &&
                mouseY >= playerListY && mouseY <= playerListY + playerListHeight) {

            // Rows are 22 px apart (20 px tall plus a 2 px gap), as in drawPlayerListPanel; 10
            // players in a 160 px pane give 220 - 160 = 60, and a list shorter than the pane gives
            // 0.
            int maxScroll = Math.max(0, onlinePlayers.size() * 22 - playerListHeight);
            // The delta is subtracted because this offset counts downward from the top row, with 0
            // and maxScroll as the bounds.
            playerListScrollOffset = Mth.m_14045_(playerListScrollOffset - (int) (delta * SCROLL_SPEED), 0, maxScroll);
            return true;
        } else if (mouseX >= chatAreaX && mouseX <= chatAreaX + chatAreaWidth &&
                mouseY >= chatAreaY && mouseY <= chatAreaY + chatAreaHeight) {

            // The delta is added because this offset counts upward from the bottom; chatMaxScroll
            // comes from the last drawn frame.
            chatScrollOffset = Mth.m_14045_(chatScrollOffset + (int) (delta * SCROLL_SPEED), 0, chatMaxScroll);
            return true;
        }

        return super.m_6050_(mouseX, mouseY, delta);
    }


    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Player list clicks
        if (mouseX >= playerListX && mouseX <= playerListX + playerListWidth &&
                mouseY >= playerListY && mouseY <= playerListY + playerListHeight) {

            // Turns the click into a row index; with mouseY 100, playerListY 40 and offset 30,
            // relativeY is 90 and 90 / 22 = 4. A click in the 2 px gap under a row counts for that
            // row.
            int relativeY = (int) mouseY - playerListY + playerListScrollOffset;
            int index = relativeY / 22;
            if (index >= 0 && index < onlinePlayers.size()) {
                String clickedPlayer = onlinePlayers.get(index);

                // Mute icon click region
                int yPos = playerListY + index * 22 - playerListScrollOffset;
                int muteIconX = playerListX + playerListWidth - 40;
                if (mouseX >= muteIconX && mouseX <= muteIconX + 20 && mouseY >= yPos && mouseY <= yPos + 20) {
                    MuteManager.toggleMute(clickedPlayer);
                    return true;
                }

                // Select player
                this.selectedPlayer = clickedPlayer;
                // Stored statically so a later instance of the screen can restore it.
                lastSelectedPlayer = selectedPlayer;

                // New selection -> stick to bottom for that conversation
                chatScrollOffset = 0;
                return true;
            }
        }

        // Clicks outside a list row fall through to super, so buttons and the input still get
        // them.
        return super.m_6375_(mouseX, mouseY, button);
    }

    // ==================== RENDERING ====================

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: background first, then panes, banner, input, and super last so buttons
        // are on top.
        this.m_280273_(graphics);

        // Replaced and re-sorted every frame, so the order follows new messages without pressing
        // Refresh.
        onlinePlayers = ClientPlayerList.getOnlinePlayers();
        sortPlayersByLastMessage();

        if (selectedPlayer != null) {
            // The open conversation is marked read every frame, so its unread dot does not show
            // while it is selected.
            ChatManager.markAsRead(selectedPlayer);
        }

        drawPlayerListPanel(graphics, mouseX, mouseY);
        drawChatAreaPanel(graphics);

        // A 120 by 20 banner centred at the top, with a 1 px border made from four thin
        // rectangles.
        if (DNDManager.isDNDEnabled()) {
            int barX = f_96543_ / 2 - 60;
            int barY = 5;
            int barWidth = 120;
            int barHeight = 20;
            graphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xDD8B0000);
            graphics.m_280509_(barX, barY, barX + barWidth, barY + 1, 0xFFFF0000);
            graphics.m_280509_(barX, barY + barHeight - 1, barX + barWidth, barY + barHeight, 0xFFFF0000);
            graphics.m_280509_(barX, barY, barX + 1, barY + barHeight, 0xFFFF0000);
            graphics.m_280509_(barX + barWidth - 1, barY, barX + barWidth, barY + barHeight, 0xFFFF0000);
            graphics.m_280137_(this.f_96547_, "\ud83d\udd15 DND Mode ON", f_96543_ / 2, barY + 6, 0xFFFFFF);
        }

        messageInput.m_88315_(graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** Player list panel drawing. */
    private void drawPlayerListPanel(GuiGraphics graphics, int mouseX, int mouseY) {
        // Panel background
        graphics.m_280509_(playerListX, playerListY - 25, playerListX + playerListWidth, playerListY + playerListHeight, 0xAA000000);
        // A darker 25 px header strip drawn over the top of the panel fill, above playerListY.
        graphics.m_280509_(playerListX, playerListY - 25, playerListX + playerListWidth, playerListY, 0xCC000000);
        graphics.m_280137_(this.f_96547_, "Online Players (" + onlinePlayers.size() + ")",
                playerListX + playerListWidth / 2, playerListY - 17, 0xFFFFFF);

        // Clip list rendering to panel area
        graphics.m_280588_(playerListX, playerListY, playerListX + playerListWidth, playerListY + playerListHeight);

        // The first row starts offset pixels above the list top; rows pushed above it are cut by
        // the clip.
        int y = playerListY - playerListScrollOffset;
        for (String playerName : onlinePlayers) {

            // Rows wholly outside the pane are not drawn, but y still advances so later rows keep
            // their places.
            if (y + 20 > playerListY && y < playerListY + playerListHeight) {
                boolean isSelected = playerName.equals(selectedPlayer);
                boolean isHovered = mouseX >= playerListX && mouseX <= playerListX + playerListWidth && mouseY >= y && mouseY <= y + 20;

                // Selection wins over hover.
                int buttonColor = isSelected ? 0xFF4A90E2 : (isHovered ? 0xFF2C5AA0 : 0xFF1E1E1E);

                graphics.m_280509_(playerListX + 5, y, playerListX + playerListWidth - 5, y + 20, buttonColor);

                // Player name
                graphics.m_280488_(this.f_96547_, playerName, playerListX + 10, y + 6, 0xFFFFFF);

                // Mute icon
                boolean muted = MuteManager.isMuted(playerName);
                String muteIcon = muted ? "\ud83d\udd07" : "\ud83d\udd0a";
                // Same x as the click handler's mute region; change both together.
                int iconX = playerListX + playerListWidth - 40;
                boolean iconHovered = mouseX >= iconX && mouseX <= iconX + 20 && mouseY >= y && mouseY <= y + 20;
                int iconColor = iconHovered ? 0xFFFFFF00 : 0xFFFFFFFF;
                graphics.m_280488_(this.f_96547_, muteIcon, iconX, y + 6, iconColor);

                // Unread dot
                if (ChatManager.hasUnreadMessages(playerName)) {
                    // The dot sits 18 px in from the right edge, to the right of the mute icon.
                    int dotX = playerListX + playerListWidth - 18;
                    int dotY = y + 10;
                    int radius = 4;
                    // Fills a disc of radius 4 by drawing a 1 px rectangle at each offset within
                    // the circle, giving a dot 9 px across centred on (dotX, dotY).
                    for (int dx = -radius; dx <= radius; dx++) {
                        for (int dy = -radius; dy <= radius; dy++) {
                            if (dx * dx + dy * dy <= radius * radius) {
                                graphics.m_280509_(dotX + dx, dotY + dy, dotX + dx + 1, dotY + dy + 1, 0xFF00FF00);
                            }
                        }
                    }
                }
            }

            // Stride of 22 px, matching the scroll and click maths.
            y += 22;
        }

        // Closes the clip opened above; any new early return inside the loop must still reach it.
        graphics.m_280618_();
    }

    /** Chat panel drawing (bubbles + wrapping). */
    private void drawChatAreaPanel(GuiGraphics graphics) {
        // Panel background
        graphics.m_280509_(chatAreaX, chatAreaY - 25, chatAreaX + chatAreaWidth, chatAreaY + chatAreaHeight, 0xAA000000);
        graphics.m_280509_(chatAreaX, chatAreaY - 25, chatAreaX + chatAreaWidth, chatAreaY, 0xCC000000);

        String title = selectedPlayer != null ? "Chat with " + selectedPlayer : "Select a player to chat";
        graphics.m_280137_(this.f_96547_, title, chatAreaX + chatAreaWidth / 2, chatAreaY - 17, 0xFFFFFF);

        if (selectedPlayer == null) {
            graphics.m_280137_(this.f_96547_,
                    "Click on a player from the list to start chatting",
                    chatAreaX + chatAreaWidth / 2,
                    chatAreaY + chatAreaHeight / 2,
                    0xAAAAAA);

            // With no selection the scroll state is zeroed, so the next conversation opens at the
            // bottom.
            chatMaxScroll = 0;
            chatScrollOffset = 0;
            return;
        }

        // Chat content area
        List<ChatManager.ChatMessage> chatHistory = ChatManager.getChatHistory(selectedPlayer);
        // A null history is treated as empty, giving a scroll limit of 0 and no bubbles.
        if (chatHistory == null) chatHistory = Collections.emptyList();

        // Compute scroll needed to show full history height
        chatMaxScroll = computeChatMaxScroll(chatHistory);
        // The offset is bounded again every frame, since the history can grow or shrink and the
        // selection can change between frames.
        chatScrollOffset = Mth.m_14045_(chatScrollOffset, 0, chatMaxScroll);

        // Clip to chat pane
        graphics.m_280588_(chatAreaX, chatAreaY, chatAreaX + chatAreaWidth, chatAreaY + chatAreaHeight);

        // Start drawing from bottom upwards
        int y = chatAreaY + chatAreaHeight - CHAT_PADDING_Y + chatScrollOffset;

        // With chatAreaWidth 228 a bubble can be 228 - 20 - 10 = 198 px wide, and its text wraps
        // at 198 - 12 = 186 px.
        int bubbleMaxWidth = chatAreaWidth - (CHAT_PADDING_X * 2) - 10;

        // Walks newest-first; y is the bottom edge for the next bubble, and adding
        // chatScrollOffset above pushes everything down to reveal older messages at the top.
        for (int i = chatHistory.size() - 1; i >= 0; i--) {
            ChatManager.ChatMessage msg = chatHistory.get(i);
            // A null message is drawn as one empty line.
            String safeText = (msg.message == null) ? "" : msg.message;

            // Wrap text so nothing can overflow
            List<String> wrapped = wrapTextHard(safeText, bubbleMaxWidth - (BUBBLE_PADDING_X * 2));

            int textWidth = getMaxLineWidth(wrapped);
            // Text 20 px wide gives 20 + 12 = 32, which is raised to BUBBLE_MIN_WIDTH of 40.
            int bubbleW = Mth.m_14045_(textWidth + (BUBBLE_PADDING_X * 2), BUBBLE_MIN_WIDTH, bubbleMaxWidth);
            // Each line takes f_92710_ plus 2 px; with f_92710_ at 9, three lines give 3 * 11 + 10
            // = 43.
            int bubbleH = (wrapped.size() * (this.f_96547_.f_92710_ + 2)) + BUBBLE_PADDING_Y * 2;

            // y moves from this bubble's bottom edge to its top edge.
            y -= bubbleH;

            // Own messages sit against the right edge, others against the left.
            int x = msg.isSentByMe
                    ? (chatAreaX + chatAreaWidth - CHAT_PADDING_X - bubbleW)
                    : (chatAreaX + CHAT_PADDING_X);

            // Partly visible bubbles are drawn and trimmed by the clip; hidden ones are skipped
            // but still move y.
            if (y + bubbleH > chatAreaY && y < chatAreaY + chatAreaHeight) {
                int bubbleBg = msg.isSentByMe ? 0xFF2E5C2E : 0xFF2E3A5C;

                // Bubble base
                graphics.m_280509_(x, y, x + bubbleW, y + bubbleH, bubbleBg);

                // Text lines
                int textY = y + BUBBLE_PADDING_Y;
                int textX = x + BUBBLE_PADDING_X;
                for (String line : wrapped) {
                    graphics.m_280488_(this.f_96547_, line, textX, textY, 0xFFFFFF);
                    textY += this.f_96547_.f_92710_ + 2;
                }
            }

            // spacing between bubbles
            if (i > 0) y -= BUBBLE_SPACING;
        }

        // Closes the clip opened for the chat pane.
        graphics.m_280618_();
    }

    /**
     * Computes the scroll range of the chat. Used for mouse scrolling.
     * This doesn't render, it just measures the height used by messages.
     */
    private int computeChatMaxScroll(List<ChatManager.ChatMessage> chatHistory) {
        // Must use the same widths, wrapping and height formula as drawChatAreaPanel, or the
        // scroll range will not match what is drawn.
        int bubbleMaxWidth = chatAreaWidth - (CHAT_PADDING_X * 2) - 10;
        int totalHeight = 0;

        for (int i = chatHistory.size() - 1; i >= 0; i--) {
            ChatManager.ChatMessage msg = chatHistory.get(i);
            String safeText = (msg.message == null) ? "" : msg.message;

            List<String> wrapped = wrapTextHard(safeText, bubbleMaxWidth - (BUBBLE_PADDING_X * 2));
            int bubbleH = (wrapped.size() * (this.f_96547_.f_92710_ + 2)) + BUBBLE_PADDING_Y * 2;
            totalHeight += bubbleH;

            if (i > 0) totalHeight += BUBBLE_SPACING;
        }

        // Add some padding so last bubble isn't stuck half out
        int viewH = chatAreaHeight - (CHAT_PADDING_Y * 2);
        // Content taller than the padded pane gives the excess; 300 px of bubbles in a 200 px pane
        // gives 300 - 180 = 120.
        return Math.max(0, totalHeight - viewH);
    }

    /** Wraps text to a max pixel width and also hard-breaks extremely long "words" to prevent overflow. */
    private List<String> wrapTextHard(String text, int maxWidthPixels) {
        // Empty text still yields one empty line, so its bubble is one line tall.
        if (text == null || text.isEmpty()) return List.of("");

        List<String> lines = new ArrayList<>();

        // handle manual newlines in input
        for (String paragraph : text.split("\n", -1)) {

            // Preserve blank lines
            if (paragraph.isEmpty()) {
                // Splitting with limit -1 keeps trailing empty strings, so a trailing newline adds
                // a blank line; a paragraph of only spaces adds no line at all.
                lines.add("");
                continue;
            }

            String[] words = paragraph.split(" ");
            StringBuilder line = new StringBuilder();

            for (String word : words) {

                // Skip empty words produced by repeated spaces
                if (word.isEmpty()) continue;

                // If a single word is too long, hard-break it
                if (this.f_96547_.m_92895_(word) > maxWidthPixels) {

                    // The current line is flushed first so the broken word starts on its own line.
                    if (line.length() > 0) {
                        lines.add(line.toString());
                        line.setLength(0);
                    }

                    // The chunks go in as finished lines; the next word starts a fresh line
                    // instead of joining the last chunk.
                    lines.addAll(breakLongWord(word, maxWidthPixels));
                    continue;
                }

                // Greedy fill: the word joins the line only if the line plus a space plus the word
                // still fits.
                String candidate = (line.length() == 0) ? word : (line + " " + word);
                if (this.f_96547_.m_92895_(candidate) <= maxWidthPixels) {
                    if (line.length() > 0) line.append(" ");
                    line.append(word);
                } else {
                    // Otherwise the full line is emitted and the word starts the next one.
                    if (line.length() > 0) lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                }
            }

            if (line.length() > 0) lines.add(line.toString());
        }

        return lines;
    }

    /** Breaks a very long word into pieces that fit. */
    private List<String> breakLongWord(String word, int maxWidthPixels) {
        List<String> parts = new ArrayList<>();
        StringBuilder chunk = new StringBuilder();

        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            String candidate = chunk.toString() + c;

            if (this.f_96547_.m_92895_(candidate) <= maxWidthPixels) {
                chunk.append(c);
            } else {
                // A character wider than the limit on its own still becomes a one-character part,
                // because an empty chunk is never emitted; every part is non-empty.
                if (chunk.length() > 0) parts.add(chunk.toString());
                chunk.setLength(0);
                chunk.append(c);
            }
        }

        if (chunk.length() > 0) parts.add(chunk.toString());
        return parts;
    }

    private int getMaxLineWidth(List<String> lines) {
        int max = 0;
        // The bubble width follows the widest wrapped line.
        for (String l : lines) max = Math.max(max, this.f_96547_.m_92895_(l));
        return max;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
