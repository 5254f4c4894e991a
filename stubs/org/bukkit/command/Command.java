package org.bukkit.command;

/** Stand-in for Bukkit's Command (not the real API): a command that plugin.yml declares, by its name. */
public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
