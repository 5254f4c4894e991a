/*
 * Holds the settings of one watched block: a one-character code, a display name, a primary numeric
 * id plus alias ids, an optional color and an optional message template. It also renders those
 * settings into chat text. When color or text is unset, the Config singleton's defaults are used,
 * both for display and for filling templates. toConfigMap flattens the entry under
 * "blocks.<code>." keys so Config can merge it into its own map. Instances sort by code.
 */
package cz.bridadex.orenotifier;

import cz.bridadex.orenotifier.translator.Translator;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.bukkit.ChatColor;

public class BlockInfo implements Comparable<BlockInfo> {
	private List<Integer> aliases;
	private Character code;
	private ChatColor color;
	private int id;
	private String name;
	private String text;

	/**
	 * Parses a comma-separated list such as "14,15" into [14, 15]. If any part is not a plain
	 * integer, the whole result is null; that includes parts with spaces such as " 15" and an
	 * empty input string.
	 */
	public static Vector<Integer> getAliasesFromString(String aliases) {
		String[] parts = aliases.split(",");
		Vector<Integer> parsed_aliases = new Vector<Integer>();
		for (String alias : parts) {
			try {
				parsed_aliases.add(Integer.valueOf(alias));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return parsed_aliases;
	}

	/**
	 * A null name gives null, which BlockInfo reads as "use the configured default". Matching is
	 * case-insensitive. A name outside ALLOWED_COLORS, such as "bold", gives RESET instead of
	 * making ChatColor.valueOf throw.
	 */
	public static ChatColor getColorFromString(String color) {
		if (color == null){
			return null;
		}

		color = color.toUpperCase();

		if (Config.ALLOWED_COLORS.contains(color)) {
			return ChatColor.valueOf(color);
		} else {
			return Config.Defaults.DEFAULT_COLOR;
		}
	}

	public BlockInfo(Character code, String name, int id, ChatColor color, String text, List<Integer> aliases) {
		this.code = code;
		this.name = name;
		this.id = id;
		this.text = text;
		this.color = color;
		this.aliases = aliases;
	}

	/**
	 * Returns a new list holding the aliases followed by the primary id, so callers can change it
	 * without touching this entry. The aliases must be non-null for the copy.
	 */
	public List<Integer> getAllIds() {
		List<Integer> ids = new Vector<Integer>(this.aliases);
		ids.add(Integer.valueOf(this.id));
		return ids;
	}

	public Character getCode() {
		return this.code;
	}

	public ChatColor getColor() {
		return this.color == null ? Config.get().getDefaultColor() : this.color;
	}

	/**
	 * The default color after the code stops the code's color from tinting whatever text follows.
	 */
	public String getColoredCode() {
		return this.getColor().toString() + this.code + Config.get().getDefaultColor();
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Uses this entry's own template, or the global default text when none is set. Each
	 * placeholder is then replaced literally. Example: with the default template "<count>x <name>
	 * (<range><shortunitname>)", count 3, name "Diamond", range 5 and short unit "y", the result
	 * is "3x Diamond (5y)". String.replace rejects null replacements, so the name and both unit
	 * names must be set.
	 */
	public String getText(int range, int count, String short_unit_name, String unit_name, Group group) {
		String result;
		if (this.text == null) {
			result = Config.get().getDefaultText();
		} else {
			result = this.text;
		}
		// The replacements run in order, so text inserted by an earlier step is rewritten by a
		// later one. For example, a name containing "<range>" ends up with the range number in it.
		result = result.replace("<code>", this.code.toString());
		result = result.replace("<count>", String.valueOf(count));
		result = result.replace("<name>", this.name);
		result = result.replace("<range>", String.valueOf(range));
		result = result.replace("<shortunitname>", short_unit_name);
		result = result.replace("<unit_name>", unit_name);
		result = result.replace("<radius_alias>", group.getRadiusAlias(range));
		
		return result;
	}

	public boolean hasAlias(int alias) {
		return this.aliases.contains(Integer.valueOf(alias));
	}

	public void setAliases(List<Integer> aliases) {
		this.aliases = aliases;
	}

	public void setCode(Character code) {
		this.code = code;
	}

	public void setColor(ChatColor color) {
		this.color = color;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The text and color keys are written only when they are set. An unset value is left out, so
	 * after a reload it still falls back to the global default.
	 */
	public HashMap<String, Object> toConfigMap() {
		HashMap<String, Object> config = new HashMap<String, Object>();

		config.put("blocks." + this.getCode() + ".name", this.getName());
		config.put("blocks." + this.getCode() + ".id", this.getId());
		config.put("blocks." + this.getCode() + ".aliases", this.aliases);

		if (this.text != null) {
			config.put("blocks." + this.getCode() + ".text", this.text);
		}

		if (this.color != null) {
			config.put("blocks." + this.getCode() + ".color", this.color.name());
		}

		return config;
	}

	/**
	 * Each value is wrapped in the block's color and then reset to the default color before it
	 * goes into the translated "blockinfo.tofullchatstring" text.
	 */
	public String toFullChatString() {
		HashMap<String, String> variables = new HashMap<String, String>();
		variables.put("<code>", this.getColoredCode() + Config.get().getDefaultColor());
		variables.put("<block_name>", this.getColor() + this.getName() + Config.get().getDefaultColor());
		variables.put("<color>", this.getColor() + this.getColor().name() + Config.get().getDefaultColor());
		variables.put("<ids>", this.getColor() + Config.listJoin(this.getAllIds(), ",") + Config.get().getDefaultColor());
		variables.put("<text>", this.getColor() + (this.text == null ? Config.get().getDefaultText() : this.text) + Config.get().getDefaultColor());

		return Translator.get().getText("blockinfo.tofullchatstring", variables);
	}

	public String toChatString() {
		HashMap<String, String> variables = new HashMap<String, String>();
		variables.put("<code>", this.getColoredCode() + Config.get().getDefaultColor());
		variables.put("<name>", this.getColor() + this.getName() + Config.get().getDefaultColor());

		return Translator.get().getText("blockinfo.tochatstring", variables);
	}

	/**
	 * Entries are compared by code character only, so two entries that share a code compare as
	 * equal.
	 */
	@Override
	public int compareTo(BlockInfo bi) {
		return this.getCode().compareTo(bi.getCode());
	}
}
