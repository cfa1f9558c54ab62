/*
 * Drives EndOfTheWorld through StandInServer's console lines and counts what they print: the
 * two-player start, the lightning, TNT, lava and mob spawns over tick batches, the win that
 * unloads hell and gives saved items back, and malformed item entries. Each test starts without a
 * plugins folder, so enable writes the default config and a data.dat of "0". The fakeRespawn test
 * calls EOTW directly on a player built outside the console.
 */
package nl.norteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** EndOfTheWorld as the stand-in server loads it from target/classes, driven by console lines. */
public class EndOfTheWorldTest {
    private StandInServer server;

    @Before
    public void start() {
        delete(new File("plugins"));
        server = StandInServer.start(new File("classes"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void enableWritesTheConfigAndResetsTheData() throws IOException {
        assertTrue(read("plugins/EndOfTheWorld/config.yml").contains("- 35:14,3\n"));
        assertEquals("0", read("plugins/EndOfTheWorld/data.dat"));
        assertTrue(server.console("/eotw").contains("[CONSOLE] /eotw start\n"));
    }

    @Test
    public void startSendsEveryoneToHellWhereItsTasksRun() {
        server.console("join Ann");
        assertTrue(server.console("say Ann /eotw start").contains("[Ann] Need at least 2 players to start!\n"));
        server.console("join Bob", "put Ann 3 1 7");
        String start = server.console("say Ann /eotw start");
        assertTrue(start.contains("[hell] world created\n"));
        assertTrue(start.contains("[Bob] teleported to hell 0,64,0\n[Bob] The end of the world has begun!\n"));
        // Ann's three of item 1 in slot 3 are gone, and she now holds only the starting items from
        // the default config, the 35:14 x 3 entry among them.
        assertTrue(server.console("inv Ann").contains("36 slots: 0=ItemStack{272 x 1} 1=ItemStack{297 x 5} 2=ItemStack{35:14 x 3} armor"));
        assertTrue(server.console("say Bob /eotw start").contains("[Bob] A game is already running!\n"));
        World hell = Bukkit.getWorlds().get(1);
        // Tick batches build on each other. After 699 ticks, lava is still off, the hell world's
        // time is between 18000 and 18500, and two TNT have spawned. One more tick turns lava on.
        String early = server.console("tick 699");
        assertTrue(early.contains("[hell] lightning strikes at hell"));
        assertTrue(hell.getTime() >= 18000 && hell.getTime() <= 18500);
        assertEquals(2, count(early, "TNTPrimed spawned"));
        assertFalse(early.contains("Lava On!"));
        assertTrue(server.console("tick 1").contains("Lava On!"));
        String mobs = server.console("tick 1300");
        assertEquals(6, count(mobs, "Zombie spawned"));
        assertEquals(6, count(mobs, "Wolf spawned"));
        assertEquals(4, count(mobs, "Skeleton spawned"));
        assertEquals(8 + 12, count(server.console("tick 4000"), "TNTPrimed spawned"));
    }

    @Test
    public void lightningStrikesEachPlayerInTurnOnTheServersTicksAndSparesWhoLeft() {
        server.console("join Ann", "join Bob", "join Cat", "say Ann /eotw start");
        // With three players, 100 ticks give five strikes; after Ann quits, the next 600 give 18
        // and print no exception, so a player who left causes no error.
        assertEquals(5, count(server.console("tick 100"), "lightning strikes"));
        server.console("quit Ann");
        String later = server.console("tick 600");
        assertEquals(17 + 1, count(later, "lightning strikes"));
        assertFalse(later.contains("Exception"));
    }

    @Test
    public void lavaFallsOncePerChunkWhileLavaModeIsOn() {
        server.console("join Ann", "join Bob", "say Ann /eotw start");
        // Before tick 700 a move sets no block. Ann's moves to 41,41 and 42,42 land in one chunk,
        // as 41/16 and 42/16 are both 2. Lava mode is on by then, so the first move sets 21 blocks
        // and the second none. The earlier move to 40,40 was made before lava mode.
        assertEquals(0, count(server.console("move Ann 40 64 40"), "block 10 set"));
        server.console("tick 700");
        assertEquals(21, count(server.console("move Ann 41 64 41"), "[hell] block 10 set at"));
        assertEquals(0, count(server.console("move Ann 42 64 42"), "block 10 set"));
    }

    @Test
    public void onlyEotwRunsInHell() {
        server.console("join Ann", "join Bob");
        assertTrue(server.console("say Ann /nothing").contains("[Ann] Unknown command."));
        server.console("say Ann /eotw start");
        // Once the game runs, commands other than /eotw are turned away, while /eotw itself still
        // answers.
        assertTrue(server.console("say Ann /nothing").contains("[Ann] Cant do commands in game!\n"));
        assertTrue(server.console("say Ann /eotw start").contains("[Ann] A game is already running!\n"));
    }

    @Test
    public void theLastOneStandingWinsAndTheDeadGetTheirThingsBack() {
        server.console("join Ann", "join Bob", "put Ann 0 1 7", "put Bob 0 3 9", "say Ann /eotw start");
        // Bob's death leaves Ann alone, so she wins and returns to the first world's spawn, and
        // hell unloads. She gets her saved item back plus the winning items. No task spawns
        // anything afterwards, and Bob's saved item waits for his respawn.
        String death = server.console("die Bob");
        assertTrue(death.contains("[Ann] You have won the game!\n[Ann] teleported to world 0,64,0\n"));
        assertTrue(death.contains("[hell] world unloaded\n"));
        assertTrue(server.console("inv Ann").contains("slots: 0=ItemStack{1 x 7} 1=ItemStack{264 x 5} 2=ItemStack{35:5 x 1} armor"));
        assertFalse(server.console("tick 2000").contains("spawned"));
        server.console("respawn Bob");
        assertTrue(server.console("inv Bob").contains("slots: 0=ItemStack{3 x 9} armor"));
    }

    @Test
    public void leavingPutsThePlayerBackWithItsThingsAndTheLastOneWins() {
        server.console("join Ann", "join Bob", "put Bob 0 3 9");
        Player bob = Bukkit.getPlayer("Bob");
        // Armor is set by hand because no console line gives it; after Bob quits, his saved item
        // and that armor are back on him.
        bob.getInventory().setArmorContents(new ItemStack[] { new ItemStack(310, 1), null, null, null });
        server.console("say Ann /eotw start");
        String quit = server.console("quit Bob");
        assertTrue(quit.contains("[Bob] teleported to world 0,64,0\n"));
        assertTrue(quit.contains("[Ann] You have won the game!\n"));
        assertTrue(bob.getInventory().toString().contains("3=ItemStack{3 x 9} armor: [ItemStack{310 x 1}, null, null, null]"));
    }

    @Test
    public void itemEntriesTakeBothFormsAndSkipMalformedOnes() throws IOException {
        server.stop();
        // Written before the restart so enable reads it. "oops" lacks the comma and "5:x,1" has a
        // part that is not a number. Each list with a bad entry reports the error, and its good
        // entries are still handed out.
        Files.write(Paths.get("plugins/EndOfTheWorld/config.yml"),
                "items:\n- 35:14,3\n- oops\n- 272,1\nwinning:\n- 5:x,1\n- 264,2\n".getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(new File("classes"));
        server.console("join Ann", "join Bob");
        assertTrue(server.console("say Ann /eotw start").contains("Error with config items!\n"));
        assertTrue(server.console("inv Ann").contains("slots: 0=ItemStack{35:14 x 3} 1=ItemStack{272 x 1} armor"));
        assertTrue(server.console("die Bob").contains("Error with config items!\n"));
        assertTrue(server.console("inv Ann").contains("slots: 0=ItemStack{264 x 2} armor"));
    }

    @Test
    public void fakeRespawnRestoresWhatWasSavedOnce() {
        Player ann = new Player("Ann", false, Bukkit.getWorlds().get(0).getSpawnLocation());
        ann.getInventory().addItem(new ItemStack(272, 1));
        EOTW.playerInv.put("Ann", new ItemStack[] { null, new ItemStack(1, 7) });
        EOTW.playerArmor.put("Ann", new ItemStack[] { new ItemStack(310, 1), null, null, null });
        // The saved array has the item at index 1, yet it lands in slot 0, and the item Ann held
        // is gone; a second call finds nothing saved, so the entries are used once.
        EOTW.fakeRespawn(ann);
        assertEquals("\"Inventory\", 36 slots: 0=ItemStack{1 x 7} armor: [ItemStack{310 x 1}, null, null, null]", ann.getInventory().toString());
        EOTW.fakeRespawn(ann);
        assertEquals("\"Inventory\", 36 slots: armor: [null, null, null, null]", ann.getInventory().toString());
    }

    private static int count(String text, String part) {
        // Splitting on the quoted text with limit -1 keeps trailing empty parts, so a match at the
        // very end counts: "a x b x" split on " x" gives "a", " b", "" and a count of 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
