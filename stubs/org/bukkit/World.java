package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/** Stand-in for Bukkit's World (not the real API): the type id of each block that was set; every other block is air (id 0). */
public class World {
	private final Map<String, Integer> types = new HashMap<String, Integer>();

	public Block getBlockAt(int x, int y, int z) {
		Integer type = this.types.get(x + " " + y + " " + z);
		return new Block(type == null ? 0 : type);
	}

	public void setTypeIdAt(int x, int y, int z, int type) {
		this.types.put(x + " " + y + " " + z, type);
	}
}
