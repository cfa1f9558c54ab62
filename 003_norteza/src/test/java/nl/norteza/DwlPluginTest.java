/*
 * Runs DwlPlugin in StandInServer while a local HttpServer from DevBukkitSite answers its web
 * requests, because the http.proxyHost and http.proxyPort properties route the plugin's plain
 * java.net calls through it. Each test starts with an empty plugins folder and an op named Steve.
 * The tests follow the flow of /dwl search, then check by result number, then yes or no, plus
 * remove.
 */
package nl.norteza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;
import java.util.jar.JarFile;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.DevBukkitSite;
import standin.StandInServer;

/** DwlPlugin as the stand-in server loads it from target/classes, reaching the site stand-in as its proxy. */
public class DwlPluginTest {
    private static HttpServer site;
    private StandInServer server;

    @BeforeClass
    public static void startSite() throws IOException {
        // Port 0 lets the system pick a free port, read back through getAddress for the proxy
        // setting.
        site = DevBukkitSite.start(0);
        // These are JVM-wide system properties, so every test in the class, and any other code in
        // the JVM, goes through this proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    @Before
    public void start() {
        delete(new File("plugins"));
        server = StandInServer.start(new File("classes"));
        server.console("join Steve op");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bareDwlShowsHelpAndWithoutTheNodeTheUsage() {
        assertTrue(server.console("say Steve /dwl").contains("[Steve] Download Plugin Help Page!\n"));
        server.console("join Alex");
        assertTrue(server.console("say Alex /dwl back").contains("[Alex] /dwl [plugin_name] [count]\n"));
    }

    @Test
    public void searchListsWhatTheSiteFinds() {
        // Results are numbered from 1. A count of 1 limits the list to one entry, and a count that
        // is not a number gives the usage line.
        assertTrue(server.console("say Steve /dwl back").contains("[Steve] Checking Bukkit...\n[Steve] Id:1: Backpacks\n[Steve] Id:2: BackupWorlds\n"));
        assertFalse(server.console("say Steve /dwl back 1").contains("Id:2"));
        assertTrue(server.console("say Steve /dwl nothinglikeit").contains("[Steve] No plugins found!\n"));
        assertTrue(server.console("say Steve /dwl back x").contains("[Steve] /dwl [plugin_name] [count]\n"));
    }

    @Test
    public void searchWorksWhenEndOfTheWorldLoadedItsFileSysFirst() {
        server.stop();
        // Loads EndOfTheWorld's classes before DwlPlugin's; both hold nl.norteza.FileSys, so
        // search must work with whichever copy the server hands DwlPlugin.
        server = StandInServer.start(new File("../../002_norteza/target/classes"), new File("classes"));
        server.console("join Steve op");
        assertTrue(server.console("say Steve /dwl back").contains("[Steve] Id:1: Backpacks\n"));
    }

    @Test
    public void checkDescribesTheProjectAndWarnsOfAnotherVersion() {
        server.console("say Steve /dwl back");
        String backpacks = server.console("say Steve /dwl check 1");
        assertTrue(backpacks.contains("[Steve] Name of plugin found: Backpacks\n[Steve] Carry a backpack full of items with you\n"));
        assertTrue(backpacks.contains("[Steve] Do you want to download it? Yes/No\n"));
        assertFalse(backpacks.contains("not the same"));
        // The warning compares Bukkit.getBukkitVersion, here 1.4.6-R0.3, with the version the site
        // lists for the project; id 7 is past the two results.
        assertTrue(server.console("say Steve /dwl check 2").contains("you are running 1.4.6-R0.3 and the plugin is 1.4.5-R1.0\n"));
        assertTrue(server.console("say Steve /dwl check 7").contains("[Steve] No plugin found!\n"));
    }

    @Test
    public void yesDownloadsTheCheckedProjectsFile() throws IOException {
        assertTrue(server.console("say Steve /dwl yes").contains("[Steve] Nothing selected for download... try /download\n"));
        server.console("say Steve /dwl back", "say Steve /dwl check 1");
        assertTrue(server.console("say Steve /dwl yes").contains("[Steve] Plugin Downloaded into Plugins folder, reload to activate it!\n"));
        // The jar is written as plugins/<name>.jar, and reading its plugin.yml back shows real
        // bytes arrived.
        JarFile jar = new JarFile("plugins/Backpacks.jar");
        assertTrue(new Scanner(jar.getInputStream(jar.getEntry("plugin.yml"))).useDelimiter("\\A").next().contains("name: Backpacks\n"));
        jar.close();
        // A new search replaces the list, and its first result has no file to download.
        server.console("say Steve /dwl chest", "say Steve /dwl check 1");
        assertTrue(server.console("say Steve /dwl yes").contains("[Steve] No Download found for this plugin!\n"));
    }

    @Test
    public void noDropsTheSelection() {
        server.console("say Steve /dwl back", "say Steve /dwl check 1");
        assertTrue(server.console("say Steve /dwl no").contains("[Steve] Ok, nothing downloaded.\n"));
        assertTrue(server.console("say Steve /dwl yes").contains("Nothing selected for download"));
    }

    @Test
    public void removeDeletesThePluginJar() throws IOException {
        new File("plugins/Old.jar").createNewFile();
        assertTrue(server.console("say Steve /dwl remove Old").contains("[Steve] File Deleted, Reload is needed!\n"));
        assertFalse(new File("plugins/Old.jar").exists());
        assertTrue(server.console("say Steve /dwl remove Old").contains("[Steve] Cant find the plugin.\n"));
        new File("Outside.jar").createNewFile();
        // A name that climbs out with ../ is refused, and the jar outside the plugins folder
        // stays.
        assertTrue(server.console("say Steve /dwl remove ../Outside").contains("[Steve] Cant find the plugin.\n"));
        assertTrue(new File("Outside.jar").exists());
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
