// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;

    protected Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
    }

    public GameProfile m_36316_() { return profile; }

    /**
     * Minecraft's Player shows nothing here and leaves that to subclasses; this stub sends every
     * message to the server's tell.
     */
    public void m_5661_(Component message, boolean actionBar) {
        m_20194_().tell(profile.getName(), actionBar ? "bar" : "chat", message);
    }
}
