package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YamlConfiguration (not the real API): a configuration read from and written to YAML by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

	/** Loads the file; a missing file loads empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.isFile()) {
			return new YamlConfiguration();
		}
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			throw new IllegalStateException("Could not read " + file, e);
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		Object data = new Yaml().load(reader);
		if (data instanceof Map) {
			config.putAll((Map<?, ?>) data);
		}
		return config;
	}

	@Override
	protected String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(toMap());
	}
}
