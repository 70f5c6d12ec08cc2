package com.example.boxingprogression;

import static com.example.boxingprogression.Play.lacks;
import static com.example.boxingprogression.Play.shows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boxingexample.BoxingExample;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** One test for each job in jobs.md, run through the example. */
class JobsTest {
    @Test
    void loadWritesTheDefaultConfigAndRegistersTheCommands() throws Exception {
        Files.deleteIfExists(Play.CONFIG);
        List<String> out = new ArrayList<>();
        BoxingExample game = new BoxingExample(out::add);
        shows(Files.readString(Play.CONFIG), "total_xp_to_level_100 = 1000000", "xp_gain_min = 1", "xp_gain_max = 5",
                "xp_gain_cooldown_seconds = 5.0", "default_match_radius = 8");
        for (String command : new String[] {"/boxingstats", "/boxingrank leaderboard", "/boxingmatch accept", "/boxingmatchlegacy status"}) {
            game.run(command);
        }
        assertTrue(out.size() >= 4, String.join("\n", out));
        lacks(String.join("\n", out), "Unknown or incomplete command");
    }
}
