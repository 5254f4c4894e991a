package cz.bridadex.orenotifier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Enables the plug-in under the stand-in server on a fresh plugins folder for each test. */
abstract class ServerTest {
    /**
     * A new folder per test keeps the files written by one test out of the next.
     */
    @TempDir
    File plugins;
    Server server;
    /**
     * One buffer collects the lines of every sender, console and players alike.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        server = new Server(plugins, new PrintStream(output, true, "UTF-8"));
    }

    /** Feeds the console lines and returns what the senders received, without colour codes. */
    String run(String... lines) {
        // Only the output of these lines is returned, not that of earlier calls.
        output.reset();
        for (String line : lines) {
            server.dispatch(line);
        }
        // Each colour code is a section sign plus one character.
        return new String(output.toByteArray(), StandardCharsets.UTF_8).replaceAll("\u00A7.", "");
    }

    File file(String name) {
        // The plug-in keeps its files in its own subfolder.
        return new File(plugins, "OreNotifier/" + name);
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    void write(String name, String text) throws Exception {
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
