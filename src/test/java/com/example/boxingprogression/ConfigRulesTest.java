/*
 * Checks how bad config values are handled: out-of-range numbers are pulled into range, and values
 * that cannot be read keep their defaults.
 */
package com.example.boxingprogression;

import static com.example.boxingprogression.Play.lacks;
import static com.example.boxingprogression.Play.shows;

import org.junit.jupiter.api.Test;

class ConfigRulesTest {
    @Test
    void outOfRangeValuesAreClamped() throws Exception {
        Play play = new Play("xp_gain_cooldown_seconds = -4\nxp_gain_min = 0\nxp_gain_max = -7\ndefault_match_radius = 500\n");
        // Two hits reaching "2/" means each hit awarded 1 XP and the negative cooldown blocked
        // nothing; the expected radius of 64 comes from the configured 500.
        shows(play.run("A hit B 1", "A hit B 1"), "[A bar] Hit +1 Boxing XP  \u2022  Lv 1  2/");
        shows(play.run("A /boxingmatch start B"), "Configured arena radius: 64 blocks.");
    }

    @Test
    void unreadableValuesKeepTheirDefaults() throws Exception {
        Play play = new Play("xp_gain_cooldown_seconds = soon\nxp_gain_min = 5\ndefault_match_radius = wide\n");
        shows(play.run("A hit B 1"), "[A bar] Hit +5");
        lacks(play.run("A hit B 1"), "[A bar]");
        shows(play.run("A /boxingmatch start B"), "Configured arena radius: 8 blocks.");
    }
}
