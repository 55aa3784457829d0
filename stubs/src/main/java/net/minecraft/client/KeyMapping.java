// Stand-in for Minecraft 1.20.1 / Forge 47, not the real game: a named key that counts its presses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    /** The mappings registered through RegisterKeyMappingsEvent: only these answer keys. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final IKeyConflictContext conflictContext;
    private final int keyCode;
    private int clickCount;

    /** Forge's constructor; the name and category only label the mapping in the controls menu. */
    public KeyMapping(String name, IKeyConflictContext conflictContext, InputConstants.Type type, int keyCode,
            String category) {
        this.conflictContext = conflictContext;
        this.keyCode = keyCode;
    }

    /** A press with no screen open: clicks each registered mapping bound to it whose context is active. */
    public static void click(int keyCode) {
        for (KeyMapping mapping : ALL) {
            if (mapping.keyCode == keyCode && mapping.conflictContext.isActive()) {
                mapping.clickCount++;
            }
        }
    }

    /** consumeClick: true once for each press. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
