/*
 * Runs the plugin inside a StandInServer that load builds once in a temporary directory, with
 * Countdown switched off. Each test feeds server lines through run, which executes them one by one
 * on the server's single main thread, waiting for each, then fetches a player whose recorded
 * messages and location the assertions read. Every test shares the server, its players, its worlds
 * and the plugin configuration, so tests that change a setting set it back at their end.
 */
package de.lantetro.justanotherrandomtp;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import standin.StandInServer.StandInPlayer;

class JustAnotherRandomTPTest {
    static Path dir;
    static StandInServer server;
    static FileConfiguration config;

    @BeforeAll
    static void load() throws Exception {
        dir = Files.createTempDirectory("jartp");
        // Seeded with enabled: false before loading; the enable test checks that a serverUuid was
        // added to this file.
        Files.write(Files.createDirectories(dir.resolve("plugins/bStats")).resolve("config.yml"), "enabled: false".getBytes());
        server = new StandInServer(dir.toFile());
        server.load(JustAnotherRandomTPTest.class.getClassLoader());
        config = JustAnotherRandomTP.getPlugin().getConfig();
        config.set("Countdown", false);
    }

    static StandInPlayer run(String name, String... lines) {
        for (String line : lines) {
            // The get waits for the line to finish on the main thread, and assertDoesNotThrow
            // fails the test if the line threw.
            assertDoesNotThrow(() -> server.main.submit(() -> server.run(line)).get());
        }
        // Lookup falls back to a case-insensitive prefix match and gives null when nothing
        // matches.
        return (StandInPlayer) server.getPlayer(name);
    }

    @Test
    void enable() throws Exception {
        assertTrue(new String(Files.readAllBytes(dir.resolve("plugins/bStats/config.yml"))).contains("serverUuid"));
        assertTrue(Files.exists(dir.resolve("plugins/JustAnotherRandomTP/config.yml")));
    }

    @Test
    void self() {
        StandInPlayer p = run("Al", "join Al world jartp.self", "Al /rtp");
        assertTrue(p.messages.get(0).endsWith("X: " + p.location.getX() + " Y: 65.0 Z: " + p.location.getZ()));
    }

    @Test
    void other() {
        // Di holds jartp.other, Ed holds no permission, Fe holds jartp.bypass and Gi is dead; "gi"
        // reaches Gi through the prefix match.
        StandInPlayer p = run("Ed", "join Di world jartp.other", "join Ed", "join Fe jartp.bypass", "join Gi", "kill Gi",
                "Di /rtp Ed", "Di /rtp Di", "Di /rtp Nobody", "Di /rtp gi", "Di /rtp Fe", "Ed /rtp", "Ed /rtp Di");
        // Ed's list holds Di's teleport notice, then refusals for both of Ed's own commands.
        assertLinesMatch(asList("(?s).*by .bDi .* Z: " + p.location.getZ(), ".*permissions to do that!", ".*permissions to do that!"), p.messages);
        assertLinesMatch(asList(".*nether!", ".*nether!"), run("Cy", "join Cy world_nether jartp.self jartp.other", "Cy /rtp", "Cy /rtp Di", "Di /rtp Cy").messages);
        assertLinesMatch(asList("(?s).*teleport .bEd .*", "(?s).*to a random location.*", ".*offline!", ".*Gi .cis dead!",
                ".*Fe .ccan't be teleported!", ".*nether!"), run("Di").messages);
    }

    @Test
    void usage() {
        assertTrue(run("Hu", "join Hu", "Hu /rtp a b").messages.get(0).endsWith("Usage: /rtp <Player>"));
    }

    @Test
    void console() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        run("", "rtp");
        System.setOut(stdout);
        assertTrue(out.toString().trim().endsWith("Only players can do that!"));
    }

    @Test
    void settings() {
        // x and z from -1 and 0; water on 0, 0.
        config.set("RandomTeleportRadiusX", 1);
        config.set("RandomTeleportRadiusZ", 1);
        // Water at y 80 raises the highest block of column 0, 0 from 64 to 80.
        server.worlds.get("world").place(0, 80, 0, Material.WATER);
        StandInPlayer p = run("Jo", "join Jo world jartp.self");
        for (int i = 0; i < 20; i++) {
            run("Jo", "Jo /rtp");
            assertTrue(asList(-1.0, 0.0).containsAll(asList(p.location.getX(), p.location.getZ())));
            // Of the four columns, only 0, 0 sums to 0 or more, so this fails if the water column
            // is ever chosen, and Y must sit just above the top stone at 64.
            assertTrue(p.location.getX() + p.location.getZ() < 0 && p.location.getY() == 65);
        }
        config.set("RandomTeleportRadiusX", 1000);
        config.set("RandomTeleportRadiusZ", 1000);
    }

    @Test
    void countdown() throws Exception {
        config.set("Countdown", true);
        config.set("CountdownTime", 4);
        StandInPlayer p = run("Ki", "join Ki world jartp.self jartp.other", "join Li", "Ki /rtp", "Ki /rtp Li");
        // Each of Ki's two commands gives Ki one countdown notice, and Li has none yet.
        assertTrue(p.messages.get(1).endsWith("Teleporting in \u00a7b4") && p.messages.size() + run("Li").messages.size() == 2);
        // On the main thread, after four ticks (200 ms).
        server.main.schedule(() -> 0, 300, TimeUnit.MILLISECONDS).get();
        // The delayed tasks add three messages between Ki and Li.
        assertEquals(5, p.messages.size() + run("Li").messages.size());
        config.set("Countdown", false);
    }
}
