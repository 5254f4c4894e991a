/*
 * Holds the server, description and data folder that init sets, and the config that getConfig
 * loads lazily with the plug-in's shipped config.yml as defaults.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's JavaPlugin (not the real API): a plug-in's main class, with its server, description,
 * data folder and config.yml there, whose defaults are the config.yml that the plug-in ships.
 */
public abstract class JavaPlugin implements Plugin {
	private FileConfiguration config;
	private File dataFolder;
	private PluginDescriptionFile description;
	private Server server;

	public FileConfiguration getConfig() {
		if (this.config == null) {
			reloadConfig();
		}
		return this.config;
	}

	public File getDataFolder() {
		return this.dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return this.description;
	}

	public Logger getLogger() {
		// This stub returns the JDK logger named after the plug-in, unlike Bukkit, whose
		// JavaPlugin keeps a PluginLogger that prefixes records with the plug-in's name.
		return Logger.getLogger(this.description.getName());
	}

	public Server getServer() {
		return this.server;
	}

	/** Called by the server once, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public void onDisable() {
	}

	public void onEnable() {
	}

	/** Reads config.yml afresh from the data folder. */
	public void reloadConfig() {
		this.config = YamlConfiguration.loadConfiguration(new File(this.dataFolder, "config.yml"));
		try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (defaults != null) {
				this.config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
			}
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not read the default config.yml", e);
		}
	}

	public void saveConfig() {
		File file = new File(this.dataFolder, "config.yml");
		try {
			getConfig().save(file);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config to " + file, e);
		}
	}
}
