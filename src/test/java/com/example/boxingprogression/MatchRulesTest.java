/*
 * Checks match rules: stat scaling of hits, refusals of player and operator starts with their
 * messages, and the ways a match is lost.
 */
package com.example.boxingprogression;

import static com.example.boxingprogression.Play.lacks;
import static com.example.boxingprogression.Play.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MatchRulesTest {
    @Test
    void powerAndDefenseScaleHitsBetweenOpponentsOnly() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("join C");
        play.data("A", "power_stat", 20);
        play.data("B", "defense_stat", 20);
        play.run("/boxingmatchlegacy start A B 10", "A hit B 10", "A hit C 10");
        // The expected value scales a hit of 10 by 1.15 for A's 20 power points and by 0.9 for B's
        // 20 defense points, then subtracts it from 20.
        assertEquals(20.0F - 10.0F * 1.15F * 0.9F, play.player("B").m_21223_(), 1e-4);
        // C is not A's opponent, so C takes the plain 10.
        assertEquals(10.0F, play.player("C").m_21223_());
    }

    @Test
    void challengesAreRefusedWithTheirMessages() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("join C");
        shows(play.run("A /boxingmatch start A"), "[A fail] You cannot challenge yourself.");
        shows(play.run("A /boxingmatch accept", "A /boxingmatch decline"), "[A fail] You do not have a pending boxing challenge.\n[A fail] You do not have a pending boxing challenge.");
        // The accept fails because C, who made the challenge, logged out in between.
        shows(play.run("C /boxingmatch start B", "C logout", "B /boxingmatch accept"), "[B fail] The challenger is no longer online.");
    }

    @Test
    void operatorMatchesAreRefusedWithTheirMessages() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("join C");
        // Run by player A rather than the console, the operator command is not recognized at all.
        shows(play.run("A /boxingmatchlegacy start A B 10"), "[A fail] Unknown or incomplete command");
        shows(play.run("/boxingmatchlegacy start A A 10"), "[console fail] A player cannot box themselves.");
        shows(play.run("C move 0 64 0 the_nether", "/boxingmatchlegacy start A C 10"), "[console fail] Both players must be in the same dimension to start a match.");
        // C is 30 blocks from A, too far apart for a radius of 10.
        shows(play.run("C move 30 64 0", "/boxingmatchlegacy start A C 10"), "[console fail] The players are too far apart for that arena radius.");
        play.run("/boxingmatchlegacy start A B 10");
        shows(play.run("/boxingmatchlegacy start C B 20"), "[console fail] One of those players is already in a boxing match.");
        shows(play.run("/boxingmatchlegacy stop C"), "[console fail] C is not in a boxing match.");
    }

    @Test
    void leavingTheArenaOrItsDimensionLoses() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("/boxingmatchlegacy start A B 10");
        // The test expects a move to x 10, z -10, ten blocks up to stay in the arena, while x 11
        // below ends the match.
        lacks(play.run("A move 10 74 -10"), "MATCH OVER");
        shows(play.run("A move 11 64 0"), "[B chat] MATCH OVER: B wins! A left the arena.");
        play.run("A move 0 64 0", "/boxingmatchlegacy start A B 10");
        shows(play.run("B move 0 64 0 the_nether"), "[A chat] MATCH OVER: A wins! B left the arena.");
    }

    @Test
    void disconnectingLoses() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("/boxingmatchlegacy start A B 10");
        // A loss by disconnecting still updates the records.
        shows(play.run("A logout"), "[B chat] MATCH OVER: B wins! A disconnected.", "[B chat] Record updated: +16 rating");
    }
}
