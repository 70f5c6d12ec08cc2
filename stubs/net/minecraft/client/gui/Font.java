// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.client.gui;

public class Font {
    /**
     * Six pixels per character here; the real font adds each glyph's width.
     */
    public int m_92895_(String text) { return text.length() * 6; }
}
