/*
 * Checks ratings, divisions, leaderboard order and size, unknown names, and records surviving a
 * world save.
 */
package com.example.boxingprogression;

import static com.example.boxingprogression.Play.lacks;
import static com.example.boxingprogression.Play.shows;

import org.junit.jupiter.api.Test;

class RankingRulesTest {
    @Test
    void aFavouriteWinsFewerPointsAndDivisionsFollowTheRating() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("/boxingmatchlegacy start A B 10", "A hit B 30");
        // After one win A is at 1016 and B at 984, so A is now the favourite and gains only 15.
        shows(play.run("/boxingmatchlegacy start A B 10", "A hit B 30"), "[A chat] Record updated: +15 rating \u2192 1031", "[B chat] Record updated: -15 rating \u2192 969");
        for (int i = 0; i < 7; i++) play.run("/boxingmatchlegacy start A B 10", "A hit B 30");
        // Nine straight wins are expected to leave A at 1103 and B at 897, with the divisions
        // named for each.
        shows(play.run("/boxingrank A", "/boxingrank B"), "A \u2022 #1 \u2022 Contender", "Rating: 1103", "B \u2022 #2 \u2022 Rookie", "Rating: 897");
    }

    @Test
    void theLeaderboardIsSortedAndLimited() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("join C", "C move 1 64 0");
        play.run("/boxingmatchlegacy start A B 10", "A hit B 30", "/boxingmatchlegacy start C B 10", "C hit B 30");
        String out = play.run("/boxingrank leaderboard 2");
        // C beat B after B had dropped to 984, gaining 15 to A's 16, so C ranks second. The limit
        // of 2 leaves no third line.
        shows(out, "#1 A \u2022 1016 rating \u2022 1W-0L\n[console chat] #2 C \u2022 1015 rating \u2022 1W-0L");
        lacks(out, "#3");
        shows(play.run("/boxingrank leaderboard 26"), "[console fail] Integer must not be more than 25");
    }

    @Test
    void anUnknownNameHasNoRecord() throws Exception {
        shows(new Play(Play.TEST_CONFIG).run("/boxingrank Zed"), "[console fail] No boxing match record found for Zed.");
    }

    @Test
    void recordsSurviveSavingAndLoadingTheWorld() throws Exception {
        Play play = new Play(Play.TEST_CONFIG);
        play.run("/boxingmatchlegacy start A B 10", "A hit B 30");
        // Saves the m_8895_() data of the m_129783_() level, then reads the record again.
        play.game.server.m_129783_().m_8895_().save();
        shows(play.run("/boxingrank B"), "B \u2022 #2 \u2022 Amateur", "Rating: 984", "Record: 0W - 1L");
    }
}
