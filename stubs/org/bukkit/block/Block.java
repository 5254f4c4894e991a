package org.bukkit.block;

/** Stand-in for Bukkit's Block (not the real API): a block of the stand-in world, as its type id. */
public class Block {
	private final int type;

	public Block(int type) {
		this.type = type;
	}

	public int getTypeId() {
		return this.type;
	}
}
