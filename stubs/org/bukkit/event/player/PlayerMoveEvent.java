package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerMoveEvent (not the real API): a player moves to a new location. */
public class PlayerMoveEvent extends PlayerEvent {
	private final Location to;

	public PlayerMoveEvent(Player player, Location to) {
		super(player);
		this.to = to;
	}

	public Location getTo() {
		return this.to;
	}
}
