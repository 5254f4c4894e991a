package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server running Bukkit (not a real server): it loads the plug-in that plugin.yml
 * names, with its data folder in plugins/, and feeds it console lines from standard input until "stop":
 * <pre>
 * orenotifier ...              a command that plugin.yml declares, typed on the console
 * join|quit|op &lt;player&gt;        the player comes online (starting at 0 64 0), leaves, or becomes an operator
 * as &lt;player&gt; &lt;command line&gt;  the player types /&lt;command line&gt;
 * block &lt;x&gt; &lt;y&gt; &lt;z&gt; &lt;type id&gt;  sets a block of the one world; all others are air (id 0)
 * move &lt;player&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt;   the player moves there
 * </pre>
 */
public class Server {
	private final CommandSender console;
	private final PluginDescriptionFile description;
	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final JavaPlugin plugin;
	private final PluginManager plugin_manager = new PluginManager();
	private final World world = new World();

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Server server = new Server(new File("plugins"), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.dispatch(line);
		}
		server.stop();
	}

	/** Loads and enables the plug-in, with its data folder in the given plugins folder; messages go to out. */
	public Server(File plugins_folder, PrintStream out) throws Exception {
		this.out = out;
		this.console = new CommandSender("CONSOLE", true, out);
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			this.description = new PluginDescriptionFile(in);
		}
		this.plugin = (JavaPlugin) Class.forName(this.description.getMain()).getDeclaredConstructor().newInstance();
		this.plugin.init(this, this.description, new File(plugins_folder, this.description.getName()));
		this.plugin.onEnable();
	}

	/** Carries out one console line. */
	public void dispatch(String line) {
		String[] words = line.trim().split("\\s+");
		Player player = words.length > 1 ? this.players.get(words[1]) : null;
		try {
			if (this.description.getCommands().containsKey(words[0])) {
				command(this.console, words);
			} else if (words[0].equals("join") && words.length == 2 && player == null) {
				player = new Player(words[1], new Location(this.world, 0, 64, 0), this.out);
				this.players.put(player.getName(), player);
				this.plugin_manager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("quit") && words.length == 2 && player != null) {
				this.players.remove(player.getName());
			} else if (words[0].equals("op") && words.length == 2 && player != null) {
				player.setOp(true);
			} else if (words[0].equals("as") && words.length > 2 && player != null && this.description.getCommands().containsKey(words[2])) {
				command(player, Arrays.copyOfRange(words, 2, words.length));
			} else if (words[0].equals("block") && words.length == 5) {
				this.world.setTypeIdAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
			} else if (words[0].equals("move") && words.length == 5 && player != null) {
				Location to = new Location(this.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				this.plugin_manager.callEvent(new PlayerMoveEvent(player, to));
				player.setLocation(to);
			} else {
				this.out.println("Not understood (an unknown line, or a player who is not online): " + line);
			}
		} catch (NumberFormatException e) {
			this.out.println("Not a number in: " + line);
		}
	}

	private void command(CommandSender sender, String[] words) {
		this.plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(this.players.values());
	}

	public PluginManager getPluginManager() {
		return this.plugin_manager;
	}

	public void stop() {
		this.plugin.onDisable();
	}
}
