// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    /** Host side: where everything a player or the console is sent, and every sound, is written. */
    public final Consumer<String> out;
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final PlayerList players = new PlayerList();
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(Consumer<String> out) {
        this.out = out;
    }

    public PlayerList m_6846_() { return players; }

    public ServerLevel m_129783_() { return level("overworld"); }

    /** Host side: the level of a dimension such as "overworld" or "the_nether", made on first use. */
    public ServerLevel level(String dimension) {
        return levels.computeIfAbsent(dimension, name -> new ServerLevel(this, new ResourceKey<>(ResourceLocation.parse(name))));
    }

    public Collection<ServerLevel> levels() { return levels.values(); }

    /** Host side: writes "[who kind] text". */
    public void tell(String who, String kind, Component message) {
        out.accept("[" + who + " " + kind + "] " + message.getString());
    }
}
