/*
 * Checks XP awards: the gain range, the cooldown, level rollover, the level-100 cap, the glove and
 * bag requirements, and the bag's hundred-tick spacing.
 */
package com.example.boxingprogression;

import static com.example.boxingprogression.Play.lacks;
import static com.example.boxingprogression.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class XpRulesTest {
    @Test
    void everyGainIsInTheConfiguredRangeBothEndsIncluded() throws Exception {
        Play play = new Play("xp_gain_cooldown_seconds = 0\nxp_gain_min = 2\nxp_gain_max = 4\n");
        Set<Integer> gains = new TreeSet<>();
        for (int i = 0; i < 60; i++) {
            // Hits of 0.1 keep B alive through all 60, and with no cooldown each hit awards a gain
            // drawn from 2 to 4.
            Matcher gain = Pattern.compile("Hit \\+(\\d+) Boxing XP").matcher(play.run("A hit B 0.1"));
            if (gain.find()) gains.add(Integer.parseInt(gain.group(1)));
        }
        // Sixty draws make it very likely that both ends turn up, which the equality requires.
        assertEquals(Set.of(2, 3, 4), gains);
    }

    @Test
    void noSecondAwardWithinTheCooldown() throws Exception {
        Play play = new Play(Play.TEST_CONFIG.replace("seconds = 0", "seconds = 3600"));
        shows(play.run("A hit B 1"), "[A bar] Hit +5");
        lacks(play.run("A hit B 1", "A hit B 1"), "[A bar]");
    }

    @Test
    void levelsRollOverByXpNeededKeepingTheRest() throws Exception {
        // A gain of one more than levels 1 and 2 need lands on level 3 with 1 XP and 2 stat
        // points.
        int gain = BoxingStats.xpNeeded(1) + BoxingStats.xpNeeded(2) + 1;
        Play play = new Play(Play.TEST_CONFIG.replace("= 5", "= " + gain));
        shows(play.run("A hit B 1"), "Lv 3  1/" + BoxingStats.xpNeeded(3), "Boxing Stat Points available: 2.");
    }

    @Test
    void levelOneHundredIsTheCap() throws Exception {
        Play play = new Play(Play.TEST_CONFIG.replace("= 5", "= 1000000"));
        shows(play.run("A hit B 1"), "[A bar] Boxing Lv 100 \u2022 CHAMPION \u2022 MAX", "Boxing Stat Points available: 99.");
        // Once A is at level 100, a further hit shows no XP bar at all.
        lacks(play.run("A hit B 1"), "[A bar]");
    }

    @Test
    void onlyBothGlovesAndABoxingMadnessBagGiveXp() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        // A holds only one glove, so neither the hit nor the bag below awards XP.
        play.run("tick 100", "A hold boxing_madness:boxing_glove");
        lacks(play.run("A hit B 1", "A use boxing_madness:heavy_bag 1 64 1"), "[A bar]");
        play.run("A hold " + Play.GLOVES);
        lacks(play.run("A use other_mod:heavy_bag 2 64 1", "A use boxing_madness:ring_post 3 64 1"), "[A bar]");
    }

    @Test
    void aBagGivesXpOncePerHundredTicks() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("tick 100");
        shows(play.run("A use boxing_madness:heavy_bag 1 64 1"), "[A bar] Training +5");
        // Ninety-nine ticks since the last award is one short; one more tick below makes the bag
        // pay again.
        lacks(play.run("tick 99", "A use boxing_madness:heavy_bag 1 64 1"), "[A bar]");
        shows(play.run("tick", "A use boxing_madness:heavy_bag 1 64 1"), "[A bar] Training +5");
    }
}
