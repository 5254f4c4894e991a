package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's PluginDescriptionFile (not the real API): what a plug-in's plugin.yml says of it. */
public class PluginDescriptionFile {
	private final Map<?, ?> description;

	public PluginDescriptionFile(InputStream stream) {
		this.description = new Yaml().load(stream);
	}

	public List<String> getAuthors() {
		List<String> authors = new ArrayList<String>();
		// Without an authors list this throws NullPointerException, where Bukkit returns an empty
		// list and also reads author.
		for (Object author : (List<?>) this.description.get("authors")) {
			authors.add(String.valueOf(author));
		}
		return authors;
	}

	public Map<?, ?> getCommands() {
		Map<?, ?> commands = (Map<?, ?>) this.description.get("commands");
		return commands == null ? Collections.emptyMap() : commands;
	}

	public String getMain() {
		return String.valueOf(this.description.get("main"));
	}

	public String getName() {
		return String.valueOf(this.description.get("name"));
	}

	public String getVersion() {
		return String.valueOf(this.description.get("version"));
	}
}
