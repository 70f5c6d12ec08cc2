// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Host side: the text drawn, in order, with where it was drawn. */
    public final List<Text> drawn = new ArrayList<>();

    public record Text(String text, int x, int y) {
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(text.getString(), x, y));
        return x + font.m_92895_(text.getString());
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Filled rectangles are not shown.
    }
}
