package org.bukkit.command;

import java.io.PrintStream;

/**
 * Stand-in for Bukkit's CommandSender (not the real API): the console or a player of the stand-in server.
 * Each message that it receives is printed as "[name] text". An operator (the console is one) has every
 * permission; others have none, as undeclared permissions belong to operators on a real server.
 */
public class CommandSender {
	private final String name;
	private final PrintStream out;
	private boolean op;

	public CommandSender(String name, boolean op, PrintStream out) {
		this.name = name;
		this.op = op;
		this.out = out;
	}

	public String getName() {
		return this.name;
	}

	public boolean hasPermission(String permission) {
		// Argument ignored, unlike Bukkit, which checks assigned permissions.
		return this.op;
	}

	public void sendMessage(String message) {
		this.out.println("[" + this.name + "] " + message);
	}

	public void setOp(boolean op) {
		this.op = op;
	}
}
