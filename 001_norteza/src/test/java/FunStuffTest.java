/*
 * Runs the FunStuff plugin inside StandInServer, which loads it from the "classes" folder and
 * takes console lines such as join, say, put, perm, move, tick and stop, handing back the text
 * they produced for the asserts to search. Each test starts with no plugins folder, so enable
 * writes a fresh config.yml and data files, and each test ends by stopping the server. The config
 * helper swaps one exact piece of config.yml and sends /funstuff reload, so a setting changes
 * mid-test without a restart. The last tests call FunStuff, Siri and TickMod directly and reach
 * the private convertString by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import nl.norteza.FunStuff;
import nl.norteza.Siri;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.WorldCreator;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** FunStuff as the stand-in server loads it from target/classes, driven by console lines. */
public class FunStuffTest {
    private static final String DATA = "plugins/FunData/DontEdit/";
    private StandInServer server;

    @Before
    public void start() {
        // Wiping the folder first makes each test see a first enable, so nothing an earlier test
        // saved, such as a backpack or a .chat file, can change what it observes.
        delete(new File("plugins"));
        server = StandInServer.start(new File("classes"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void enableWritesConfigAndDataFilesAndStopSavesThem() throws IOException {
        assertTrue(read("plugins/FunData/config.yml").contains("    Radius: 50\n"));
        assertTrue(read(DATA + "ItemList.text").contains("STONE : 1\n"));
        // Joins an op, holds back his chat, opens the backpack, puts three of item 1 in slot 0 and
        // closes it, then stops the server; after that stop, each of the three files below must
        // hold some content.
        server.console("join Steve op", "say Steve /chat stop", "say Steve /backpack", "put Steve 0 1 3", "close Steve", "stop");
        for (String saved : new String[] { "data.dat", "backpack.dat", "workbench.dat" }) {
            assertTrue(saved, new File(DATA + saved).length() > 0);
        }
    }

    @Test
    public void anUnwritableLogLeavesThePluginWorking() {
        // Restarts with log.txt made as a directory, so the plugin cannot open its log as a file;
        // enable must still write config.yml and /miri must still answer.
        server.stop();
        delete(new File("plugins"));
        new File("plugins/FunData/log.txt").mkdirs();
        server = StandInServer.start(new File("classes"));
        assertTrue(new File("plugins/FunData/config.yml").exists());
        server.console("join Steve op");
        assertTrue(server.console("say Steve /miri hello").contains("[MIRI] Hi...\n"));
    }

    @Test
    public void workbenchOpensWithTheNodeWhenEnabled() throws IOException {
        server.console("join Alex");
        // Alex is not an op. He is refused without the node and gets a "Crafting" window once it
        // is granted. After WorkBench is turned off he gets the disabled message, although he
        // still holds the node.
        assertTrue(server.console("say Alex /workbench").contains("[Alex] No permission.\n"));
        server.console("perm Alex FunStuff.workbench");
        assertTrue(server.console("say Alex /workbench").contains("[Alex] opened window \"Crafting\""));
        config("WorkBench: true", "WorkBench: false");
        assertTrue(server.console("say Alex /workbench").contains("[Alex] WorkBench is disabled in this server!"));
    }

    @Test
    public void backpackKeepsItsItemsAcrossWindowsAndRestarts() {
        server.console("join Steve op");
        assertTrue(server.console("say Steve /backpack").contains("[Steve] opened window \"Steve\", 54 slots:\n"));
        server.console("put Steve 5 264 2", "close Steve");
        // A close event for a different 27-slot inventory that only shares the title "Steve" and
        // has no player; the next /backpack must still show two of item 264 in slot 5, so this
        // event must not replace the saved contents.
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(Bukkit.getServer().createInventory(null, 27, "Steve")));
        assertTrue(server.console("say Steve /backpack").contains("\"Steve\", 54 slots: 5=ItemStack{264 x 2}\n"));
        server.console("close Steve", "stop");
        server = StandInServer.start(new File("classes"));
        server.console("join Steve op");
        assertTrue(server.console("say Steve /backpack").contains("\"Steve\", 54 slots: 5=ItemStack{264 x 2}\n"));
    }

    @Test
    public void backpackSizeIsTheLargestSizeNodeHeldAndNeedsUseAndConfig() throws IOException {
        server.console("join Alex");
        assertTrue(server.console("say Alex /backpack").contains("[Alex] No permission.\n"));
        server.console("perm Alex FunStuff.backpack.use");
        assertTrue(server.console("say Alex /backpack").contains("\"Alex\", 27 slots"));
        // Both size nodes are granted, 54 first, and the window has 54 slots, the larger of the
        // two.
        server.console("perm Alex FunStuff.backpack.54", "perm Alex FunStuff.backpack.36");
        assertTrue(server.console("say Alex /backpack").contains("\"Alex\", 54 slots"));
        // After Alex rejoins, the test grants only the use node again, yet the window keeps 54
        // slots and the item in slot 40, so a stored backpack keeps the size it was saved with.
        server.console("put Alex 40 264 2", "close Alex", "join Alex", "perm Alex FunStuff.backpack.use");
        assertTrue(server.console("say Alex /backpack").contains("\"Alex\", 54 slots: 40=ItemStack{264 x 2}\n"));
        config("Inventory:\n    Enabled: true", "Inventory:\n    Enabled: false");
        assertTrue(server.console("say Alex /backpack").contains("[Alex] Backpack is disabled in this server!"));
    }

    @Test
    public void restrictedChatReachesOnlyPlayersNearbyUnlessAnOpSpeaks() throws IOException {
        config("RestrictedChat:\n    Enabled: false", "RestrictedChat:\n    Enabled: true");
        // Ann and Cat start at the spawn, Bob is 10 blocks away and Max, an op, is 300 blocks
        // away; Cat is then moved into another world. Ann's line reaches only Bob: Max is too far
        // although he is an op, and Cat is in another world.
        server.console("join Ann", "join Bob", "join Cat", "join Max op", "move Bob 0 64 10", "move Max 0 64 300");
        Bukkit.getPlayer("Cat").teleport(new Location(Bukkit.createWorld(new WorldCreator("other")), 0, 64, 0));
        String heard = server.console("say Ann hi");
        assertTrue(heard.contains("[Bob] <Ann> hi\n"));
        assertFalse(heard.contains("[Cat] <Ann>"));
        assertFalse(heard.contains("[Max] <Ann>"));
        assertFalse(server.console("tick 20").contains("No one heard you"));
        server.console("say Cat anyone");
        // Bob heard Ann, so no notice came after her line, but Cat spoke alone in her world and
        // gets it after 20 ticks.
        assertTrue(server.console("tick 20").contains("[Cat] [Chat] No one heard you.\n"));
        // Max's line reaches Cat in another world, so the limit does not hold when an op speaks.
        assertTrue(server.console("say Max hello").contains("[Cat] <Max> hello\n"));
    }

    @Test
    public void heldBackChatIsSavedThenReplayedOnce() throws IOException {
        // With Bob holding back his chat, Ann's line is not shown to him but is written to
        // Bob.chat.
        server.console("join Ann", "join Bob", "perm Bob FunStuff.chat", "say Bob /chat stop");
        assertFalse(server.console("say Ann hi").contains("[Bob] <Ann> hi"));
        assertEquals("<Ann> hi\n", read(DATA + "Bob.chat"));
        // /chat go replays the file between two rule lines and deletes it, so a second go finds
        // nothing; any other argument gets the usage line.
        assertTrue(server.console("say Bob /chat go").contains("[Bob] -----------Missed chat--------------\n[Bob] <Ann> hi\n[Bob] -----"));
        assertFalse(new File(DATA + "Bob.chat").exists());
        assertTrue(server.console("say Bob /chat go").contains("[Bob] No missed chat!\n"));
        assertTrue(server.console("say Bob /chat now").contains("[Bob] /chat stop|go\n"));
    }

    @Test
    public void everyHeldBackPlayerMissesTheLineAndItCanBeDroppedUnseen() throws IOException {
        // With both holding back, Ann's own line is shown to no one yet saved for Bob; with
        // ShowMissedChat off, Bob's /chat go prints nothing from it but still deletes the file.
        server.console("join Ann", "join Bob", "perm Ann FunStuff.chat", "perm Bob FunStuff.chat", "say Ann /chat stop", "say Bob /chat stop");
        assertFalse(server.console("say Ann hi").contains("<Ann> hi"));
        assertEquals("<Ann> hi\n", read(DATA + "Bob.chat"));
        config("ShowMissedChat: true", "ShowMissedChat: false");
        assertFalse(server.console("say Bob /chat go").contains("<Ann> hi"));
        assertFalse(new File(DATA + "Bob.chat").exists());
    }

    @Test
    public void reloadRereadsTheConfigFile() throws IOException {
        server.console("join Steve op");
        String config = read("plugins/FunData/config.yml");
        Files.write(Paths.get("plugins/FunData/config.yml"), config.replace("Miri:\n    Enabled: true", "Miri:\n    Enabled: false").getBytes(StandardCharsets.UTF_8));
        assertTrue(server.console("/funstuff reload").contains("[CONSOLE] FunStuff Reloaded!\n"));
        assertTrue(server.console("say Steve /miri hello").contains("[Steve] Miri is disabled in this server!\n"));
    }

    @Test
    public void miriAnswersEachKindOfQuestion() {
        server.console("join Steve op", "join Alex");
        // The new world starts at tick 0, which reads as 6:00 AM; the same question from the
        // console is refused, as a player is needed.
        assertTrue(server.console("say Steve /miri what time").contains("[Steve] [MIRI] The time right now is: 6:00 AM\n"));
        assertTrue(server.console("/miri what time").contains("[CONSOLE] Only players can do this!\n"));
        assertTrue(server.console("say Steve /miri hello").contains("[MIRI] Hi...\n"));
        assertTrue(server.console("say Steve /miri what can you do").contains("[MIRI] And i can tell a joke!\n"));
        // The joke is picked at random, so the pattern accepts any of four openings; (?s) lets .*
        // cross line breaks.
        assertTrue(server.console("say Steve /miri tell me a joke").matches("(?s).*\\[MIRI\\] (More Jokes|A french fry|What did the fish|Where does).*"));
        server.console("storm on");
        assertTrue(server.console("say Steve /miri whats the weather").contains("The weather outside is bad, its raining\n"));
        server.console("storm off");
        assertTrue(server.console("say Steve /miri whats the weather").contains("The weather outside is good! Sunshine!\n"));
        assertTrue(server.console("say Steve /miri 2 + 3").contains("The answer is 5\n"));
        assertTrue(server.console("say Steve /miri 4 times 3").contains("The answer is 12\n"));
        assertTrue(server.console("say Steve /miri 7 - 2").contains("The answer is 5\n"));
        assertTrue(server.console("say Steve /miri 7 / 2").contains("The answer is 3\n"));
        String error = server.console("say Steve /miri 1.5 + 2");
        assertTrue(error.contains("[Error]I could not calculate it!"));
        assertFalse(error.contains("The answer"));
        // A result of 0 comes with the "or i could not calculate it" wording, unlike the non-zero
        // answers above; 7 / 2 giving 3 shows division is on whole numbers.
        assertTrue(server.console("say Steve /miri 2 - 2").contains("The answer is 0 or i could not calculate it!\n"));
        assertTrue(server.console("say Steve /miri sing").contains("I dont know what you mean with \"sing \"\n"));
        assertTrue(server.console("say Steve /miri").contains("[MIRI] Here!\n"));
        assertTrue(server.console("say Alex /miri hello").contains("[Alex] No permission.\n"));
    }

    @Test
    public void tickModParsesWorldTicks() {
        // One hour is 1000 ticks counted from 6:00 AM, so 18000 ticks is 18 hours later, midnight,
        // written 12:00 AM.
        assertEquals("6:00 AM", TickMod.parse(0));
        assertEquals("12:00 AM", TickMod.parse(18000));
    }

    @Test
    public void parseTimeWrapsAtNoonAndMidnightAndPadsMinutes() {
        // 6000 ticks is six hours past 6 AM, noon; 19000 is 25 hours, wrapping to 1 AM; 23999 is 5
        // hours 59.94 minutes past midnight, cut to 5:59; 50 ticks is 50 × 60 / 1000 = 3 minutes,
        // padded to 6:03.
        assertEquals("12:00 PM", Siri.parseTime(6000));
        assertEquals("1:00 AM", Siri.parseTime(19000));
        assertEquals("5:59 AM", Siri.parseTime(23999));
        assertEquals("6:03 AM", Siri.parseTime(50));
    }

    @Test
    public void backpackTextKeepsSlotsAmountsAndSize() throws Exception {
        Inventory pack = Bukkit.getServer().createInventory(null, 45, "Steve");
        pack.setItem(0, new ItemStack(1, 3));
        ItemStack sword = new ItemStack(276, 1);
        sword.setDurability((short) 5);
        sword.addUnsafeEnchantment(Enchantment.getById(16), 3);
        pack.setItem(44, sword);
        String text = FunStuff.convertInven(pack);
        // Each item is written as id:amount:slot:durability, then any enchantment as id=level.
        // Items are joined by commas, and "!size" comes last. Slot 0's item has durability 0 and
        // no enchantment part. The inventory is rebuilt titled "Chest", since the text keeps the
        // size but not the title.
        assertEquals("1:3:0:0,276:1:44:5:16=3,!45", text);
        Method convertString = FunStuff.class.getDeclaredMethod("convertString", String.class);
        convertString.setAccessible(true);
        Inventory back = (Inventory) convertString.invoke(null, text);
        assertEquals("\"Chest\", 45 slots: 0=ItemStack{1 x 3} 44=ItemStack{276:5 x 1 {Enchantment[16]=3}}", back.toString());
        assertEquals("\"Chest\", 27 slots: 0=ItemStack{1 x 3}", convertString.invoke(null, "1:3:0,!27").toString());
    }

    /** Edits the config file, then reloads it as an op would. */
    private void config(String from, String to) throws IOException {
        // Asserting first that the from text is present, with it as the message, makes a changed
        // default fail here instead of silently leaving the setting as it was.
        String config = read("plugins/FunData/config.yml");
        assertTrue(from, config.contains(from));
        Files.write(Paths.get("plugins/FunData/config.yml"), config.replace(from, to).getBytes(StandardCharsets.UTF_8));
        server.console("/funstuff reload");
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion;
        // children go first because File.delete cannot remove a folder that still has entries.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
