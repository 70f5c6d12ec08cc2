// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    /** Host side: the GLFW key code. */
    public final int key;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.key = keyCode;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** Host side: the key is pressed once. */
    public void press() { clicks++; }
}
