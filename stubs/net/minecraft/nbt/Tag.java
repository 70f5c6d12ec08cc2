// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.nbt;

public interface Tag {
    /** A deep copy. */
    Tag m_6426_();
}
