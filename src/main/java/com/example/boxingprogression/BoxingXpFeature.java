/*
 * Grants a random amount of boxing XP to a server player at most once per configured cooldown, and
 * stops entirely at level 100. Level, XP and the last award time are stored in a compound inside
 * the player's persistent data. Surplus XP rolls over into as many level-ups as it covers. The
 * player is then shown an action-bar message.
 */
package com.example.boxingprogression;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class BoxingXpFeature {
    private static final String ROOT = "boxing_progression:player_data";
    private static final String LEVEL = "level";
    private static final String XP = "xp";
    private static final String LAST_XP_AWARD_MS = "last_xp_award_ms";
    private static final long XP_COOLDOWN_MS = 5000L;
    private static final int MAX_LEVEL = 100;

    private BoxingXpFeature() {
    }

    public static void award(ServerPlayer player, String reason) {
        int lvl = BoxingStats.getLevel(player);
        if (lvl >= MAX_LEVEL) {
            return;
        }

        CompoundTag data = player.getPersistentData().m_128469_(ROOT);
        long now = System.currentTimeMillis();
        long last = data.m_128454_(LAST_XP_AWARD_MS);
        // A stored time of 0 means no earlier award, so the first award is never blocked.
        if (last > 0L && now - last < BoxingConfig.getXpCooldownMillis()) {
            return;
        }
        // The timestamp is written before XP is computed, so the cooldown starts as soon as an
        // award passes.
        data.m_128356_(LAST_XP_AWARD_MS, now);

        // The maximum bound is exclusive, and nextInt throws if the configured minimum is not
        // below it.
        int gain = ThreadLocalRandom.current().nextInt(BoxingConfig.getXpGainMin(), BoxingConfig.getXpGainMaxExclusive());
        int xp = BoxingStats.getXp(player) + gain;
        while (lvl < MAX_LEVEL) {
            int need = BoxingStats.xpNeeded(lvl);
            // A non-positive requirement ends the loop, which would otherwise never advance. For
            // example, xp 130 against a need of 100 becomes one level up with 30 left.
            if (need <= 0 || xp < need) {
                break;
            }
            xp -= need;
            lvl++;
        }

        // Reaching the cap clears leftover XP, so a maxed player stores 100 and 0.
        if (lvl >= MAX_LEVEL) {
            lvl = MAX_LEVEL;
            xp = 0;
        }

        data.m_128405_(LEVEL, lvl);
        data.m_128405_(XP, xp);
        BoxingStats.onXpUpdated(player);
        if (lvl < MAX_LEVEL) {
            player.m_5661_(Component.m_237113_(reason + " +" + gain + " Boxing XP  \u2022  Lv " + lvl + "  " + xp + "/" + BoxingStats.xpNeeded(lvl)), true);
        } else {
            player.m_5661_(Component.m_237113_("Boxing Lv " + MAX_LEVEL + " \u2022 CHAMPION \u2022 MAX"), true);
        }
    }
}
