/*
 * Checks spending stat points, the cap of 33 per stat, weight-class locking in a match, and the
 * stat modifiers that apply only while a match runs.
 */
package com.example.boxingprogression;

import static com.example.boxingprogression.Play.lacks;
import static com.example.boxingprogression.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class StatsRulesTest {
    @Test
    void nothingIsSpentWithoutAPointOrOnAStatAtThirtyThree() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        shows(play.run("A /boxingstats", "A click 2", "A click 6"), "[A screen button 6] Power 0/33  +0.75% dmg/pt\n");
        // Level 50 with 33 points already in Health leaves 16 available, and the click on the
        // maxed Health button below spends none.
        play.data("A", "level", 50, "health_stat", 33);
        String out = play.run("A /boxingstats", "A click 5");
        shows(out.substring(out.lastIndexOf("SKILL POINTS")), "Available points: 16", "[A screen button 5] Health 33/33  +0.25 heart/pt  [MAX]");
    }

    @Test
    void speedPointsCountAgainstThePointsAvailable() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("A hit B 1", "A /boxingstats", "A click 2");
        // The one point from level 2 goes to Speed, so the Health click that follows finds none
        // left.
        String out = play.run("A click 8", "A click 5");
        shows(out.substring(out.lastIndexOf("SKILL POINTS")), "Available points: 0", "Health 0/33", "Speed 1/33");
    }

    @Test
    void theWeightClassCannotChangeDuringAMatch() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("/boxingmatchlegacy start A B 10", "A /boxingstats", "A click 3");
        String out = play.run("A click 5");
        shows(out, "[A chat] You cannot change weight class during a boxing match.");
        lacks(out, "[SELECTED]");
    }

    @Test
    void healthAndSpeedModifiersAreOnOnlyDuringAMatch() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.data("A", "level", 20, "health_stat", 4, "speed_stat", 3, "weight_class", 1);
        ServerPlayer a = play.player("A");
        play.run("/boxingmatchlegacy start A B 10");
        // The test expects 22 from both m_21233_ and m_21223_ once the match starts, and the
        // f_22279_ speed attribute at 0.1 times 1.04.
        assertEquals(22.0F, a.m_21233_());
        assertEquals(22.0F, a.m_21223_());
        assertEquals(0.1 * 1.04, a.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        play.run("A /boxingstats", "A click 2", "A click 8");
        // One more speed point moves the factor from 1.04 to 1.044. Leaving the arena below
        // returns both values to 20 and 0.1.
        assertEquals(0.1 * 1.044, a.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        shows(play.run("A move 30 64 0"), "A left the arena");
        assertEquals(20.0F, a.m_21233_());
        assertEquals(0.1, a.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
    }
}
