/*
 * Walks through each job of the mod from typed lines, mostly on games built by Play under
 * TEST_CONFIG with players A and B wearing gloves. Each test checks the printed chat, action-bar,
 * screen and sound lines, and sometimes the player objects themselves. Config edits go through
 * Play.config so that the mod rereads the file. Console commands begin with "/", and player
 * commands are written as a name followed by the command.
 */
package com.example.boxingprogression;

import static com.example.boxingprogression.Play.lacks;
import static com.example.boxingprogression.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxingexample.BoxingExample;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** One test for each job in jobs.md, run through the example. */
class JobsTest {
    @Test
    void loadWritesTheDefaultConfigAndRegistersTheCommands() throws Exception {
        // With the file deleted, loading the mod has to write the default config itself before it
        // is read back below.
        Files.deleteIfExists(Play.CONFIG);
        List<String> out = new ArrayList<>();
        BoxingExample game = new BoxingExample(out::add);
        shows(Files.readString(Play.CONFIG), "total_xp_to_level_100 = 1000000", "xp_gain_min = 1", "xp_gain_max = 5",
                "xp_gain_cooldown_seconds = 5.0", "default_match_radius = 8");
        for (String command : new String[] {"/boxingstats", "/boxingrank leaderboard", "/boxingmatch accept", "/boxingmatchlegacy status"}) {
            game.run(command);
        }
        // A command that was never registered would print "Unknown or incomplete command", so its
        // absence shows all four commands exist.
        assertTrue(out.size() >= 4, String.join("\n", out));
        lacks(String.join("\n", out), "Unknown or incomplete command");
    }
    @Test
    void earnXpFromHitsKnockoutsAndBags() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        // Under TEST_CONFIG a gain of 5 exactly fills the 5 XP needed at level 1, so A reaches
        // level 2 with 0 XP of the 9 needed next.
        shows(play.run("A hit B 1"), "[A bar] Hit +5 Boxing XP  \u2022  Lv 2  0/9");
        // A hit of 30 knocks B out, so the single line awards 5 for the hit and 5 for the KO. The
        // 4 left over from level 2's 9 plus the 5 makes level 3 with 1 XP.
        shows(play.run("A hit B 30"), "[A bar] Hit +5", "[A bar] KO +5 Boxing XP  \u2022  Lv 3  1/" + BoxingStats.xpNeeded(3));
        // The hundred ticks come before the bag use, which the bag rules in XpRulesTest require.
        shows(play.run("tick 100", "A use boxing_madness:heavy_bag 1 64 1"), "[A bar] Training +5 Boxing XP");
    }

    @Test
    void aNewLevelTellsThePlayerToPressK() throws Exception {
        shows(new Play(Play.TEST_CONFIG).run("A hit B 1"), "[A chat] Boxing Stat Points available: 1. Press K to open Boxing Stats.");
    }

    @Test
    void statsScreenOpensFromTheCommandTheKeyAndASneakingBagClick() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        shows(play.run("A /boxingstats"), "[A screen text] Level 1", "[A screen text] Unassigned", "[A screen text] Health 0");
        shows(play.run("B key K"), "[B screen text] BOXING PROGRESSION");
        play.run("A sneak on");
        // The bag opens the stats screen only while A is sneaking; the line before turns sneaking
        // on.
        shows(play.run("A use boxing_madness:heavy_bag 1 64 1"), "[A screen text] BOXING PROGRESSION");
    }

    @Test
    void spendingAPointShowsTheNewStats() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        String out = play.run("A hit B 1", "A /boxingstats", "A click 2", "A click 5");
        // Reads only from the last "SKILL POINTS" heading on, so an earlier print of the screen
        // cannot satisfy the checks. The one point from reaching level 2 is spent on Health.
        shows(out.substring(out.lastIndexOf("SKILL POINTS")), "Available points: 0", "[A screen button 5] Health 1/33");
    }

    @Test
    void aClassesRowSetsTheWeightClass() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        shows(play.run("A /boxingstats", "A click 3", "A click 9"), "[A chat] Weight class set to Heavyweight.",
                "[A screen button 9] [SELECTED] Heavyweight");
    }

    @Test
    void aChallengeAcceptedStartsAMatchAndADeclinedOneDoesNot() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        shows(play.run("A /boxingmatch start B"), "[B chat] A challenged you to a boxing match.");
        shows(play.run("B /boxingmatch decline"), "[A chat] B declined your boxing challenge.");
        // The decline removed the challenge, so a later accept starts nothing.
        lacks(play.run("B /boxingmatch accept"), "BOXING MATCH");
        shows(play.run("A /boxingmatch start B", "B /boxingmatch accept"), "[A chat] BOXING MATCH: A vs B", "[B chat] Arena radius: 8 blocks.");
    }

    @Test
    void operatorsStartStopAndSeeMatches() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        // Console commands run at permission level 4 and print with the "console" prefix.
        shows(play.run("/boxingmatchlegacy start A B 10"), "[console chat] Started boxing match between A and B with radius 10.");
        shows(play.run("B /boxingmatchlegacy status"), "[B chat] Current boxing match vs A \u2022 arena radius 10 blocks");
        shows(play.run("/boxingmatchlegacy stop A"), "[A chat] Boxing match stopped by an operator.", "[console chat] Stopped the boxing match.");
        shows(play.run("B /boxingmatchlegacy status"), "[B chat] You are not currently in a boxing match.");
    }

    @Test
    void aLethalHitInAMatchIsAKnockoutThatEndsIt() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        shows(play.run("/boxingmatchlegacy start A B 10"), "[A chat] Boxing build: Unassigned | Health 0 | Power 0 | Defense 0 | Speed 0");
        ServerPlayer loser = play.player("B");
        // B stays within the radius of 10, so the knockout below comes from the hit and not from
        // leaving the arena.
        play.run("B move 3 64 0");
        shows(play.run("A hit B 30"), "[A chat] MATCH OVER: A wins! B was knocked out.", "[B chat] MATCH OVER: A wins! B was knocked out.",
                "[sound] entity.player.levelup at 0.0 64.0 0.0");
        assertEquals(loser, play.player("B"));
        // The same object stays registered as B and m_21223_ reads 20 again, so the lethal hit in
        // a match did not lead to a respawn.
        assertEquals(20.0F, loser.m_21223_());
    }

    @Test
    void resultsChangeRatingsAndRecords() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        // Both players start at 1000, so the equal pair moves by 16 points each way.
        shows(play.run("/boxingmatchlegacy start A B 10", "A hit B 30"), "[A chat] Record updated: +16 rating \u2192 1016",
                "[B chat] Record updated: -16 rating \u2192 984");
        shows(play.run("A /boxingrank"), "[A chat] A \u2022 #1 \u2022 Amateur", "[A chat] Rating: 1016", "[A chat] Record: 1W - 0L");
        shows(play.run("A /boxingrank b"), "[A chat] B \u2022 #2 \u2022 Amateur", "[A chat] Win rate: 0.0%");
        shows(play.run("/boxingrank leaderboard"), "[console chat] #1 A \u2022 1016 rating \u2022 1W-0L\n[console chat] #2 B \u2022 984 rating \u2022 0W-1L");
    }

    @Test
    void progressIsKeptOnRespawn() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        ServerPlayer before = play.player("B");
        play.run("B hit A 1", "A hit B 30");
        // Outside a match the lethal hit respawns B as a new object, yet the level 2 that B earned
        // by hitting A still shows.
        assertNotSame(before, play.player("B"));
        shows(play.run("B /boxingstats"), "[B screen text] Level 2");
    }

    @Test
    void configEditsApplyAtOnce() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        shows(play.run("A hit B 1"), "Hit +5 Boxing XP");
        // Replacing "= 5" changes both xp_gain_min and xp_gain_max to 7, with no restart in
        // between.
        Play.config(Play.TEST_CONFIG.replace("= 5", "= 7"));
        shows(play.run("A hit B 1"), "Hit +7 Boxing XP");
    }
}
