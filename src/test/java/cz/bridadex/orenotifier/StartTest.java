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
        assertEquals("[D, G, I, C, L, R, S, E]", ((Map<?, ?>) config.get("blocks")).keySet().toString());
        assertEquals("{default={blocks=DGICLRSE}}", config.get("groups").toString());
        assertEquals("{default={group=default, range=8, enabled=true, blocks=DGS}}", new Yaml().load(read("players.yml")).toString());
        assertTrue(read("translations.yml").contains("Notifying was enabled"));

        List<String> logged = new Vector<String>();
        Logger logger = Logger.getLogger("OreNotifier");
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
        assertEquals("[CONSOLE] [[ON]] Command \"/orenotifier\" can be used only ingame\n", run("orenotifier"));
        assertTrue(run("orenotifier blocks list").startsWith("[CONSOLE] [[ON]] All available blocks:\n[CONSOLE] [[ON]]   D => Diamond\n"));
    }
}
