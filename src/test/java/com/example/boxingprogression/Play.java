package com.example.boxingprogression;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxingexample.BoxingExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/** A game of the example, fed lines as a user types them. */
final class Play {
    static final Path CONFIG = Path.of("config", "boxing_progression-server.toml");
    /** No cooldown, a gain of 5, and 5 XP from level 1 to 2. */
    static final String TEST_CONFIG = "xp_gain_cooldown_seconds = 0\nxp_gain_min = 5\nxp_gain_max = 5\ntotal_xp_to_level_100 = 9900\n";
    static final String GLOVES = "boxing_madness:boxing_glove boxing_madness:boxing_glove";
    /**
     * Each write steps the time 1 second later than the last one, so a rewrite within the same
     * second still reads as newer.
     */
    private static long stamp = System.currentTimeMillis();

    private final List<String> out = new ArrayList<>();
    final BoxingExample game;

    /** Players A and B, gloves on, under this config. */
    Play(String config) throws Exception {
        config(config);
        game = new BoxingExample(out::add);
        // Both hands hold gloves because XP needs both.
        run("join A", "join B", "A hold " + GLOVES, "B hold " + GLOVES);
    }

    /** Writes the config file, with a new modification time so that the mod reads it again. */
    static void config(String text) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, text);
        Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(stamp += 1000));
    }

    /** Runs the lines; returns what they printed. */
    String run(String... lines) {
        // Cleared first so the result holds only these lines.
        out.clear();
        for (String line : lines) game.run(line);
        return String.join("\n", out);
    }

    ServerPlayer player(String name) { return game.server.m_6846_().m_11255_(name); }

    /** The player's boxing data, these int values put in. */
    CompoundTag data(String name, Object... keysAndValues) {
        // The values go in after /boxingstats, so that screen won't show them; tests reopen it
        // afterwards.
        run(name + " /boxingstats");
        CompoundTag data = player(name).getPersistentData().m_128469_("boxing_progression:player_data");
        // Keys and values alternate; each value must be an Integer, or the cast throws.
        for (int i = 0; i < keysAndValues.length; i += 2) data.m_128405_((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
        return data;
    }

    static void shows(String output, String... expected) {
        // A substring match, in any order.
        for (String line : expected) assertTrue(output.contains(line), "expected \"" + line + "\" in:\n" + output);
    }

    static void lacks(String output, String unexpected) {
        assertFalse(output.contains(unexpected), "did not expect \"" + unexpected + "\" in:\n" + output);
    }
}
