/*
 * Shows a centred reply box over a dimmed copy of another screen, sending one message to a fixed
 * recipient. The m_7856_ override places an input and Send button inside a 400 by 80 panel and
 * focuses the input. Enter or Send trims the text, sends it if non-empty and closes; ESC closes
 * without sending. Closing shows backgroundScreen again instead of leaving the screen empty, and
 * each frame draws that screen first, under the dimming.
 */
package me.lorvilio.privatechat.client.screen;

import me.lorvilio.privatechat.network.ModNetworking;
import me.lorvilio.privatechat.network.packet.C2S.ChatMessageC2SPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A semi-transparent overlay screen for quick message replies.
 * Appears in the center of the screen with a transparent background.
 */
public class QuickReplyScreen extends Screen {
    private final String recipientName;
    private EditBox messageInput;
    /**
     * Drawn under the overlay every frame and shown again by m_7379_; it may be null.
     */
    private final Screen backgroundScreen; // Screen to render in background

    private static final int OVERLAY_WIDTH = 400;
    private static final int OVERLAY_HEIGHT = 80;

    public QuickReplyScreen(String recipientName, Screen backgroundScreen) {
        super(Component.m_237113_("Quick Reply"));
        this.recipientName = recipientName;
        this.backgroundScreen = backgroundScreen;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        // Position message input inside the overlay
        int inputWidth = OVERLAY_WIDTH - 120;
        // Input and button fit the panel: with OVERLAY_WIDTH 400, the input spans centerX - 190 to
        // centerX + 90 and the button ends at centerX + 195, 5 px inside the right edge.
        int inputX = centerX - OVERLAY_WIDTH / 2 + 10;
        // The 20 px input is centred vertically in the panel.
        int inputY = centerY - 10;

        messageInput = new EditBox(
                this.f_96547_,
                inputX,
                inputY,
                inputWidth,
                20,
                Component.m_237113_("Message")
        );
        messageInput.m_94199_(256);
        messageInput.m_94190_(false);
        this.m_7787_(messageInput);

        // Send button positioned next to input
        this.m_142416_(Button.m_253074_(Component.m_237113_("Send"), button -> {
            sendAndClose();
        }).m_252987_(inputX + inputWidth + 5, inputY, 100, 20).m_253136_());

        // Focus on input immediately
        m_264313_(messageInput);
    }

    private void sendAndClose() {
        // Trimmed, so spaces-only text counts as empty.
        String message = messageInput.m_94155_().trim();

        if (!message.isEmpty()) {
            ModNetworking.CHANNEL.sendToServer(new ChatMessageC2SPacket(recipientName, message));
        }

        // Closes whether or not anything was sent.
        this.m_7379_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) { // Enter key
            sendAndClose();
            return true;
        }

        // Handled before super so ESC always goes through this class's m_7379_.
        if (keyCode == 256) { // ESC key
            this.m_7379_();
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Render the background screen (PrivateChatScreen or game)
        if (backgroundScreen != null) {
            // Mouse at -1, -1 keeps the background screen from showing hover states under the
            // overlay.
            backgroundScreen.m_88315_(graphics, -1, -1, partialTick); // Pass invalid mouse pos to prevent hover
        }

        // Semi-transparent overlay for the whole screen
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x80000000);

        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        // Draw overlay panel background
        int overlayX = centerX - OVERLAY_WIDTH / 2;
        int overlayY = centerY - OVERLAY_HEIGHT / 2;
        // Panel fill; the four strips below draw a 2 px border over its edges.
        graphics.m_280509_(overlayX, overlayY, overlayX + OVERLAY_WIDTH, overlayY + OVERLAY_HEIGHT, 0xEE1E1E1E);

        // Draw border
        int borderColor = 0xFF4A90E2;
        graphics.m_280509_(overlayX, overlayY, overlayX + OVERLAY_WIDTH, overlayY + 2, borderColor);
        graphics.m_280509_(overlayX, overlayY + OVERLAY_HEIGHT - 2, overlayX + OVERLAY_WIDTH, overlayY + OVERLAY_HEIGHT, borderColor);
        graphics.m_280509_(overlayX, overlayY, overlayX + 2, overlayY + OVERLAY_HEIGHT, borderColor);
        graphics.m_280509_(overlayX + OVERLAY_WIDTH - 2, overlayY, overlayX + OVERLAY_WIDTH, overlayY + OVERLAY_HEIGHT, borderColor);

        // Title
        String title = "Quick Reply to " + recipientName;
        // Title 15 px below the panel top; the hint sits 20 px above its bottom.
        graphics.m_280137_(this.f_96547_, title, centerX, overlayY + 15, 0xFFFFFF);

        // Instructions
        graphics.m_280137_(this.f_96547_, "Press Enter to send or ESC to cancel",
                centerX, overlayY + OVERLAY_HEIGHT - 20, 0xAAAAAA);

        // Render input field on top of the overlay
        messageInput.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Super draws the Send button added with m_142416_.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Return to the background screen
        Minecraft.m_91087_().m_91152_(backgroundScreen);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
