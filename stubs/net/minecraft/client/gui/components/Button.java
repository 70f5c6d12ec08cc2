// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    /** Host side: where the button is. */
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private final OnPress onPress;

    private Button(int x, int y, int width, int height, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onPress = onPress;
    }

    /**
     * The message is ignored here; Minecraft's button keeps it as its label.
     */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(onPress); }

    /** Host side: presses the button. */
    public void m_5691_() { onPress.m_93750_(this); }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final OnPress onPress;
        private int x;
        private int y;
        /**
         * Size defaults to zero here; Minecraft's builder starts at 150 by 20.
         */
        private int width;
        private int height;

        private Builder(OnPress onPress) {
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() { return new Button(x, y, width, height, onPress); }
    }
}
