/*
 * Runs a Bukkit plugin that tells players about chosen blocks near them as they move, and lets
 * players and admins manage its settings through one command tree. A command is routed along the
 * Help option tree: onCommand picks a section, _parseCommandSection checks permission and the
 * sub-option, a section parser picks a handler, and the handler validates name:value options
 * before changing state. That state is the Config and Translator singletons, the groups vector and
 * the players map, and each change is written back to config.yml, players.yml or translations.yml.
 * onEnable must load config.yml and players.yml before loadGroupsAndPlayers, because that method
 * rebuilds groups and players from both. The listener added last clones the "default" player for
 * each player who joins, and on each move it scans a cube around the player and sends the line
 * built from what it finds.
 */
package cz.bridadex.orenotifier;

import cz.bridadex.orenotifier.help.Help;
import cz.bridadex.orenotifier.help.Option;
import cz.bridadex.orenotifier.translator.TextMessage;
import cz.bridadex.orenotifier.translator.Translator;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.MetricsLite;

public class OreNotifier extends JavaPlugin implements Listener {
 
	/**
	 * Groups in load or creation order. Lookups walk this list and compare names
	 * case-insensitively, and the group named "default" is the fallback used by getGroup.
	 */
	private Vector<Group> groups;
	private Logger log;
	/**
	 * Player entries keyed by the exact player name (the HashMap is case-sensitive), plus a
	 * "default" entry that serves as the template for new players.
	 */
	private HashMap<String, PlayerInfo> players;
	/**
	 * YAML loaded from players.yml by reloadPlayers and rewritten by savePlayers; it stays null
	 * until reloadPlayers has run.
	 */
	private FileConfiguration players_config;
	private File players_config_file;
	
	/**
	 * YAML loaded from translations.yml by reloadTranslations and fed to Translator.load;
	 * saveTranslations rewrites it from the Translator.
	 */
	private FileConfiguration translation_config;
	private File translation_config_file;
 
	/**
	 * Static so the anonymous listener in addListener can use the same check as the command
	 * handlers.
	 */
	public static boolean _hasPermission(final CommandSender sender, String permission) {
		return sender.hasPermission(permission);
	}
	
	/**
	 * Every syntax error ends up here: the translated explanation is placed into the
	 * global.badsyntax text and sent in red.
	 */
	private void _badSyntax(final CommandSender sender, String explanation) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<explanation>", explanation);
		Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("global.badsyntax", variables));
	}
	private void _canBeUsedOnlyAsPlayer(final CommandSender sender, Option command) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<command_syntax>", command.getCommandWithoutParams());
		Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("global.noinconsole", variables));
	}
	/**
	 * The arguments string is already a space-separated list of formatted option names, as built
	 * by _checkIfIsBlankOrNull; the command help is sent after the error.
	 */
	private void _cannotBeBlank(final CommandSender sender, Option command, String arguments) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<command_option>", arguments);
		_badSyntax(sender, Translator.get().getText("global.cannotbeblank", variables));
		Config.sendMessage(sender, command.getHelp());
	}
	/**
	 * Parses through the Integer constructor, which throws for null or non-numeric text; the
	 * exception is swallowed, so "12" gives 12 while "12a", "" and null all give null.
	 */
	private Integer _getIntegerFromString(String number) {
		try {
			return new Integer(number);
		} catch(Exception exc) {
		}
		return null;
	} 
	/**
	 * Builds the lines for the texts listing: paths without a TextMessage are collected apart from
	 * leaves, each group is sorted alphabetically, and the sorted unspecified paths are passed to
	 * Config.concat first.
	 */
	private String[] _getTextsArray(HashMap<String,TextMessage> nodes) {
		Vector<String> unspecified = new Vector();
		Vector<String> specified = new Vector();
		for(String node : nodes.keySet()) {
			TextMessage node_value = nodes.get(node);
			if(node_value == null) {
				unspecified.add(node);
			} else {
				// A leaf line is the path, " - ", its default text and, when toVariablesString is
				// not null, a " (vars:...)" suffix.
				specified.add(node+" - "+node_value.getDefaultText()+(node_value.toVariablesString() == null ? "" : " (vars:"+node_value.toVariablesString()+")"));
			}
		}
		String u[] = unspecified.toArray(new String[unspecified.size()]);
		String s[] = specified.toArray(new String[specified.size()]);
		Arrays.sort(u);
		Arrays.sort(s);
		return Config.concat(u,s);
	} 
	private void _hasNoPermissions(final CommandSender sender, String permission) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<permission>", permission);
		Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("global.nopermissions", variables));
	}
	/**
	 * Returns the formatted names of all parsed keys the command does not declare as variables,
	 * separated by spaces, or null when every key is known. A bare word without a colon also
	 * becomes a key, so stray positional words are reported as unknown options.
	 */
	private String _checkIfHasOptions(HashMap<String, String> params, Option command) {
		StringBuilder sb = new StringBuilder();
		for(String key : params.keySet()) {
			if(!command.hasVariable(key)) {
				sb.append(Config.optionFormat(key)+" ");
			}
		}
		// Removes the trailing space; an empty builder yields null, which is what callers test
		// for.
		return sb.length() < 1 ? null : sb.delete(sb.length()-1, sb.length()).toString();
	}
	/**
	 * A key whose value is null (a bare word) still counts as present, so "set G name" is not
	 * treated as having no arguments.
	 */
	private boolean _checkIfIsAllNull(String[] options, HashMap<String, String> params) {
		for(String option : options) {
			if(params.containsKey(option)) {
				return false;
			}
		}
		return true;
	}
	private String _checkIfIsBlank(String[] options, HashMap<String, String> params) {
		return _checkIfIsBlankOrNull(options, params, true);
	}
	/**
	 * Since && binds tighter than ||, blank=true collects options whose value is exactly "" (from
	 * "name:"), and blank=false collects options absent from the map. "".equalsIgnoreCase(null) is
	 * false, so a null value is never blank. Example: options [name,id] with {name:"", id:"5"}
	 * gives "name" in blank mode and null in null mode.
	 */
	private String _checkIfIsBlankOrNull(String[] options, HashMap<String, String> params, boolean blank) {
		StringBuilder sb = new StringBuilder();
		for(String param : options) {
			if("".equalsIgnoreCase(params.get(param)) && blank || !params.containsKey(param) && !blank) {
				sb.append(Config.optionFormat(param)+" ");
			}
		}
		return sb.length() < 1 ? null : sb.delete(sb.length()-1, sb.length()).toString();
	}
	private String _checkIfIsNull(String[] options, HashMap<String, String> params) {
		return _checkIfIsBlankOrNull(options, params, false);
	}
	/**
	 * Formats the argument itself with Config.optionFormat, unlike _invalidValueSyntax, whose
	 * callers pass an argument that is already formatted.
	 */
	private void _invalidValue(final CommandSender sender, Option command, String argument, String value, String explanation) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<command_option>", Config.optionFormat(argument));
		variables.put("<command_value>", value);
		variables.put("<explanation>", explanation);
		Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("global.invalidvalue", variables));
	}
	/**
	 * The argument is placed into the text unchanged; callers pass the output of
	 * Config.optionFormat.
	 */
	private void _invalidValueSyntax(final CommandSender sender, Option command, String argument, String value) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<command_option>", argument);
		variables.put("<command_value>", value);
		_badSyntax(sender, Translator.get().getText("global.invalidvaluesyntax", variables));
		Config.sendMessage(sender, command.getHelp());
	}
	/**
	 * Shared reply when required positional or named arguments are absent: a bad-syntax message
	 * listing them, then the command help.
	 */
	private void _missingArguments(final CommandSender sender, Option command, String arguments) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<command_option>", arguments);
		_badSyntax(sender, Translator.get().getText("global.missingarguments", variables));
		Config.sendMessage(sender, command.getHelp());
	}
	/**
	 * Used when a value that must be an integer did not parse; the option name is already
	 * formatted by the caller.
	 */
	private void _mustBeNumber(final CommandSender sender, Option command, String arguments) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<command_option>", arguments);
		_badSyntax(sender, Translator.get().getText("global.mustbenumber", variables));
		Config.sendMessage(sender, command.getHelp());
	}
	/**
	 * Sent by the set handlers when none of the command's declared options were given.
	 */
	private void _noArguments(final CommandSender sender, Option command) {
		_badSyntax(sender, Translator.get().getText("global.noarguments"));
		Config.sendMessage(sender, command.getHelp());
	}
	/**
	 * Creates a block definition: a one-letter code followed by name:value options. The checks run
	 * in this order, each stopping the command: code length, code not taken, name and id present,
	 * no declared option blank, no unknown option, alias syntax, numeric id. Only then is the
	 * block added and config.yml saved. Example: "add g name:Gold_Ore id:5" creates code 'G' named
	 * "Gold Ore".
	 */
	private void _onOrenotifierBlocksAddCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("block_codes")); //block_codes
			return;
		}
		
		HashMap<String, String> variables = new HashMap();
		 // Removing the code here leaves only name:value tokens for _parseDefaultParam.
		 String c = params.remove(0);
		
		// Check for short code
		if(c.length() != 1) {
			variables.put("<command_option>", Config.paramFormat("block_codes"));
			_badSyntax(sender, Translator.get().getText("global.oneletter", variables));
			return;
		}
		
		// Upper-casing makes codes case-insensitive, so "g" and "G" name the same block.
		Character code = c.toUpperCase().charAt(0);
		BlockInfo ebi = Config.get().getBlockByCode(code);
		
		// Check if code exists
		if(ebi != null) {
			variables.put("<code>", code.toString());
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".exists", variables));
			return;
		}
			
		HashMap<String, String> prms = _parseDefaultParam(params);
		// The presence check runs before the blank check, so a missing name or id is reported as a
		// missing argument and not as a blank value.
		String pnull = _checkIfIsNull(new String[] { "name", "id" }, prms);
		if(pnull != null) {
			_missingArguments(sender, command, pnull);
			return;
		}
		
		// Every declared option must be non-blank on add. The set handler instead treats a blank
		// value as a reset to its default.
		String blank = _checkIfIsBlank(command.getVariables(), prms);
		if(blank != null) {
			_cannotBeBlank(sender, command, blank);
			return;
		}
		
		String exists = _checkIfHasOptions(prms, command);
		if(exists != null) {
			_unknownOption(sender, command, exists);
			return;
		}
		
		// Check for valid aliases syntax
		Vector<Integer> aliases = new Vector();
		String alias = prms.get("alias");
		if(alias != null) {
			// getAliasesFromString returns null for text it cannot parse, which is reported as a
			// syntax error for the alias option.
			aliases = BlockInfo.getAliasesFromString(alias);
			if(aliases == null) {
				_invalidValueSyntax(sender, command, Config.optionFormat("alias"), alias);
				return;
			}
		}
		String name = prms.get("name");
		String string_id = prms.get("id");
		Integer id = _getIntegerFromString(string_id);
		// Check for integer id
		if(id == null && string_id != null) {
			_mustBeNumber(sender, command, Config.optionFormat("id"));
			return;
		}
		ChatColor color = BlockInfo.getColorFromString(prms.get("color"));
		
		// The parsed alias list, or an empty vector when no alias was given, goes into the new
		// BlockInfo together with the raw text option.
		BlockInfo bi = new BlockInfo(code, name, id, color, prms.get("text"), aliases);
		Config.get().addBlockConfig(bi);
		variables.put("<name>", bi.getName());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		Config.sendMessage(sender, "  "+bi.toFullChatString());
		// Saving happens after the replies; saveCurrentConfig rebuilds config.yml from the Config
		// singleton and the groups.
		saveCurrentConfig();
	}
	/**
	 * Lists the blocks of the calling player's group. It is player-only because it looks up the
	 * sender's own entry, which onNewPlayer creates on join.
	 */
	private void _onOrenotifierBlocksCMD(final CommandSender sender, Option command) {
		if (!(sender instanceof Player)) {
			_canBeUsedOnlyAsPlayer(sender, command);
			return;
		}
	
		Player player = (Player) sender;
		PlayerInfo pi = this.players.get(player.getName());
		// Uses the group's block codes, not the player's own selection.
		BlockInfo bia[] = Config.get().getBlocksByCodes(pi.getGroup().getBlockCodes());
		Config.sendMessage(player, Translator.get().getText("commands."+command.getFullNode(".")+".success"));
		for(BlockInfo bi : bia) {
			Config.sendMessage(player, "  " + bi.toChatString());
		}
	}
	/**
	 * Deletes every block whose code appears in the first parameter (one character per code), then
	 * strips those codes from all groups.
	 */
	private void _onOrenotifierBlocksDelCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("block_codes")); //block_codes
			return;
		}
		
		String codes = params.get(0).toUpperCase();
		
		// An empty result means none of the given codes matched, and then nothing is saved.
		BlockInfo bia[] = Config.get().removeBlocksByCodes(codes);
		HashMap<String, String> variables = new HashMap();
		if(bia.length == 0) {
			variables.put("<blocks>", params.get(0));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}
		// The codes are already upper-cased; removeBlocksFromGroups upper-cases them again for
		// other callers.
		Group groups[] = removeBlocksFromGroups(codes);
		StringBuilder sbg = new StringBuilder();
		for(Group g : groups) {
			sbg.append(g.getName()+", ");
		}
		StringBuilder sbb = new StringBuilder();
		for(BlockInfo bi : bia) {
			sbb.append(bi.getColoredCode()+", ");
		}
		// Any entry adds at least one character plus ", ", so a length below 3 means the builder
		// is empty. Otherwise the trailing ", " is cut, e.g. "a, b, " becomes "a, b".
		variables.put("<groups>", sbg.length() < 3 ? "" : sbg.delete(sbg.length()-2, sbg.length()).toString());
		variables.put("<blocks>", sbb.length() < 3 ? "" : sbb.delete(sbb.length()-2, sbb.length()).toString());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		saveCurrentConfig();
		// Both files are rewritten: config.yml for the blocks and groups, players.yml for the
		// player entries.
		savePlayers();
	}
	/**
	 * Shows full details of the blocks matching the given codes; the reply echoes the raw
	 * parameter as typed.
	 */
	private void _onOrenotifierBlocksGetCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("block_codes")); //block_codes
			return;
		}
		
		BlockInfo bia[] = Config.get().getBlocksByCodes(params.get(0));
		HashMap<String, String> variables = new HashMap();
		variables.put("<blocks>", params.get(0));
		if(bia.length == 0) {
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		for(BlockInfo bi : bia) {
			Config.sendMessage(sender, "  " + bi.toFullChatString());
		}
	}
	/**
	 * With no parameter it lists every configured block. With a player name (exact case) it lists
	 * that player's group blocks, with the player's selected codes in the heading.
	 */
	private void _onOrenotifierBlocksListCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			BlockInfo bia[] = Config.get().getAllBlocks();
			Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success"));
			for(BlockInfo bi : bia) {
				Config.sendMessage(sender, "  " + bi.toChatString());
			}
		} else {
			PlayerInfo pi = this.players.get(params.get(0));
			HashMap<String, String> variables = new HashMap();
			if(pi == null) {
				variables.put("<player>", params.get(0));
				Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".player.noexists", variables));
				return;
			}
			BlockInfo bia[] = Config.get().getBlocksByCodes(pi.getGroup().getBlockCodes());
			variables.put("<player>", pi.getName());
			variables.put("<blocks>", pi.getColoredBlockCodes());
			Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".player.success", variables));
			for(BlockInfo bi : bia) {
				Config.sendMessage(sender, "  " + bi.toChatString());
			}
		}
	}
	/**
	 * Edits an existing block. Only name and id are refused when blank; a blank alias, color or
	 * text resets that field. All values are checked before any is applied, so a failing option
	 * leaves the block untouched.
	 */
	private void _onOrenotifierBlocksSetCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("block_codes")); //block_codes
			return;
		}
		
		String c = params.remove(0);
		HashMap<String, String> variables = new HashMap();
		
		if(c.length() != 1) {
			variables.put("<command_option>", Config.paramFormat("block_codes"));
			_badSyntax(sender, Translator.get().getText("global.oneletter", variables)); //block_codes
			return;
		}
		
		Character code = c.toUpperCase().charAt(0);
		BlockInfo ebi = Config.get().getBlockByCode(code);
		
		if(ebi == null) {
			variables.put("<code>", code.toString());
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}
		
		HashMap<String, String> prms = _parseDefaultParam(params);
		// Name and id have no default to fall back on, so a blank value is an error here and not a
		// reset.
		String blank = _checkIfIsBlank(new String[] { "name", "id" }, prms);
		if(blank != null) {
			_cannotBeBlank(sender, command, blank);
			return;
		}
		
		String exits = _checkIfHasOptions(prms, command);
		if(exits != null) {
			_unknownOption(sender, command, exits);
			return;
		}
		
		// At least one declared option must appear as a key; a bare word still counts.
		if(_checkIfIsAllNull(command.getVariables(), prms)) {
			_noArguments(sender, command);
			return;
		}
			
		Vector<Integer> aliases = new Vector();
		String alias = prms.get("alias");
		// A blank alias skips parsing and keeps the empty vector, which the apply step below then
		// stores.
		if(alias != null && !"".equalsIgnoreCase(alias)) {
			aliases = BlockInfo.getAliasesFromString(alias);
			if(aliases == null) {
				_invalidValueSyntax(sender, command, Config.optionFormat("alias"), alias);
				return;
			}
		}
		String name = prms.get("name");
		String string_id = prms.get("id");
		Integer id = _getIntegerFromString(string_id);
		// Check for integer id
		if(id == null && string_id != null) {
			_mustBeNumber(sender, command, Config.optionFormat("id"));
			return;
		}
		String color = prms.get("color");
		String text = prms.get("text");
		
		// The apply phase starts only after every check has passed.
		if(alias != null && !"".equalsIgnoreCase(alias)) {
			ebi.setAliases(aliases);
		} else if("".equalsIgnoreCase(alias)) {
			ebi.setAliases(new Vector());
		}
		if(name != null) {
			ebi.setName(name);
		}
		if(id != null) {
			ebi.setId(id);
		}
		if(color != null && !"".equalsIgnoreCase(color)) {
			ebi.setColor(BlockInfo.getColorFromString(color));
		} else if("".equalsIgnoreCase(color)) {
			// A blank color falls back to Config.Defaults.DEFAULT_COLOR, and a blank text is
			// cleared to null.
			ebi.setColor(Config.Defaults.DEFAULT_COLOR);
		}
		if(text != null && !"".equalsIgnoreCase(text)) {
			ebi.setText(text);
		} else if("".equalsIgnoreCase(text)) {
			ebi.setText(null);
		}
		variables.put("<name>", ebi.getName());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		Config.sendMessage(sender, "  "+ebi.toFullChatString());
		// Only config.yml is rewritten; block definitions are not stored in players.yml.
		saveCurrentConfig();
	}
	/**
	 * Status reply for the bare command: radius, units, selected codes, group and the enabled
	 * flag, filled into the translated success text.
	 */
	private void _onOrenotifierCMD(final CommandSender sender, Option command) {
		if (!(sender instanceof Player)) {
			_canBeUsedOnlyAsPlayer(sender, command);
			return;
		}
	
		Player player = (Player) sender;
		PlayerInfo pi = this.players.get(player.getName());
		HashMap<String, String> variables = new HashMap();
		variables.put("<radius>", String.valueOf(pi.getRadius()));
		variables.put("<short_unit_name>", Config.get().getShortUnitName());
		variables.put("<unit_name>", Config.get().getUnitName());
		variables.put("<blocks>", pi.getColoredBlockCodes());
		variables.put("<group_name>", pi.getGroup().getName());
		// The words "enabled" and "disabled" are literal and do not pass through the Translator.
		variables.put("<enabled>", pi.isEnabled() ? "enabled" : "disabled");
		variables.put("<group_blocks>", pi.getGroup().getColoredBlockCodes());
		Config.sendMessage(player, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
	}
	/**
	 * Shows each allowed color name in its own color, followed by the default color so the next
	 * name starts uncolored. Needs ALLOWED_COLORS to have at least one entry, since with none the
	 * delete start would be -2 and StringBuilder would throw.
	 */
	private void _onOrenotifierColorsCMD(final CommandSender sender, Option command) {
		StringBuilder sb = new StringBuilder();
		for(String color : Config.ALLOWED_COLORS) {
			sb.append(BlockInfo.getColorFromString(color)+color+Config.get().getDefaultColor()+", ");
		}
		HashMap<String, String> variables = new HashMap();
		// Cuts the final ", " left by the loop.
		variables.put("<colors>", sb.delete(sb.length()-2, sb.length()).toString());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
	}
	/**
	 * Handles both enable and disable; the command name decides the flag, so "disable" stores
	 * false.
	 */
	private void _onOrenotifierEnableCMD(final CommandSender sender, Option command) {
		if (!(sender instanceof Player)) {
			_canBeUsedOnlyAsPlayer(sender, command);
			return;
		}

		Player player = (Player) sender;
		PlayerInfo pi = this.players.get(player.getName());
		pi.setEnable(command.getName().equalsIgnoreCase("enable"));
		Config.sendMessage(player, Translator.get().getText("commands."+command.getFullNode(".")+".success"));
		savePlayers();
	}
	/**
	 * Shows the global settings as formatted by Config.toChatString.
	 */
	private void _onOrenotifierGlobalCMD(final CommandSender sender, Option command) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<global_info>", Config.get().toChatString());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
	}
	// Set global radius, height, interval and text settings
	private void _onOrenotifierGlobalSetCMD(final CommandSender sender, Option command, Vector<String> params) {
		// Validates every given option first (unknown names, none given, integer ranges, colors,
		// interval) and then applies them all, so one bad value changes nothing. A blank value
		// such as "maxheight:" resets that setting to its Config.Defaults value.
		HashMap<String, String> prms = _parseDefaultParam(params);
			
		String exists = _checkIfHasOptions(prms, command);
		if(exists != null) {
			_unknownOption(sender, command, exists);
			return;
		}
		
		if(_checkIfIsAllNull(command.getVariables(), prms)) {
			_noArguments(sender, command);
			return;
		}
		
		String minradius_string = prms.get("minradius");
		String maxradius_string = prms.get("maxradius");
		
		String minheight_string = prms.get("minheight");
		String maxheight_string = prms.get("maxheight");
		
		String onlyonchange_string = prms.get("onlyonchange");
		String defaulttext = prms.get("defaulttext");
		String unitname = prms.get("unitname");
		
		String defaultcolor_string = prms.get("defaultcolor");
		String prefix = prms.get("prefix");
		
		String helpcommandcolor_string = prms.get("helpcommandcolor");
		String spaminterval_string = prms.get("spaminterval");
		String defaultradiusalias = prms.get("defaultradiusalias");
		
		HashMap<String, String> variables = new HashMap();
			
		Integer minradius = _getIntegerFromString(minradius_string);
		// Check for integer radius
		if((minradius == null || minradius < Config.Defaults.MIN_RADIUS || minradius > Config.Defaults.MAX_RADIUS) && minradius_string != null && !"".equalsIgnoreCase(minradius_string)) {
			_wrongRange(sender, command, "minradius", minradius_string, Config.Defaults.MIN_RADIUS, Config.Defaults.MAX_RADIUS);
			return;
		}
		
		Integer maxradius = _getIntegerFromString(maxradius_string);
		// Check for integer radius
		if((maxradius == null || maxradius < Config.Defaults.MIN_RADIUS || maxradius > Config.Defaults.MAX_RADIUS) && maxradius_string != null && !"".equalsIgnoreCase(maxradius_string)) {
			_wrongRange(sender, command, "maxradius", maxradius_string, Config.Defaults.MIN_RADIUS, Config.Defaults.MAX_RADIUS);
			return;
		}
		
		Integer minheight = _getIntegerFromString(minheight_string);
		// Check for integer height
		if((minheight == null || minheight < Config.Defaults.MIN_HEIGHT || minheight > Config.Defaults.MAX_HEIGHT) && minheight_string != null && !"".equalsIgnoreCase(minheight_string)) {
			_wrongRange(sender, command, "minheight", minheight_string, Config.Defaults.MIN_HEIGHT, Config.Defaults.MAX_HEIGHT);
			return;
		}

		Integer maxheight = _getIntegerFromString(maxheight_string);
		// Check for integer height
		if((maxheight == null || maxheight < Config.Defaults.MIN_HEIGHT || maxheight > Config.Defaults.MAX_HEIGHT) && maxheight_string != null && !"".equalsIgnoreCase(maxheight_string)) {
			_wrongRange(sender, command, "maxheight", maxheight_string, Config.Defaults.MIN_HEIGHT, Config.Defaults.MAX_HEIGHT);
			return;
		}
		
		// The color is upper-cased before the lookup, so "red" and "RED" are both accepted when
		// "RED" is an allowed name.
		if(defaultcolor_string != null && !"".equalsIgnoreCase(defaultcolor_string) && !Config.ALLOWED_COLORS.contains(defaultcolor_string.toUpperCase())) {
			variables.put("<color>", defaultcolor_string.toUpperCase());
			variables.put("<colors>", Config.listJoin(Config.getAllowedColoredCollors(ChatColor.RED),", "));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".unknowncolor", variables));
			return;
		}
				
		if(helpcommandcolor_string != null && !"".equalsIgnoreCase(helpcommandcolor_string) && !Config.ALLOWED_COLORS.contains(helpcommandcolor_string.toUpperCase())) {
			variables.put("<color>", helpcommandcolor_string.toUpperCase());
			variables.put("<colors>", Config.listJoin(Config.getAllowedColoredCollors(ChatColor.RED),", "));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".unknowncolor", variables));
			return;
		}
		
		Integer spaminterval = _getIntegerFromString(spaminterval_string);
		// Check for integer interval
		if((spaminterval == null || spaminterval < 1) && spaminterval_string != null && !"".equalsIgnoreCase(spaminterval_string)) {
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".wrongnumber"));
			return;
		}
		
		// Each setting below follows the same pattern: a non-blank value is applied, a blank value
		// resets to its default, and an absent value (null) leaves it as it is.
		if(minradius_string != null && !"".equalsIgnoreCase(minradius_string)) {
			Config.get().setMinRadius(minradius);
		} else if("".equalsIgnoreCase(minradius_string)) {
			Config.get().setMinRadius(Config.Defaults.DEFAULT_MIN_RADIUS);
		}
		if(maxradius_string != null && !"".equalsIgnoreCase(maxradius_string)) {
			Config.get().setMaxRadius(maxradius);
		} else if("".equalsIgnoreCase(maxradius_string)) {
			Config.get().setMaxRadius(Config.Defaults.DEFAULT_MAX_RADIUS);
		}
		if(minheight_string != null && !"".equalsIgnoreCase(minheight_string)) {
			Config.get().setMinHeight(minheight);
		} else if("".equalsIgnoreCase(minheight_string)) {
			Config.get().setMinHeight(Config.Defaults.DEFAULT_MIN_HEIGHT);
		}
		if(maxheight_string != null && !"".equalsIgnoreCase(maxheight_string)) {
			Config.get().setMaxHeight(maxheight);
		} else if("".equalsIgnoreCase(maxheight_string)) {
			Config.get().setMaxHeight(Config.Defaults.DEFAULT_MAX_HEIGHT);
		}
		if(onlyonchange_string != null && !"".equalsIgnoreCase(onlyonchange_string)) {
			// new Boolean(String) is true only for "true" in any case, so "yes" or "1" stores
			// false.
			Config.get().setOnlyOnChange(new Boolean(onlyonchange_string));
		} else if("".equalsIgnoreCase(onlyonchange_string)) {
			Config.get().setOnlyOnChange(Config.Defaults.ONLY_ON_CHANGE);
		}
		if(defaulttext != null && !"".equalsIgnoreCase(defaulttext)) {
			Config.get().setDefaultText(defaulttext);
		} else if("".equalsIgnoreCase(defaulttext)) {
			Config.get().setDefaultText(Config.Defaults.DEFAULT_TEXT);
		}
		if(unitname != null && !"".equalsIgnoreCase(unitname)) {
			Config.get().setUnitName(unitname);
		} else if("".equalsIgnoreCase(unitname)) {
			// The reset value joins the short and long unit names with a comma, which is the form
			// setUnitName receives here.
			Config.get().setUnitName(Config.Defaults.SHORT_UNIT_NAME + "," + Config.Defaults.UNIT_NAME);
		}
		if(defaultcolor_string != null && !"".equalsIgnoreCase(defaultcolor_string)) {
			Config.get().setDefaultColor(defaultcolor_string);
		} else if("".equalsIgnoreCase(defaultcolor_string)) {
			// name() gives the enum constant's name, the same upper-case form that the color check
			// above accepts.
			Config.get().setDefaultColor(Config.Defaults.DEFAULT_COLOR.name());
		}
		if(prefix != null && !"".equalsIgnoreCase(prefix)) {
			Config.get().setPrefix(prefix);
		} else if("".equalsIgnoreCase(prefix)) {
			Config.get().setPrefix(Config.Defaults.PREFIX);
		}
		if(helpcommandcolor_string != null && !"".equalsIgnoreCase(helpcommandcolor_string)) {
			Config.get().setHelpColor(helpcommandcolor_string);
		} else if("".equalsIgnoreCase(helpcommandcolor_string)) {
			Config.get().setHelpColor(Config.Defaults.HELP_COLOR.name());
		}
		if(spaminterval_string != null && !"".equalsIgnoreCase(spaminterval_string)) {
			Config.get().setSpamInterval(spaminterval);
		} else if("".equalsIgnoreCase(spaminterval_string)) {
			Config.get().setSpamInterval(Config.Defaults.SPAM_INTERVAL);
		}
		if(defaultradiusalias != null && !"".equalsIgnoreCase(defaultradiusalias)) {
			Config.get().setDefaultRadiusAlias(defaultradiusalias);
		} else if("".equalsIgnoreCase(defaultradiusalias)) {
			Config.get().setDefaultRadiusAlias(Config.Defaults.RADIUS_ALIAS);
		}
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		Config.sendMessage(sender, "  "+Config.get().toChatString());
		// The new settings are written to config.yml only after the reply.
		saveCurrentConfig();
	}
	// Add blocks to existing groups
	private void _onOrenotifierGroupsAddblocksCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() < 2) {
			_missingArguments(sender, command, Config.paramFormat("block_codes")+" "+Config.paramFormat("group_name")); //block_codes group_name
			return;
		}
		
		String block_codes = params.remove(0);
		// Only an empty result counts as an error here; the codes that do resolve are used.
		BlockInfo blocks[] = Config.get().getBlocksByCodes(block_codes);
		HashMap<String, String> variables = new HashMap();	
		
		if(blocks.length == 0) {
			variables.put("<blocks>", block_codes);
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".blocknoexists", variables));
			return;
		}
		
		Vector<String> unknown_groups = new Vector();
		Vector<String> known_groups_names = new Vector();
		Vector<Group> known_groups = new Vector();
		
		// After the remove(0) above, every remaining parameter is treated as a group name.
		for(String group_name: params) {
			Group g = getGroupIfExists(group_name);
			if(g == null) {
				unknown_groups.add(group_name);
				continue;
			}
			known_groups.add(g);
			known_groups_names.add(g.getName());
		}
		
		if(!unknown_groups.isEmpty()) {
			Collections.sort(unknown_groups, String.CASE_INSENSITIVE_ORDER);
			variables.put("<groups>", Config.listJoin(unknown_groups, ", ")); // groups
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".groupnoexists", variables));
			return;
		}
		
		// Each resolved block is added to each listed group.
		for(Group group: known_groups) {
			for(BlockInfo block: blocks) {
				group.addBlockCode(block.getCode());
			}
		}
		
		StringBuilder codes = new StringBuilder();
		for(BlockInfo bi : blocks) {
			// The reply lists the codes of the resolved blocks, not the raw input.
			codes.append(bi.getCode());
		}
		Collections.sort(known_groups_names, String.CASE_INSENSITIVE_ORDER);
		variables.put("<blocks>", codes.toString());
		variables.put("<groups>", Config.listJoin(known_groups_names, ", "));
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		saveCurrentConfig();
	}
	/**
	 * Creates a group from a name (stored lower-cased) and options. blocks is required, every
	 * declared option must be non-blank, radiusaliases must parse, and radius must be inside the
	 * global allowed range. When radius is absent, the group gets a null radius.
	 */
	private void _onOrenotifierGroupsAddCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("group_name")); //group_name
			return;
		}
		
		String group_name = params.remove(0);
		
		HashMap<String, String> variables = new HashMap();
		// Check for same name
		if(getGroupIfExists(group_name.toLowerCase()) != null) {
			variables.put("<group_name>", group_name);
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".exists", variables));
			return;
		}
			
		HashMap<String, String> prms = _parseDefaultParam(params);
		String pnull = _checkIfIsNull(new String[] { "blocks" }, prms);
		if(pnull != null) {
			_missingArguments(sender, command, pnull);
			return;
		}
		
		String blank = _checkIfIsBlank(command.getVariables(), prms);
		if(blank != null) {
			_cannotBeBlank(sender, command, blank);
			return;
		}
		
		String exists = _checkIfHasOptions(prms, command);
		if(exists != null) {
			_unknownOption(sender, command, exists);
			return;
		}
		
		String blocks = prms.get("blocks");
		String radius_string = prms.get("radius");
		String radius_aliases = prms.get("radiusaliases");
		Vector<String> aliases = new Vector();
		if(radius_aliases != null) {
			aliases = Group.getAliasesFromString(radius_aliases);
			if(aliases == null) {
				_invalidValueSyntax(sender, command, Config.optionFormat("radiusaliases"), radius_aliases);
				return;
			}
		}
		
		Integer radius = _getIntegerFromString(radius_string);
		// With no radius option both radius and radius_string are null, so no error is raised and
		// null is stored below.
		if((radius == null || !Config.get().isInAllowedRadius(radius)) && radius_string != null) {
			_wrongRange(sender, command, "radius", radius_string, Config.get().getMinRadius(), Config.get().getMaxRadius());
			return;
		}
		
		BlockInfo bia[] = Config.get().getBlocksByCodes(blocks);
		
		if(bia.length == 0) {
			variables.put("<blocks>", blocks);
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}
			
		// The stored code string is built from the resolved blocks, so unknown codes in the input
		// are dropped.
		StringBuilder codes = new StringBuilder();
		for(BlockInfo bi : bia) {
			codes.append(bi.getCode());
		}
		
		Group group = new Group(group_name.toLowerCase(), codes.toString());
		
		group.setRadius(radius);
		group.setRadiusAliases(aliases);
			
		// The new group is appended to the list and persisted by saveCurrentConfig, which writes
		// each group's toConfigMap.
		groups.add(group);
		variables.put("<group_name>", group.getName());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		Config.sendMessage(sender, "  "+group.toFullChatString());
		saveCurrentConfig();
	}
	/**
	 * Lists every group in list order using its short chat form.
	 */
	private void _onOrenotifierGroupsCMD(final CommandSender sender, Option command) {
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success"));
		for(Group g : groups) {
			Config.sendMessage(sender, "  "+g.toChatString());
		}
	}
	/**
	 * Deletes a group and moves its players to the default group. The "default" group is protected
	 * because getGroup and removeGroupFromPlayers fall back to it.
	 */
	private void _onOrenotifierGroupsDelCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("group_name")); //group_name
			return;
		}
		String group_name = params.get(0).toLowerCase();
		
		HashMap<String, String> variables = new HashMap();
		if(group_name.equalsIgnoreCase("default")) {
			variables.put("<group_name>", params.get(0));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".cannotbedeleted", variables));
			return;
		}
		
		Group group = getGroupIfExists(group_name);
		
		if(group == null) {
			variables.put("<group_name>", params.get(0));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}
		
		// Players are reassigned before the group is removed, and the count they return is shown
		// in the reply.
		Integer counter = removeGroupFromPlayers(group);
		groups.remove(group);
		variables.put("<group_name>", group.getName());
		variables.put("<count>", counter.toString());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		// Both files change: players.yml for the reassigned players, config.yml for the group
		// list.
		savePlayers();
		saveCurrentConfig();
	}
	private void _onOrenotifierGroupsGetCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("group_name")); //group_name
			return;
		}
		// Group lookup ignores case; the error echoes the name as typed.
		Group group = getGroupIfExists(params.get(0));
		HashMap<String, String> variables = new HashMap();
		if(group == null) {
			variables.put("<group_name>", params.get(0));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success"));
		Config.sendMessage(sender, "  "+group.toFullChatString());
	}
	/**
	 * Edits an existing group. blocks cannot be blank, a blank radiusaliases clears the aliases,
	 * and a blank radius parses to null and is stored as null, because only an absent radius is
	 * skipped at the end.
	 */
	private void _onOrenotifierGroupsSetCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("group_name")); //group_name
			return;
		}
		String group_name = params.remove(0).toLowerCase();
		Group group = getGroupIfExists(group_name);
		HashMap<String, String> variables = new HashMap();
		if(group == null) {
			variables.put("<group_name>", group_name);
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}
		
		HashMap<String, String> prms = _parseDefaultParam(params);
		String blank = _checkIfIsBlank(new String[] { "blocks" }, prms);
		if(blank != null) {
			_cannotBeBlank(sender, command, blank);
			return;
		}
		
		String exists = _checkIfHasOptions(prms, command);
		if(exists != null) {
			_unknownOption(sender, command, exists);
			return;
		}
		
		if(_checkIfIsAllNull(command.getVariables(), prms)) {
			_noArguments(sender, command);
			return;
		}
		
		String blocks = prms.get("blocks");
		String radius_string = prms.get("radius");
		String radius_aliases = prms.get("radiusaliases");
		
		StringBuilder codes = null;
		// Codes are rebuilt from the resolved blocks only when a non-blank blocks option was
		// given.
		if(blocks != null && !"".equalsIgnoreCase(blocks)) {
			BlockInfo bia[] = Config.get().getBlocksByCodes(blocks);
			
			if(bia.length == 0) {
				variables.put("<blocks>", blocks);
				Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".blocknoexists", variables));
				return;
			}
				
			codes = new StringBuilder();
			for(BlockInfo bi : bia) {
				codes.append(bi.getCode());
			}
		}
		Vector<String> aliases = new Vector();
		if(radius_aliases != null && !"".equalsIgnoreCase(radius_aliases)) {
			aliases = Group.getAliasesFromString(radius_aliases);
			if(aliases == null) {
				_invalidValueSyntax(sender, command, Config.optionFormat("radiusaliases"), radius_aliases);
				return;
			}
		}
		Integer radius = _getIntegerFromString(radius_string);
		if((radius == null || !Config.get().isInAllowedRadius(radius)) && radius_string != null && !"".equalsIgnoreCase(radius_string)) {
			_wrongRange(sender, command, "radius", radius_string, Config.get().getMinRadius(), Config.get().getMaxRadius());
			return;
		}
		
		if(radius_aliases != null && !"".equalsIgnoreCase(radius_aliases)) {
			group.setRadiusAliases(aliases);
		} else if("".equalsIgnoreCase(radius_aliases)) {
			group.setRadiusAliases(new Vector());
		}
		// A blank blocks value was refused above, so a non-null value here means codes has been
		// built.
		if(blocks != null) {
			group.setBlockCodes(codes.toString());
		}
		if(radius_string != null) {
			group.setRadius(radius);
		}
		variables.put("<group_name>", group.getName());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		Config.sendMessage(sender, "  "+group.toFullChatString());
		saveCurrentConfig();
	}
	/**
	 * The names are sorted case-insensitively, and the list includes the "default" template entry.
	 */
	private void _onOrenotifierPlayersCMD(final CommandSender sender, Option command) {
		HashMap<String, String> variables = new HashMap();
		Vector<String> players = new Vector(this.players.keySet());
		Collections.sort(players, String.CASE_INSENSITIVE_ORDER);
		variables.put("<players>", Config.listJoin(players, ", "));
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
	}
	/**
	 * Removes a stored player entry. "default" is protected because onNewPlayer clones it, and
	 * online players are refused because the move handler looks up their entry on each move.
	 */
	private void _onOrenotifierPlayersDelCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("nick")); //nick
			return;
		}
		// The lookup uses the exact case, while the "default" and online checks ignore case.
		PlayerInfo player = this.players.get(params.get(0));
		HashMap<String, String> variables = new HashMap();
		if(params.get(0).equalsIgnoreCase("default")) {
			variables.put("<player>", params.get(0));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".cannotbedeleted", variables));
			return;
		}
		if(player == null) {
			variables.put("<player>", params.get(0));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}
		
		for(Player p : getServer().getOnlinePlayers()) {
			if(p.getName().equalsIgnoreCase(player.getName())) {
				Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".online"));
				return;
			}
		}
		
		this.players.remove(player.getName());
		variables.put("<player>", player.getName());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		savePlayers();
	}
	private void _onOrenotifierPlayersGetCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("nick")); //nick
			return;
		}
		PlayerInfo player = this.players.get(params.get(0));
		HashMap<String, String> variables = new HashMap();
		if(player == null) {
			variables.put("<player>", params.get(0));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success"));
		Config.sendMessage(sender, "  "+player.toChatString());
	}
	/**
	 * Edits a player's group, blocks, range and enabled flag. The group is resolved first because
	 * blocks and range are checked against the target group. A blank value resets the field from
	 * the "default" player, and a blank group resets it to the default group.
	 */
	private void _onOrenotifierPlayersSetCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("nick")); //nick
			return;
		}
		String player_name = params.remove(0);
		PlayerInfo player = this.players.get(player_name);
		HashMap<String, String> variables = new HashMap();
		if(player == null) {
			variables.put("<player>", player_name);
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
			return;
		}

		HashMap<String, String> prms = _parseDefaultParam(params);
		String exists = _checkIfHasOptions(prms, command);
		if(exists != null) {
			_unknownOption(sender, command, exists);
			return;
		}
		
		if(_checkIfIsAllNull(command.getVariables(), prms)) {
			_noArguments(sender, command);
			return;
		}
		
		String enabled_string = prms.get("enabled");
		String blocks = prms.get("blocks");
		String radius_string = prms.get("range");
		String group_string = prms.get("group");
		Group group = player.getGroup();
		
		if(group_string != null && !"".equalsIgnoreCase(group_string)) {
			group = getGroupIfExists(group_string);
			if(group == null) {
				variables.put("<group_name>", group_string);
				Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".groupnoexists", variables));
				return;
			}
		} else if("".equalsIgnoreCase(group_string)) {
				// getGroup("default") returns the group named default, or null if no such group
				// exists.
				group = getGroup("default");
		}
		
		String codes = null;
		if(blocks != null && !"".equalsIgnoreCase(blocks)) {
			// A null result from the group is reported as blocks that are not available in that
			// group.
			codes = group.getBlocksByCodes(blocks);
			if(codes == null) {
				variables.put("<group_name>", group.getName());
				variables.put("<blocks>", blocks);
				Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".blocknoexists", variables));
				return;
			}
		}

		
		Integer radius = _getIntegerFromString(radius_string);
		
		// The allowed range depends on the target group, so the error shows the global minimum and
		// the group's radius as the maximum.
		if((radius == null || !group.isInAllowedRadius(radius)) && radius_string != null && !"".equalsIgnoreCase(radius_string)) {
			
			_wrongRange(sender, command, "range", radius_string, Config.get().getMinRadius(), group.getRadius());
			return;
		}
		
		// Resets copy values from the "default" entry, which loadGroupsAndPlayers always creates.
		PlayerInfo default_player = this.players.get("default");
		
		if(radius_string != null && !"".equalsIgnoreCase(radius_string)) {
			player.setRadius(radius);
		} else if("".equalsIgnoreCase(radius_string)) {
			player.setRadius(default_player.getRadius());
		}
		if(blocks != null && !"".equalsIgnoreCase(blocks)) {
			player.setBlockCodes(codes);
		} else if("".equalsIgnoreCase(blocks)) {
			player.setBlockCodes(default_player.getBlockCodes());
		} 
		if(enabled_string != null && !"".equalsIgnoreCase(enabled_string)) {
			player.setEnable(new Boolean(enabled_string));
		} else if("".equalsIgnoreCase(enabled_string)) {
			player.setEnable(default_player.isEnabled());
		} 
		// The group is assigned even when no group option was given, in which case it is the
		// player's current group.
		player.setGroup(group);
		variables.put("<player>", player.getName());
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		Config.sendMessage(sender, "  "+player.toChatString());
		savePlayers();
	}
	/**
	 * Moves one or more players (exact-case names) into a group. If any name is unknown, no player
	 * is changed.
	 */
	private void _onOrenotifierPlayersSetgroupCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() < 2) {
			_missingArguments(sender, command, Config.paramFormat("group_name")+" "+Config.paramFormat("nick")); //group_name nick
			return;
		}
		String group_name = params.remove(0);
		Group group = getGroupIfExists(group_name);
		HashMap<String, String> variables = new HashMap();
		if(group == null) {
			variables.put("<group_name>", group_name);
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".groupnoexists", variables));
			return;
		}
			
		Vector<String> unknown_players = new Vector();
		Vector<String> known_players_names = new Vector();
		Vector<PlayerInfo> known_players = new Vector();
		
		for(String nick: params) {
			PlayerInfo pi = this.players.get(nick);
			if(pi == null) {
				unknown_players.add(nick);
				continue;
			}
			known_players.add(pi);
			known_players_names.add(pi.getName());
		}
		
		if(!unknown_players.isEmpty()) {
			Collections.sort(unknown_players, String.CASE_INSENSITIVE_ORDER);
			variables.put("<players>", Config.listJoin(unknown_players, ", "));
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".playernoexists", variables));
			return;
		}
		
		for(PlayerInfo pi: known_players) {
			pi.setGroup(group);
		}
		Collections.sort(known_players_names, String.CASE_INSENSITIVE_ORDER);
		variables.put("<group_name>", group.getName());
		variables.put("<players>", Config.listJoin(known_players_names, ", "));
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		savePlayers();
	}
	/**
	 * Rebuilds all state from disk in this order: config.yml into Config, players.yml, groups and
	 * players (which read both), then translations. Any in-memory change not yet saved is replaced
	 * by the file contents.
	 */
	private void _onOrenotifierReloadCMD(final CommandSender sender, Option command) {
		reloadConfig();
		Config.get().load(this.getConfig());
		reloadPlayers();
		loadGroupsAndPlayers();
		reloadTranslations();
		Translator.get().load(translation_config);
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success"));
	}
	/**
	 * Writes config.yml, players.yml and translations.yml from the current in-memory state.
	 */
	private void _onOrenotifierSaveCMD(final CommandSender sender, Option command) {
		saveCurrentConfig();
		savePlayers();
		saveTranslations();
		Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success"));
	}
	/**
	 * Sets the calling player's own block codes from the first parameter; the value goes to
	 * setBlockCodes without checks in this method.
	 */
	private void _onOrenotifierSetblocksCMD(final CommandSender sender, Option command, Vector<String> params) {
		if (!(sender instanceof Player)) {
			_canBeUsedOnlyAsPlayer(sender, command);
			return;
		}
		
		Player player = (Player) sender;
		PlayerInfo pi = this.players.get(player.getName());
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("block_codes")); //block_codes 
			return;
		}
		
		pi.setBlockCodes(params.get(0));
		HashMap<String, String> variables = new HashMap();
		variables.put("<blocks>", pi.getColoredBlockCodes());
		Config.sendMessage(player, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		savePlayers();
	}
	/**
	 * Sets the caller's radius. It must parse and be allowed by the player's group, and the error
	 * shows the global minimum and the group radius as bounds.
	 */
	private void _onOrenotifierSetradiusCMD(final CommandSender sender, Option command, Vector<String> params) {
		if (!(sender instanceof Player)) {
			_canBeUsedOnlyAsPlayer(sender, command);
			return;
		}

		Player player = (Player) sender;
		PlayerInfo pi = this.players.get(player.getName());
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("radius")); //radius
			return;
		}
		Integer radius = _getIntegerFromString(params.get(0));
		HashMap<String, String> variables = new HashMap();
		if(radius == null || !pi.getGroup().isInAllowedRadius(radius)) {
			variables.put("<min_radius>", String.valueOf(Config.get().getMinRadius()));
			variables.put("<max_radius>", String.valueOf(pi.getGroup().getRadius()));
			Config.sendMessage(player, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".wrongradius", variables));
			return;
		}
		pi.setRadius(radius);
		variables.put("<radius>", String.valueOf(pi.getRadius()));
		variables.put("<unit_name>", Config.get().getUnitName());
		variables.put("<short_unit_name>", Config.get().getShortUnitName());
		Config.sendMessage(player, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		savePlayers();
	}
	/**
	 * Resets a text path to its default. translations.yml is rewritten whether or not the path
	 * existed.
	 */
	private void _onOrenotifierTextsDelCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("path")); //path
			return;
		}
		HashMap<String, String> variables = new HashMap();
		variables.put("<path>", params.get(0));
		if(Translator.get().setToDefault(params.get(0))) {
			Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		} else {
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
		}
		saveTranslations();
	}
	/**
	 * Lists the text nodes under a partial path, using the same line format as the texts section
	 * listing.
	 */
	private void _onOrenotifierTextsGetCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_missingArguments(sender, command, Config.paramFormat("partial_path")); //partial_path
			return;
		}
		HashMap<String,TextMessage> nodes = Translator.get().getPartialPathChildren(params.get(0));
		HashMap<String, String> variables = new HashMap();
		variables.put("<path>", params.get(0));
		if(nodes.isEmpty()) {
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".nonodes", variables));
		} else {
			Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
			Config.sendMessage(sender, "  ", _getTextsArray(nodes));
		}
	}
	/**
	 * Sets a text: the first parameter is the path and all later parameters, joined by single
	 * spaces, form the text. Example: "set global.noarguments No args given" stores "No args
	 * given".
	 */
	private void _onOrenotifierTextsSetCMD(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() < 2) {
			// With no parameters both path and text are reported missing; with only the path, just
			// text is.
			_missingArguments(sender, command, params.size() == 0 ? Config.paramFormat("path")+" "+Config.paramFormat("text") : Config.paramFormat("text")); //path text
			return;
		}
		HashMap<String, String> variables = new HashMap();
		variables.put("<path>", params.get(0));
		if(Translator.get().setDefaultText(params.get(0), Config.listJoin(params.subList(1,params.size())," "))) {
			Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success", variables));
		} else {
			Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".noexists", variables));
		}
		saveTranslations();
	}
	// Parse all parameters and on end call right function
	private void _parseCommandSection(final CommandSender sender, Option command, Vector<String> params) {
		// The permission is checked while params[0] still holds the section name.
		if(!_hasPermission(sender, command.getPermission())) {
			_hasNoPermissions(sender, command.getPermission());
			return;
		}
			
		// Dropping the section name leaves the handlers only their own arguments.
		params.remove(0);
		
		// These sections take no sub-option and are dispatched directly; the rest require the next
		// word, if any, to be a known sub-option.
		if(command.getName().equalsIgnoreCase("help")) {
			Config.sendMessage(sender, command.getParent().getFullHelp(sender));
		} else if(command.getName().equalsIgnoreCase("enable") || command.getName().equalsIgnoreCase("disable")) {
			_onOrenotifierEnableCMD(sender, command);
		} else if(command.getName().equalsIgnoreCase("setblocks")) {
			_onOrenotifierSetblocksCMD(sender, command, params);
		} else if(command.getName().equalsIgnoreCase("setradius")) {
			_onOrenotifierSetradiusCMD(sender, command, params);
		} else if(command.getName().equalsIgnoreCase("reload")) {
			_onOrenotifierReloadCMD(sender, command);
		} else if(command.getName().equalsIgnoreCase("save")) {
			_onOrenotifierSaveCMD(sender, command);
		} else if(command.getName().equalsIgnoreCase("colors")) {
			_onOrenotifierColorsCMD(sender, command);
		} else {
			// Checking here lets the section parsers call getOption on params[0] without a null
			// check.
			if(params.size() > 0 && !command.hasOption(params.get(0).toLowerCase())) {
				_unknownOption(sender, command, params.get(0).toLowerCase());
				return;
			}
				
			if(command.getName().equalsIgnoreCase("texts")) {
				_parseCommandSectionTexts(sender, command, params);
			} else if(command.getName().equalsIgnoreCase("blocks")) {
				_parseCommandSectionBlocks(sender, command, params);
			} else if(command.getName().equalsIgnoreCase("groups")) {
				_parseCommandSectionGroups(sender, command, params);
			} else if(command.getName().equalsIgnoreCase("global")) {
				_parseCommandSectionGlobal(sender, command, params);
			} else if(command.getName().equalsIgnoreCase("players")) {
				_parseCommandSectionPlayers(sender, command, params);
			}
		}
	}
	/**
	 * With no sub-option, lists the caller's group blocks. Otherwise it switches to the
	 * sub-option, checks that sub-option's own permission and drops its name before dispatching.
	 */
	private void _parseCommandSectionBlocks(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_onOrenotifierBlocksCMD(sender, command);
			return;
		}
		command = command.getOption(params.get(0).toLowerCase());
		if(!_hasPermission(sender, command.getPermission())) {
			_hasNoPermissions(sender, command.getPermission());
			return;
		}
		
		params.remove(0);
		if(command.getName().equalsIgnoreCase("help")) {
			// help prints the full help of the enclosing section, not of the help option itself.
			Config.sendMessage(sender, command.getParent().getFullHelp(sender));
		}
		else if(command.getName().equalsIgnoreCase("list")) {
			_onOrenotifierBlocksListCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("get")) {
			_onOrenotifierBlocksGetCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("del")) {
			_onOrenotifierBlocksDelCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("add")) {
			_onOrenotifierBlocksAddCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("set")) {
			_onOrenotifierBlocksSetCMD(sender, command, params);
		}
	}
	/**
	 * With no sub-option it shows the global settings; set is the only handler besides help.
	 */
	private void _parseCommandSectionGlobal(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_onOrenotifierGlobalCMD(sender, command);
			return;
		}
		command = command.getOption(params.get(0).toLowerCase());
		
		if(!_hasPermission(sender, command.getPermission())) {
			_hasNoPermissions(sender, command.getPermission());
			return;
		}
			
		params.remove(0);
		if(command.getName().equalsIgnoreCase("help")) {
			Config.sendMessage(sender, command.getParent().getFullHelp(sender));
		}
		else if(command.getName().equalsIgnoreCase("set")) {
			_onOrenotifierGlobalSetCMD(sender, command, params);
		}
	}
	/**
	 * With no sub-option it lists all groups; otherwise it dispatches after the sub-option's
	 * permission check.
	 */
	private void _parseCommandSectionGroups(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_onOrenotifierGroupsCMD(sender, command);
			return;
		}
		command = command.getOption(params.get(0).toLowerCase());
		
		if(!_hasPermission(sender, command.getPermission())) {
			_hasNoPermissions(sender, command.getPermission());
			return;
		}
			
		params.remove(0);
		if(command.getName().equalsIgnoreCase("help")) {
			Config.sendMessage(sender, command.getParent().getFullHelp(sender));
		}
		else if(command.getName().equalsIgnoreCase("get")) {
			_onOrenotifierGroupsGetCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("add")) {
			_onOrenotifierGroupsAddCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("set")) {
			_onOrenotifierGroupsSetCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("del")) {
			_onOrenotifierGroupsDelCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("addblocks")) {
			_onOrenotifierGroupsAddblocksCMD(sender, command, params);
		}
	}
	/**
	 * With no sub-option it lists all player names; otherwise it dispatches after the sub-option's
	 * permission check.
	 */
	private void _parseCommandSectionPlayers(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			_onOrenotifierPlayersCMD(sender, command);
			return;
		}
		command = command.getOption(params.get(0).toLowerCase());
		
		if(!_hasPermission(sender, command.getPermission())) {
			_hasNoPermissions(sender, command.getPermission());
			return;
		}
			
		params.remove(0);
		if(command.getName().equalsIgnoreCase("help")) {
			Config.sendMessage(sender, command.getParent().getFullHelp(sender));
		}
		else if(command.getName().equalsIgnoreCase("get")) {
			_onOrenotifierPlayersGetCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("set")) {
			_onOrenotifierPlayersSetCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("del")) {
			_onOrenotifierPlayersDelCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("setgroup")) {
			_onOrenotifierPlayersSetgroupCMD(sender, command, params);
		}
	}
	/**
	 * With no sub-option it lists text nodes by passing null as the partial path; an empty result
	 * gets the nonodes message.
	 */
	private void _parseCommandSectionTexts(final CommandSender sender, Option command, Vector<String> params) {
		if(params.size() == 0) {
			HashMap<String,TextMessage> nodes = Translator.get().getPartialPathChildren(null);
			if(nodes.isEmpty()) {
				Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("commands."+command.getFullNode(".")+".nonodes"));
			} else {
				Config.sendMessage(sender, Translator.get().getText("commands."+command.getFullNode(".")+".success"));
				Config.sendMessage(sender, "  ", _getTextsArray(nodes));
			}
			return;
		}
		command = command.getOption(params.get(0).toLowerCase());
		
		if(!_hasPermission(sender, command.getPermission())) {
			_hasNoPermissions(sender, command.getPermission());
			return;
		}
			
		params.remove(0);
		if(command.getName().equalsIgnoreCase("help")) {
			Config.sendMessage(sender, command.getParent().getFullHelp(sender));
		}
		else if(command.getName().equalsIgnoreCase("get")) {
			_onOrenotifierTextsGetCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("set")) {
			_onOrenotifierTextsSetCMD(sender, command, params);
		}
		else if(command.getName().equalsIgnoreCase("del")) {
			_onOrenotifierTextsDelCMD(sender, command, params);
		}
	}
	// Parses "name:value" options; a parameter without a name maps to null
	private HashMap<String, String> _parseDefaultParam(Vector<String> params) {
		// colon < 1 covers both "no colon" (-1) and "colon first" (0), so "Gold" and ":x" become
		// keys with a null value. "name:Gold_Ore" becomes name mapped to "Gold Ore": the key is
		// lower-cased, the value keeps its case, and underscores become spaces because arguments
		// arrive split on spaces. A repeated key keeps its last value.
		HashMap<String, String> pars = new HashMap();
			
		for(String p : params) {
			int colon = p.indexOf(':');
			if(colon < 1) {
				pars.put(p, null);
				continue;
			}
			pars.put(p.substring(0, colon).toLowerCase(), p.substring(colon+1).replace('_', ' '));
		}
		return pars;
	}
	/**
	 * Names the rejected option and then sends the command's full help for this sender.
	 */
	private void _unknownOption(final CommandSender sender, Option command, String invalid_option) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<command_syntax>", command.getCommandWithoutParams());
		variables.put("<command_option>", invalid_option);
		Config.sendMessage(sender, ChatColor.RED + Translator.get().getText("global.nocommandoption", variables));
		Config.sendMessage(sender, command.getFullHelp(sender));
	}
	/**
	 * min and max are Objects so both Integer constants and the Config getters can be passed; the
	 * range text is built from the global.wrongrage key.
	 */
	private void _wrongRange(final CommandSender sender, Option command, String argument, String value, Object min, Object max) {
		HashMap<String, String> variables = new HashMap();
		variables.put("<min>", min.toString());
		variables.put("<max>", max.toString());

		_invalidValue(sender, command, argument, value, Translator.get().getText("global.wrongrage", variables));
	}
	/**
	 * Registers an anonymous listener owned by this plugin, so its handlers share the players map
	 * and Config with the command code.
	 */
	private void addListener() {
		getServer().getPluginManager().registerEvents(new Listener() {

				@EventHandler
				public void playerJoin(PlayerJoinEvent event) {
					// New names get a clone of "default"; names already present keep their stored
					// settings.
					onNewPlayer(event.getPlayer().getName());
				}

				@EventHandler
				public void playerMove(PlayerMoveEvent event) {
					// Players without the orenotifier permission are never scanned.
					if (!_hasPermission(event.getPlayer(), "orenotifier")) {
						return;
					}
					// Relies on the entry that onNewPlayer created on join.
					PlayerInfo pi = players.get(event.getPlayer().getName());
					Point3D position = new Point3D(event.getTo());

					// Scans only when the player is enabled, the interval check passes and the
					// position counts as new for this player.
					if (pi.isEnabled() && pi.isAfterInterval() && pi.hasNewPosition(position)) {
						World world = event.getPlayer().getLocation().getWorld();

						// The bounds cover Y-r to Y+r inclusive, so with r=2 and Y=60 the layers
						// are 58 to 62, and the cube holds (2r+1)^3 = 125 positions before the
						// height filter.
						for (int y = position.getY() - pi.getRadius(); y < position.getY() + (pi.getRadius() + 1); y++) {
							// Only heights within the configured range are scanned
							if (y <= Config.get().getMaxHeight() && y >= Config.get().getMinHeight()) {
								for (int x = position.getX() - pi.getRadius(); x < position.getX() + (pi.getRadius() + 1); x++) {
									for (int z = position.getZ() - pi.getRadius(); z < position.getZ() + (pi.getRadius() + 1); z++) {
										// Each position's numeric type id is matched to a block
										// through its aliases, and the result is passed to the
										// player entry with that position.
										pi.addWatchedBlock(Config.get().getBlockByAlias(world.getBlockAt(x, y, z).getTypeId()), new Point3D(x, y, z));
									}
								}
							}
						}

						String line = pi.toString();
						// A null line means there is nothing to report, and then no message is
						// sent.
						if (line != null) {
							Config.sendMessage(event.getPlayer(), line);
						}
					}
				}
			}, this);
	}

	/**
	 * An exact case-insensitive match wins even if it comes after "default" in the list. Failing
	 * that it returns the default group, or null when no group is named default.
	 */
	public Group getGroup(String name) {
		Group def = null;

		for (Group g : groups) {
			if (g.getName().equalsIgnoreCase(name)) {
				return g;
			}
			if (g.getName().equalsIgnoreCase("default")) {
				def = g;
			}
		}
		return def;
	}

	/**
	 * Unlike getGroup there is no fallback: an unknown name gives null.
	 */
	public Group getGroupIfExists(String name) {
		for (Group g : groups) {
			if (g.getName().equalsIgnoreCase(name)) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Clears and rebuilds groups from the config "groups" section, then players from
	 * players_config. Groups must come first because each player's group name is resolved through
	 * getGroup, and an unknown name falls back to the default group. reloadPlayers must have run
	 * beforehand.
	 */
	public void loadGroupsAndPlayers() {
		players.clear();
		groups.clear();
		// Load all configured groups
		ConfigurationSection group_section = getConfig().getConfigurationSection("groups");
		for (String group_name : group_section.getKeys(false)) {
			String blocks = group_section.getString(group_name+".blocks", Config.Defaults.GROUP_BLOCKS); // groups.groupName.blocks
			// A missing radius gives a null string and so a null radius.
			Integer radius = _getIntegerFromString(group_section.getString(group_name+".radius")); // groups.groupName.radius
			List<String> radius_aliases = group_section.getStringList(group_name+".radiusaliases"); // groups.groupName.radiusaliases
			Group group = new Group(group_name, blocks);
			group.setRadiusAliases(radius_aliases);
			group.setRadius(radius);
			groups.add(group);
		}

		// Load saved players
		for (String player : players_config.getKeys(false)) {
			int radius = players_config.getInt(player+".range", Config.Defaults.RADIUS); // player.range
			String blocks = players_config.getString(player+".blocks", Config.Defaults.BLOCKS); // player.blocks
			boolean enabled = players_config.getBoolean(player+".enabled", Config.Defaults.ENABLED); // player.enabled
			String group = players_config.getString(player+".group", Config.Defaults.GROUP); //player.group

			// The stored range passes through Config.validateRange before the entry is built.
			PlayerInfo pi = new PlayerInfo(player, Config.get().validateRange(radius), enabled);
			pi.setGroup(getGroup(group));
			// Codes are upper-cased to match the upper-case codes used by the block commands.
			pi.setBlockCodes(blocks.toUpperCase());
			this.players.put(pi.getName(), pi);
		}

		// The [default] player is the template for all new players, so its settings can be changed
		PlayerInfo default_player = players.get("default");

		// Create it if the config has no defaults
		if (default_player == null) {
			// The generated template uses the Config.Defaults radius, enabled flag and block
			// codes, and the default group.
			default_player = new PlayerInfo("default", Config.get().validateRange(Config.Defaults.RADIUS), Config.Defaults.ENABLED);
			default_player.setGroup(this.getGroup("default"));
			default_player.setBlockCodes(Config.Defaults.BLOCKS);
			this.players.put(default_player.getName(), default_player);
		}

		// Online players missing from the file get entries now, so after a reload the move handler
		// still finds them.
		for (Player player : getServer().getOnlinePlayers()) {
			this.onNewPlayer(player.getName());
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Every path returns true, so Bukkit never shows the usage text from the plugin
		// description.
		if (cmd.getName().equalsIgnoreCase("orenotifier")) {
			Option command = Help.get().getRoot();
			
			if(args.length == 0) {
				_onOrenotifierCMD(sender, command);
				return true;
			}
			// The first argument picks the section and is kept in the list; _parseCommandSection
			// removes it after the permission check.
			Vector<String> params = new Vector(Arrays.asList(args));
			if(command.hasOption(params.get(0).toLowerCase())) {
				_parseCommandSection(sender, command.getOption(params.get(0).toLowerCase()), params);
			} else {
				_unknownOption(sender, command, params.get(0).toLowerCase());
			}
			return true;
		}
		return true;
	}

	@Override
	public void onDisable() {
		// Only logs; saved state comes from the save calls made by each command.
		log.info(getDescription().getName() + " " + getDescription().getVersion() + " by " + getDescription().getAuthors().get(0) + " disabled!");
	}
    
	@Override
	public void onEnable() {
		// Nulling the file fields makes reloadPlayers and reloadTranslations build fresh File
		// objects in the data folder.
		this.players_config_file = null;
		this.players_config = null;
		this.translation_config_file = null;
		this.translation_config = null;
		log = getLogger();
		players = new HashMap();
		groups = new Vector();

		// Copies the bundled defaults into config.yml and writes it before the reload, so
		// Config.load sees every key.
		getConfig().options().copyDefaults(true);
		saveConfig();
		reloadConfig();
		reloadPlayers();

		Config.get().load(this.getConfig());
		loadGroupsAndPlayers();
		// Writes players.yml at once, which stores the generated "default" entry if the file
		// lacked one.
		savePlayers();
		reloadTranslations();
		Translator.get().load(this.translation_config);
		saveTranslations();
		// The listener is registered last, so no join or move event runs before groups, players
		// and translations exist.
		addListener();

		// start MetricsLite
		try {
			// A MetricsLite IOException is only logged, and the plugin stays enabled.
			MetricsLite metrics = new MetricsLite(this);
			metrics.start();
		} catch(IOException e) {
			log.info(getDescription().getName() + " MetricsLite error: "+e.getMessage());
		}

		log.info(getDescription().getName() + " " + getDescription().getVersion() + " by " + getDescription().getAuthors().get(0) + " enabled!");
	}
     
	private void onNewPlayer(String player) {
		PlayerInfo pi = this.players.get(player);

		if (pi == null) {
			// Needs the "default" entry, which loadGroupsAndPlayers always ensures.
			players.put(player, players.get("default").clone(player));
		}
	}
     
	/**
	 * Builds the File only once and re-reads players.yml on every call;
	 * YamlConfiguration.loadConfiguration gives an empty configuration when the file does not
	 * exist yet.
	 */
	private void reloadPlayers() {
		if (this.players_config_file == null) {
			this.players_config_file = new File(this.getDataFolder(), "players.yml");
		}
		this.players_config = YamlConfiguration.loadConfiguration(this.players_config_file);
	}
     
	/**
	 * Same pattern as reloadPlayers, for translations.yml.
	 */
	private void reloadTranslations() {
		if (this.translation_config_file == null) {
			this.translation_config_file = new File(this.getDataFolder(), "translations.yml");
		}
		this.translation_config = YamlConfiguration.loadConfiguration(this.translation_config_file);
	}

	/**
	 * Removes each code from every group and returns each group that lost at least one code once.
	 * Example: codes "AB" and a group holding both gives that group a single time.
	 */
	public Group[] removeBlocksFromGroups(String codes) {
		Vector<Group> gv = new Vector();
		for (Group g : groups) {
			for (int i = 0; i < codes.length(); i++) {
				if (g.removeBlockCode(codes.toUpperCase().charAt(i)) && !gv.contains(g)) {
					gv.add(g);
				}
			}
		}
		return gv.toArray(new Group[gv.size()]);
	}

	/**
	 * Moves each player whose group equals the given one to getGroup("default") and returns how
	 * many were moved.
	 */
	public Integer removeGroupFromPlayers(Group group) {
		Integer counter = 0;
		for (PlayerInfo pi : this.players.values()) {
			if (pi.getGroup().equals(group)) {
				pi.setGroup(this.getGroup("default"));
				counter++;
			}
		}
		return counter;
	}

	/**
	 * Clears every top-level key first, so the file keeps only what Config.toConfigMap and each
	 * group's toConfigMap produce, and deleted blocks or groups disappear from config.yml.
	 */
	private void saveCurrentConfig() {
		for (String s : getConfig().getKeys(false)) {
			getConfig().set(s, null);
		}

		HashMap<String, Object> global_and_blocks = Config.get().toConfigMap();
		for (String key : global_and_blocks.keySet()) {
			getConfig().set(key, global_and_blocks.get(key));
		}
		for (Group g : groups) {
			HashMap<String, Object> gm = g.toConfigMap();
			for (String key : gm.keySet()) {
				getConfig().set(key, gm.get(key));
			}
		}
		saveConfig();
	}

	/**
	 * Does nothing before reloadPlayers has set the file fields. Otherwise it clears all top-level
	 * keys and writes each entry's toConfigMap, so removed players vanish from players.yml.
	 */
	private void savePlayers() {
		if (this.players_config == null || this.players_config_file == null) {
			return;
		}
		for (String s : this.players_config.getKeys(false)) {
			this.players_config.set(s, null);
		}

		for (String player : this.players.keySet()) {
			HashMap<String, Object> cfg = this.players.get(player).toConfigMap();
			for (String key : cfg.keySet()) {
				this.players_config.set(key, cfg.get(key));
			}
		}
		try {
			this.players_config.save(this.players_config_file);
		} catch (IOException ex) {
			// A failed write is logged as severe and the in-memory data stays as it is.
			this.log.log(Level.SEVERE, "Could not save config to " + this.players_config_file, ex);
		}
	}

	/**
	 * Same clear-and-rewrite pattern as savePlayers, using the Translator's config map.
	 */
	private void saveTranslations() {
		if (this.translation_config == null || this.translation_config_file == null) {
			return;
		}
		for (String s : this.translation_config.getKeys(false)) {
			this.translation_config.set(s, null);
		}

		HashMap<String, Object> cfg = Translator.get().toConfigMap();
		for (String key : cfg.keySet()) {
			this.translation_config.set(key, cfg.get(key));
		}
		try {
			this.translation_config.save(this.translation_config_file);
		} catch (IOException ex) {
			this.log.log(Level.SEVERE, "Could not save config to " + this.translation_config_file, ex);
		}
	}
}
