// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity entity;

    /** Host side: damage caused by this entity. */
    public DamageSource(Entity entity) {
        this.entity = entity;
    }

    public Entity m_7639_() { return entity; }
}
