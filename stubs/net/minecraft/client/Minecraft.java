// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

/** One client for each player, all in this process; m_91087_ is the one acting now. */
public class Minecraft {
    private static final Map<UUID, Minecraft> CLIENTS = new HashMap<>();
    private static Minecraft current;
    /** Host side: the player of this client, and the screen it shows. */
    public ServerPlayer player;
    public Screen screen;

    public static Minecraft m_91087_() { return current; }

    public void m_91152_(Screen screen) {
        this.screen = screen;
        // Always 640x360 here; the real setScreen uses the scaled window size.
        if (screen != null) screen.m_6575_(this, 640, 360);
    }

    /** Host side: the client of this player. */
    public static Minecraft of(ServerPlayer player) {
        Minecraft client = CLIENTS.computeIfAbsent(player.m_20148_(), id -> new Minecraft());
        client.player = player;
        return client;
    }

    /** Host side: does something on this player's client. */
    public static void runAs(ServerPlayer player, Runnable action) {
        Minecraft previous = current;
        current = of(player);
        try {
            action.run();
        } finally {
            current = previous;
        }
    }
}
