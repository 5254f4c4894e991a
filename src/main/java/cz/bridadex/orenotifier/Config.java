/*
 * Process-wide singleton that holds the global settings and the list of BlockInfo entries, plus
 * static helpers for formatting and sending prefixed chat messages. load reads a FileConfiguration
 * and bounds the radius and height limits through setters that reject out-of-range values. It
 * resets a min/max pair to defaults when min is not below max, then rebuilds the block list from
 * the "blocks" section. toConfigMap writes back the same keys that load reads and merges in each
 * block's own map. Block lookups scan the list in insertion order, by code, primary id or alias.
 */
package cz.bridadex.orenotifier;

import cz.bridadex.orenotifier.translator.Translator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class Config {

	/**
	 * DEFAULT_* radius and height values are the starting and fallback settings. MIN_RADIUS,
	 * MAX_RADIUS, MIN_HEIGHT and MAX_HEIGHT are the hard limits that the setters enforce.
	 */
	public static class Defaults {
		public static final String BLOCKS = "DGS";
		public static final String DEFAULT = "default";
		public static final ChatColor DEFAULT_COLOR = ChatColor.RESET;
		public static final int DEFAULT_MAX_HEIGHT = 255;
		public static final int DEFAULT_MAX_RADIUS = 16;
		public static final int DEFAULT_MIN_HEIGHT = 0;
		public static final int DEFAULT_MIN_RADIUS = 1;
		public static final String DEFAULT_TEXT = "<count>x <name> (<range><shortunitname>)";
		public static final boolean ENABLED = true;
		public static final String GROUP = "default";
		public static final String GROUP_BLOCKS = "DGICLRSE";
		public static final ChatColor HELP_COLOR = ChatColor.AQUA;
		public static final int MAX_HEIGHT = 255;
		public static final int MAX_RADIUS = 32;
		public static final int MIN_HEIGHT = 0;
		public static final int MIN_RADIUS = 1;
		public static final String NICKNAME = "default";
		public static final boolean ONLY_ON_CHANGE = false;
		public static final String PREFIX = "[ON]";
		public static final int RADIUS = 8;
		public static final String RADIUS_ALIAS = "somewhere";
		public static final String SHORT_UNIT_NAME = "y";
		public static final int SPAM_INTERVAL = 0;
		public static final String UNIT_NAME = "yards";
	}
	/**
	 * Every name here is a ChatColor constant, so getColorFromString can pass it to
	 * ChatColor.valueOf without an exception.
	 */
	public final static Vector<String> ALLOWED_COLORS = new Vector<String>(Arrays.asList("AQUA", "BLACK", "BLUE", "DARK_AQUA", "DARK_BLUE", "DARK_GRAY", "DARK_GREEN", "DARK_PURPLE", "DARK_RED", "GOLD", "GRAY", "GREEN", "LIGHT_PURPLE", "RED", "WHITE", "YELLOW", "RESET"));
	/**
	 * Created once when the class loads; load resets this same instance's contents and never
	 * replaces it.
	 */
	private static Config config = new Config();
	/**
	 * Copies first, then appends second, so [a, b] and [c] give [a, b, c]. The result array keeps
	 * the runtime component type of first.
	 */
	public static <T> T[] concat(T[] first, T[] second) {
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
	public static Config get() {
		return Config.config;
	}
	/**
	 * Each allowed color name is shown in its own color and followed by reset_color, for example a
	 * green "GREEN".
	 */
	public static Vector<String> getAllowedColoredCollors(ChatColor reset_color){
		Vector<String> colors = new Vector<String>();
		for(String color:Config.ALLOWED_COLORS){
			colors.add(BlockInfo.getColorFromString(color) + color + reset_color);
		}
		return colors;
	}
	/**
	 * Adds the separator after every element and then deletes the final one, so [14, 15] with ","
	 * becomes "14,15," and then "14,15". The list must be non-empty for that last deletion to have
	 * a separator to remove.
	 */
	public static String listJoin(List<?> array, String separator) {
		StringBuilder sb = new StringBuilder();
		for (Object value : array) {
			sb.append(value.toString() + separator);
		}
		return sb.delete(sb.length() - separator.length(), sb.length()).toString();
	}
	public static String optionFormat(String option) {
		return "\"" + option + ":\"";
	}
	public static String paramFormat(String param) {
		return "<" + param + ">";
	}
	/**
	 * Adds a "[prefix] " tag in the default color only when the prefix is non-empty. With prefix
	 * "ON", the message "hi" is sent as "[ON] hi". The prefix is already trimmed by setPrefix.
	 */
	public static void sendMessage(CommandSender sender, String message) {
		StringBuilder sb = new StringBuilder();
		if (Config.get().getPrefix().length() > 0){
			sb.append(Config.get().getDefaultColor() + "[" + Config.get().getPrefix() + "] ");
		}
		sb.append(message);
		sender.sendMessage(sb.toString());
	}
	/**
	 * Each line gets the given prefix and then goes through the single-message overload, so it
	 * also carries the global tag.
	 */
	public static void sendMessage(CommandSender sender, String prefix, String[] message) {
		for (String s : message) {
			Config.sendMessage(sender, prefix + s);
		}
	}
	public static void sendMessage(CommandSender sender, String[] message) {

		for(String s : message) {
			Config.sendMessage(sender, s);
		}
	}
	/**
	 * These start at the built-in defaults and keep them until load or a setter changes them.
	 */
	private int max_radius = Defaults.DEFAULT_MAX_RADIUS;
	private int min_radius = Defaults.DEFAULT_MIN_RADIUS;
	private int min_height = Defaults.DEFAULT_MIN_HEIGHT;
	private int max_height = Defaults.DEFAULT_MAX_HEIGHT;
	private boolean only_on_change = Defaults.ONLY_ON_CHANGE;
	private String unit_name = Defaults.UNIT_NAME;
	private String short_unit_name = Defaults.SHORT_UNIT_NAME;
	private String default_text = Defaults.DEFAULT_TEXT;
	private ChatColor default_color = Defaults.DEFAULT_COLOR;
	private String prefix = Defaults.PREFIX;
	private ChatColor help_color = Defaults.HELP_COLOR;
	private String default_radius_alias = Defaults.RADIUS_ALIAS;
	private int spam_interval = Defaults.SPAM_INTERVAL;

	private Vector<BlockInfo> blocks = new Vector<BlockInfo>();

	private Config() {
	}

	public void addBlockConfig(BlockInfo block_config) {
		this.blocks.add(block_config);
	}

	public BlockInfo[] getAllBlocks() {
		return this.blocks.toArray(new BlockInfo[this.blocks.size()]);
	}

	/**
	 * Matches the primary id or any alias through getAllIds. If several entries share an id, the
	 * first one in the list wins.
	 */
	public BlockInfo getBlockByAlias(int id) {
		for (BlockInfo bi : this.blocks) {
			if (bi.getAllIds().contains(Integer.valueOf(id))) {
				return bi;
			}
		}
		return null;
	}


	public BlockInfo getBlockByCode(Character code) {
		for (BlockInfo bi : this.blocks) {
			if (bi.getCode().equals(code)) {
				return bi;
			}
		}
		return null;
	}

	public BlockInfo getBlockByID(int id) {
		for (BlockInfo bi : this.blocks) {
			if (bi.getId() == id) {
				return bi;
			}
		}
		return null;
	}

	/**
	 * Codes match case-insensitively. Results come in block-list order, not in the order of the
	 * codes, and a code repeated in codes adds its block again.
	 */
	public BlockInfo[] getBlocksByCodes(String codes) {
		Vector<BlockInfo> biv = new Vector<BlockInfo>();

		for (BlockInfo bi : blocks) {
			for (int i = 0; i < codes.length(); i++) {
				if (bi.getCode().equals(codes.toUpperCase().charAt(i) )){
					biv.add(bi);
				}
			}
		}

		return biv.toArray(new BlockInfo[biv.size()]);
	}

	public ChatColor getDefaultColor() {
		return this.default_color;
	}

	public String getDefaultRadiusAlias() {
		return this.default_radius_alias;
	}

	public String getDefaultText() {
		return this.default_text;
	}

	public ChatColor getHelpColor() {
		return this.help_color;
	}

	public int getMaxHeight() {
		return this.max_height;
	}

	public int getMaxRadius() {
		return this.max_radius;
	}

	public int getMinHeight() {
		return this.min_height;
	}

	public int getMinRadius() {
		return this.min_radius;
	}

	public boolean getOnlyOnChange() {
		return this.only_on_change;
	}

	public String getPrefix() {
		return this.prefix;
	}
	public String getShortUnitName() {
		return this.short_unit_name;
	}
	public int getSpamInterval() {
		return this.spam_interval;
	}
	public String getUnitName() {
		return this.unit_name;
	}

	/**
	 * Gives "none" instead of an empty string when no blocks are configured.
	 */
	public String getWatchedBlockCodes() {
		StringBuilder sb = new StringBuilder();

		for (BlockInfo block : blocks) {
			sb.append(block.getCode());
		}
		return sb.length() == 0 ? "none" : sb.toString();
	}

	/**
	 * Both ends of the range are inclusive.
	 */
	public boolean isInAllowedRadius(int radius) {
		return this.getMinRadius() <= radius && this.getMaxRadius() >= radius;
	}

	/**
	 * The block list is cleared first so that a reload replaces the entries instead of adding to
	 * them. A value the setters reject falls back to its default: minradius 0 becomes 1, and
	 * maxradius 40 becomes 16.
	 */
	public void load(FileConfiguration config) {

		this.blocks.clear();

		if (!this.setMinRadius(config.getInt("global.minradius", Defaults.DEFAULT_MIN_RADIUS))) {
			this.setMinRadius(Defaults.DEFAULT_MIN_RADIUS);
		}

		if (!this.setMaxRadius(config.getInt("global.maxradius", Defaults.DEFAULT_MAX_RADIUS))) {
			this.setMaxRadius(Defaults.DEFAULT_MAX_RADIUS);
		}

		// This check runs only after both setters, so the two values are judged as a pair. For
		// example, min 20 and max 10 both reset, to 1 and 16.
		if (this.getMaxRadius() <= this.getMinRadius()) {
			this.setMinRadius(Defaults.DEFAULT_MIN_RADIUS);
			this.setMaxRadius(Defaults.DEFAULT_MAX_RADIUS);
		}

		if (!this.setMinHeight(config.getInt("global.minheight", Defaults.DEFAULT_MIN_HEIGHT))) {
			this.setMinHeight(Defaults.DEFAULT_MIN_HEIGHT);
		}

		if (!this.setMaxHeight(config.getInt("global.maxheight", Defaults.DEFAULT_MAX_HEIGHT))) {
			this.setMaxHeight(Defaults.DEFAULT_MAX_HEIGHT);
		}

		if (this.getMaxHeight() <= this.getMinHeight()) {
			this.setMinHeight(Defaults.DEFAULT_MIN_HEIGHT);
			this.setMaxHeight(Defaults.DEFAULT_MAX_HEIGHT);
		}

		this.setOnlyOnChange(config.getBoolean("global.onlyonchange", Defaults.ONLY_ON_CHANGE));
		// The default is "y,yards" because setUnitName splits the short and long names on the
		// first comma.
		this.setUnitName(config.getString("global.unitname", Defaults.SHORT_UNIT_NAME + "," + Defaults.UNIT_NAME));
		this.setDefaultText(config.getString("global.defaulttext", Defaults.DEFAULT_TEXT));
		this.setDefaultColor(config.getString("global.defaultcolor", Defaults.DEFAULT_COLOR.name()));
		this.setPrefix(config.getString("global.prefix", Defaults.PREFIX));
		this.setHelpColor(config.getString("global.helpcommandcolor", Defaults.HELP_COLOR.name()));
		this.setDefaultRadiusAlias(config.getString("global.defaultradiusalias", Defaults.RADIUS_ALIAS));
		this.setSpamInterval(config.getInt("global.spaminterval", Defaults.SPAM_INTERVAL));

		this.loadBlockInfo(config.getConfigurationSection("blocks"));

	}

	/**
	 * Keys longer than one character are skipped, and codes are upper-cased. An entry is skipped
	 * when its name is missing or its id does not parse as an integer; a missing id becomes null
	 * and the parse exception is swallowed.
	 */
	private void loadBlockInfo(ConfigurationSection configuration_section) {

		for (String block_code : configuration_section.getKeys(false)) {
			if (block_code.length() > 1){
				continue;
			}


			Character code = block_code.toUpperCase().charAt(0);
			String name = configuration_section.getString(block_code + ".name");
			String string_id = configuration_section.getString(block_code + ".id");
			Integer id = null;

			try{
				id = Integer.valueOf(string_id);
			}catch(Exception e){
			}

			if (name != null && id != null) {
				String text = configuration_section.getString(block_code + ".text");
				ChatColor color = BlockInfo.getColorFromString(configuration_section.getString(block_code + ".color"));
				List<Integer> aliases = configuration_section.getIntegerList(block_code + ".aliases");

				BlockInfo block_config = new BlockInfo(code, name, id, color, text, aliases);
				this.addBlockConfig(block_config);
			}
		}
	}

	/**
	 * Matching is case-insensitive. Matched blocks are taken out of the list and returned in the
	 * order they were removed.
	 */
	public BlockInfo[] removeBlocksByCodes(String codes) {
		Vector<BlockInfo> biv = new Vector<BlockInfo>();
		for (int i = 0; i < codes.length(); i++) {
			for (int j = 0; j < this.blocks.size(); j++) {
				if (this.blocks.get(j).getCode().equals(codes.toUpperCase().charAt(i))) {
					biv.add(this.blocks.remove(j));
				}
			}
		}
		return biv.toArray(new BlockInfo[biv.size()]);
	}

	public void setDefaultColor(String default_color) {
		this.default_color = BlockInfo.getColorFromString(default_color);
	}

	public void setDefaultRadiusAlias(String default_radius_alias) {
		this.default_radius_alias = default_radius_alias;
	}

	public void setDefaultText(String default_text) {
		this.default_text = default_text;
	}

	public void setHelpColor(String color) {
		this.help_color = BlockInfo.getColorFromString(color);
	}

	/**
	 * Only the upper limit is checked here; load later makes sure the max is above the min.
	 */
	public boolean setMaxHeight(int max_height) {
		if (max_height > Defaults.MAX_HEIGHT) {
			return false;
		}
		this.max_height = max_height;
		return true;
	}

	public boolean setMaxRadius(int max_radius) {
		if (max_radius > Defaults.MAX_RADIUS) {
			return false;
		}
		this.max_radius = max_radius;
		return true;
	}

	/**
	 * Only the lower limit is checked here; load makes sure it stays below the max.
	 */
	public boolean setMinHeight(int min_height) {
		if (min_height < Defaults.MIN_HEIGHT) {
			return false;
		}
		this.min_height = min_height;
		return true;
	}

	public boolean setMinRadius(int min_radius) {
		if (min_radius < Defaults.MIN_RADIUS) {
			return false;
		}
		this.min_radius = min_radius;
		return true;
	}

	public void setOnlyOnChange(boolean only_on_change) {
		this.only_on_change = only_on_change;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix.trim();
	}

	public void setSpamInterval(int spam_interval) {
		this.spam_interval = spam_interval;
	}

	/**
	 * The first comma-separated part is the short name, and the remaining parts joined back with
	 * commas form the long name. "y,yards" gives "y" and "yards". "m,metres, meters" gives "m" and
	 * "metres, meters". A single part such as "blocks" is used for both names.
	 */
	public void setUnitName(String units_name) {
		String[] units = units_name.split(",");
		if (units.length == 1) {
			this.short_unit_name = units[0].trim();
			this.unit_name = units[0].trim();
		} else {
			this.short_unit_name = units[0].trim();
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i < units.length; i++) {
				sb.append(units[i] + ",");
			}
			// Removes the trailing comma left by the loop, then trims.
			this.unit_name = sb.delete(sb.length() - 1, sb.length()).toString().trim();
		}
	}

	/**
	 * Uses the same keys load reads. Keys from the block maps are merged into it, and when two
	 * blocks share a code the later one overwrites the earlier.
	 */
	public HashMap<String, Object> toConfigMap() {
		HashMap<String, Object> config = new HashMap<String, Object>();

		config.put("global.minradius", this.getMinRadius());
		config.put("global.maxradius", this.getMaxRadius());
		config.put("global.minheight", this.getMinHeight());
		config.put("global.maxheight", this.getMaxHeight());
		config.put("global.onlyonchange", this.getOnlyOnChange());
		config.put("global.unitname", this.getShortUnitName() + "," + this.getUnitName());
		config.put("global.defaulttext", this.getDefaultText());
		config.put("global.defaultcolor", this.getDefaultColor().name());
		config.put("global.prefix", this.getPrefix());
		config.put("global.helpcommandcolor", this.getHelpColor().name());
		config.put("global.defaultradiusalias", this.getDefaultRadiusAlias());
		config.put("global.spaminterval", this.getSpamInterval());
		for (BlockInfo bi : this.blocks) {
			HashMap<String, Object> bim = bi.toConfigMap();
			for (String key : bim.keySet()) {
				config.put(key, bim.get(key));
			}
		}
		return config;
	}

	public String toChatString() {
		HashMap<String, String> variables = new HashMap<String, String>();
		variables.put("<max_radius>", String.valueOf(this.getMaxRadius()));
		variables.put("<min_radius>", String.valueOf(this.getMinRadius()));
		variables.put("<min_height>", String.valueOf(this.getMinHeight()));
		variables.put("<max_height>", String.valueOf(this.getMaxHeight()));
		variables.put("<only_on_change>", String.valueOf(this.getOnlyOnChange()));
		variables.put("<unit_name>", this.getShortUnitName() + "," + this.getUnitName());
		variables.put("<default_text>", this.getDefaultText());
		variables.put("<default_color>", this.getDefaultColor().name());
		variables.put("<prefix>", this.getPrefix());
		variables.put("<help_command_color>", this.getHelpColor().name());
		variables.put("<spam_interval>", String.valueOf(this.getSpamInterval()));
		variables.put("<default_radius_alias>", this.getDefaultRadiusAlias());

		return Translator.get().getText("config.tochatstring", variables);
	}

	/**
	 * Keeps, in input order and upper-cased, only the characters that name a configured block.
	 * With D and G configured, "dxg" gives "DG"; repeated characters stay.
	 */
	public String validateBlocks(String blocks) {
		StringBuilder sb = new StringBuilder();
		for (Character c : blocks.toUpperCase().toCharArray()) {
			if (this.getBlockByCode(c) != null){
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * Clamps the value into the inclusive radius bounds. With min 1 and max 16, 40 becomes 16, 0
	 * becomes 1 and 8 stays 8.
	 */
	public int validateRange(int range) {
		return range > this.getMaxRadius() ? this.getMaxRadius() : range < this.getMinRadius() ? this.getMinRadius() : range;
	}
}
