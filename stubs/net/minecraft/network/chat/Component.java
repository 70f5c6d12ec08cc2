// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, without styles. */
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
}
