package org.bukkit.plugin;

/** Stand-in for Bukkit's Plugin (not the real API): a plug-in that the server loaded. */
public interface Plugin {
}
