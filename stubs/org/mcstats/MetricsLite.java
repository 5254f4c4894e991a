package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for MetricsLite, the client of the mcstats.org statistics service (not the real client):
 * there is no statistics server here, so it sends nothing.
 */
public class MetricsLite {

	public MetricsLite(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return false;
	}
}
