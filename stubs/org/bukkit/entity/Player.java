package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's Player (not the real API): a player of the stand-in server, where they stand. */
public class Player extends CommandSender {
	private Location location;

	public Player(String name, Location location, PrintStream out) {
		super(name, false, out);
		this.location = location;
	}

	public Location getLocation() {
		// Shared object; Bukkit returns copies.
		return this.location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
