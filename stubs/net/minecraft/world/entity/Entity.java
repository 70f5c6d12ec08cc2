// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final UUID id;
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private double x;
    private double y;
    private double z;
    private boolean shiftKeyDown;

    protected Entity(Level level, UUID id) {
        this.level = level;
        this.id = id;
    }

    public UUID m_20148_() { return id; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /** Host side: puts the entity at a place, in any level. */
    public void moveTo(Level level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public MinecraftServer m_20194_() { return level.server; }

    public Level m_9236_() { return level; }

    public void m_20095_() {
        // Nothing burns here.
    }

    public boolean m_6144_() { return shiftKeyDown; }

    /** Host side. */
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public CompoundTag getPersistentData() { return persistentData; }
}
