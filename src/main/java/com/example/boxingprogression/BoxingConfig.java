/*
 * Keeps the server's progression settings in memory, backed by a text file in the config folder
 * under the working directory. Each getter first calls reloadIfChanged, which writes a default
 * file when none exists and rereads the file whenever its modification time differs from the last
 * one read, so edits take effect without a restart. readFile parses key = value lines, clamps each
 * value to a fixed range, then publishes them to volatile fields. cumulativeXp turns the total XP
 * setting into a per-level curve.
 */
package com.example.boxingprogression;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public final class BoxingConfig {
    private static final Path CONFIG_PATH = Paths.get("config", "boxing_progression-server.toml");

    private static final int DEFAULT_TOTAL_XP = 1_000_000;
    private static final int DEFAULT_XP_MIN = 1;
    private static final int DEFAULT_XP_MAX = 5;
    private static final double DEFAULT_COOLDOWN_SECONDS = 5.0D;
    private static final int DEFAULT_MATCH_RADIUS = 8;

    private static volatile int totalXp = DEFAULT_TOTAL_XP;
    private static volatile int xpMin = DEFAULT_XP_MIN;
    private static volatile int xpMax = DEFAULT_XP_MAX;
    private static volatile double cooldownSeconds = DEFAULT_COOLDOWN_SECONDS;
    private static volatile int matchRadius = DEFAULT_MATCH_RADIUS;
    /**
     * Long.MIN_VALUE matches no real file time, so the first call always reads the file.
     */
    private static volatile long lastModified = Long.MIN_VALUE;

    private BoxingConfig() {
    }

    public static void ensureLoaded() {
        reloadIfChanged();
    }

    public static int getTotalXpToLevel100() {
        reloadIfChanged();
        return totalXp;
    }

    public static int getXpGainMin() {
        reloadIfChanged();
        return xpMin;
    }

    public static int getXpGainMaxExclusive() {
        reloadIfChanged();
        // xpMax is inclusive, so one is added for callers that draw from a half-open range; with
        // the default 1..5 this returns 6. The check avoids overflow at Integer.MAX_VALUE.
        return xpMax == Integer.MAX_VALUE ? Integer.MAX_VALUE : xpMax + 1;
    }

    public static long getXpCooldownMillis() {
        reloadIfChanged();
        // The default 5.0 seconds becomes 5000 ms, and a negative result is floored to 0.
        return Math.max(0L, Math.round(cooldownSeconds * 1_000.0D));
    }

    public static int getDefaultMatchRadius() {
        reloadIfChanged();
        return matchRadius;
    }

    public static String getMatchRadiusMessage() {
        return "Stay near the challenger when accepting. Configured arena radius: " + getDefaultMatchRadius() + " blocks.";
    }

    /**
     * Returns the total XP needed to reach a level, with the level clamped to 0..99. The curve
     * gives 1 XP per level, plus 1/20 of the surplus above 99 spread linearly, plus the rest
     * spread quadratically, so level 99 lands exactly on totalXp.
     */
    public static int cumulativeXp(int level) {
        reloadIfChanged();
        int clamped = Math.max(0, Math.min(99, level));
        if (clamped == 0) {
            return 0;
        }

        // With the default 1,000,000, extra is 999,901 and first is 49,995. Level 1 gives 1 + 505
        // + 96 = 602, and level 99 gives 99 + 49,995 + 949,906 = 1,000,000. Long math keeps
        // extra*99*99 from overflowing even at the 2,000,000,000 cap.
        long levels = 99L;
        long extra = Math.max(levels, totalXp) - levels;
        long first = extra / 20L;
        long cumulative = clamped
                + first * clamped / levels
                + (extra - first) * clamped * clamped / (levels * levels);
        return cumulative > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) cumulative;
    }

    private static void reloadIfChanged() {
        try {
            if (!Files.exists(CONFIG_PATH)) {
                writeDefaultFile();
            }

            if (Files.getLastModifiedTime(CONFIG_PATH).toMillis() == lastModified) {
                return;
            }

            // The timestamp is checked again under the lock, so threads that passed the first
            // check together reread the file only once.
            synchronized (BoxingConfig.class) {
                long currentModified = Files.getLastModifiedTime(CONFIG_PATH).toMillis();
                if (currentModified == lastModified) {
                    return;
                }
                readFile();
                // lastModified is updated only after readFile succeeds, so a failed read is
                // retried on the next call.
                lastModified = currentModified;
            }
        } catch (Exception e) {
            System.err.println("[Boxing Progression] Could not read config: " + e.getMessage());
        }
    }

    private static void writeDefaultFile() throws IOException {
        Path parent = CONFIG_PATH.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }

        String content = "# Boxing Progression server configuration\n"
                + "# This file is generated automatically.\n"
                + "# Changes are detected automatically; rebuilding the mod is not required.\n"
                + "#\n"
                + "# Total XP required to progress from Boxing Level 1 to Level 100.\n"
                + "total_xp_to_level_100 = " + DEFAULT_TOTAL_XP + "\n"
                + "#\n"
                + "# Each successful XP award rolls a random whole number in this inclusive range.\n"
                + "xp_gain_min = " + DEFAULT_XP_MIN + "\n"
                + "xp_gain_max = " + DEFAULT_XP_MAX + "\n"
                + "#\n"
                + "# Minimum time, in seconds, between XP awards for the same player.\n"
                + "xp_gain_cooldown_seconds = " + DEFAULT_COOLDOWN_SECONDS + "\n"
                + "#\n"
                + "# Arena radius used by /boxingmatch start <opponent> after the opponent accepts.\n"
                + "# Allowed range: 4 to 64 blocks.\n"
                + "default_match_radius = " + DEFAULT_MATCH_RADIUS + "\n";

        try {
            Files.writeString(CONFIG_PATH, content, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
        } catch (FileAlreadyExistsException ignored) {
            // Another thread or the user created the file while loading. Keep that version.
        }
    }

    /**
     * Each read starts from the defaults, so a key removed from the file falls back to its default
     * rather than keeping its old value.
     */
    private static void readFile() throws IOException {
        int parsedTotal = DEFAULT_TOTAL_XP;
        int parsedMin = DEFAULT_XP_MIN;
        int parsedMax = DEFAULT_XP_MAX;
        double parsedCooldown = DEFAULT_COOLDOWN_SECONDS;
        int parsedMatchRadius = DEFAULT_MATCH_RADIUS;

        for (String rawLine : Files.readAllLines(CONFIG_PATH, StandardCharsets.UTF_8)) {
            String line = rawLine;
            // Everything from the first '#' is dropped, including an inline comment after a value.
            int comment = line.indexOf('#');
            if (comment >= 0) {
                line = line.substring(0, comment);
            }
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }

            int equals = line.indexOf('=');
            if (equals <= 0) {
                continue;
            }

            String key = line.substring(0, equals).trim();
            String value = line.substring(equals + 1).trim();
            try {
                // A key that appears more than once takes the last value that parses.
                switch (key) {
                    case "total_xp_to_level_100" -> parsedTotal = Integer.parseInt(value);
                    case "xp_gain_min" -> parsedMin = Integer.parseInt(value);
                    case "xp_gain_max" -> parsedMax = Integer.parseInt(value);
                    case "xp_gain_cooldown_seconds" -> parsedCooldown = Double.parseDouble(value);
                    case "default_match_radius" -> parsedMatchRadius = Integer.parseInt(value);
                    default -> {
                        // Unknown keys are ignored.
                    }
                }
            } catch (NumberFormatException ignored) {
                // Invalid entries keep the default value.
            }
        }

        int sanitizedTotal = clamp(parsedTotal, 99, 2_000_000_000);
        int sanitizedMin = clamp(parsedMin, 1, 1_000_000);
        // The maximum is clamped to at least the minimum, so xp_gain_min = 10 with xp_gain_max = 3
        // yields a fixed roll of 10.
        int sanitizedMax = clamp(parsedMax, sanitizedMin, 1_000_000);
        // NaN and infinite cooldowns fall back to the default before being clamped to 0..3600
        // seconds.
        double sanitizedCooldown = Double.isFinite(parsedCooldown) ? parsedCooldown : DEFAULT_COOLDOWN_SECONDS;
        sanitizedCooldown = Math.max(0.0D, Math.min(3_600.0D, sanitizedCooldown));
        int sanitizedMatchRadius = clamp(parsedMatchRadius, 4, 64);

        // Fields are written only after the whole file has parsed, so an exception while reading
        // leaves the previous settings untouched.
        totalXp = sanitizedTotal;
        xpMin = sanitizedMin;
        xpMax = sanitizedMax;
        cooldownSeconds = sanitizedCooldown;
        matchRadius = sanitizedMatchRadius;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
