// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public int size() { return tags.size(); }

    /**
     * Accepts mixed tag types, unlike the real add.
     */
    public boolean add(Tag tag) { return tags.add(tag); }

    public CompoundTag m_128728_(int index) { return tags.get(index) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        tags.forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }
}
