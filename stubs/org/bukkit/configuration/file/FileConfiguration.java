package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.ConfigurationSection;

/** Stand-in for Bukkit's FileConfiguration (not the real API): a configuration that is saved to a file, with defaults that it may copy in. */
public abstract class FileConfiguration extends ConfigurationSection {
	private ConfigurationSection defaults;

	public class Options {
		public Options copyDefaults(boolean value) {
			if (value && FileConfiguration.this.defaults != null) {
				addMissing(FileConfiguration.this.defaults);
			}
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			writer.write(saveToString());
		}
	}

	protected abstract String saveToString();

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}
}
