/*
 * Checks the plug-in's start and stop and its file commands. It covers the three YAML files
 * written on enabling, the log line written on disabling, the console reply to the bare command,
 * reload, save and the colours list.
 */
package cz.bridadex.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class StartTest extends ServerTest {

    @Test
    void enableWritesTheThreeFilesAndDisableRuns() throws Exception {
        Map<?, ?> config = new Yaml().load(read("config.yml"));
        // The eight default blocks appear in this order in config.yml.
        assertEquals("[D, G, I, C, L, R, S, E]", ((Map<?, ?>) config.get("blocks")).keySet().toString());
        assertEquals("{default={blocks=DGICLRSE}}", config.get("groups").toString());
        // players.yml starts with just the default player.
        assertEquals("{default={group=default, range=8, enabled=true, blocks=DGS}}", new Yaml().load(read("players.yml")).toString());
        assertTrue(read("translations.yml").contains("Notifying was enabled"));

        List<String> logged = new Vector<String>();
        Logger logger = Logger.getLogger("OreNotifier");
        // A handler on the OreNotifier logger collects the messages, so that stopping the server
        // can be checked by its log line.
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });
        server.stop();
        assertEquals("[OreNotifier 1.0 by bridadex disabled!]", logged.toString());
    }

    @Test
    void consoleCommandIsAnswered() {
        // The bare command is for players only, but sections such as blocks list answer the
        // console.
        assertEquals("[CONSOLE] [[ON]] Command \"/orenotifier\" can be used only ingame\n", run("orenotifier"));
        assertTrue(run("orenotifier blocks list").startsWith("[CONSOLE] [[ON]] All available blocks:\n[CONSOLE] [[ON]]   D => Diamond\n"));
    }

    @Test
    void reloadReadsBackTheFiles() throws Exception {
        // All three files are edited by hand, and reload has to pick up each change: the new
        // reload text, the renamed diamond and the default range 4.
        write("config.yml", read("config.yml").replace("name: Diamond", "name: Brilliant"));
        write("players.yml", read("players.yml").replace("range: 8", "range: 4"));
        write("translations.yml", read("translations.yml").replace("Successfully reloaded..", "Reloaded again"));
        // The pattern removes the heading lines and the other blocks before comparing.
        assertEquals("""
            [CONSOLE] [[ON]] Reloaded again
            [CONSOLE] [[ON]]   D => Brilliant
            [CONSOLE] [[ON]]   default => enabled: true, blocks: DGS, radius: 4, group: default
            """, run("orenotifier reload", "orenotifier blocks list", "orenotifier players get default").replaceAll(".*(All available|Player info|  [A-CE-Z] =>).*\n", ""));
    }

    @Test
    void saveWritesTheThreeFiles() throws Exception {
        // With all three files deleted, save must write them again from the settings held in
        // memory.
        for (String name : new String[] {"config.yml", "players.yml", "translations.yml"}) {
            file(name).delete();
        }
        assertEquals("[CONSOLE] [[ON]] Config files saved..\n", run("orenotifier save"));
        assertTrue(read("config.yml").contains("maxheight: 255"));
        assertTrue(read("players.yml").contains("default:"));
        assertTrue(read("translations.yml").contains("Config files saved.."));
    }

    @Test
    void colorsListsTheSeventeenColours() {
        // The same seventeen colours, in the same order, that the global settings reply lists for
        // an unknown colour.
        assertEquals("[CONSOLE] [[ON]] All available colors: AQUA, BLACK, BLUE, DARK_AQUA, DARK_BLUE, DARK_GRAY, DARK_GREEN, DARK_PURPLE, "
            + "DARK_RED, GOLD, GRAY, GREEN, LIGHT_PURPLE, RED, WHITE, YELLOW, RESET\n", run("orenotifier colors"));
    }
}
