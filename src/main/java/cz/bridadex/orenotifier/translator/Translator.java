/*
 * Holds the plugin's chat message texts, keyed by dotted paths such as
 * "commands.orenotifier.blocks.success" and built from the built-in defaults in Variable.DEFAULTS.
 * The map starts empty, so load must run before getText. load reads each default's ".description"
 * string from a FileConfiguration and wraps it, together with its Variable, in a TextMessage.
 * Commands then look messages up by path, override or reset single texts through setDefaultText
 * and setToDefault, and browse the path tree with getPartialPathChildren. toConfigMap writes
 * everything back in the key layout that load reads, and a single shared instance reached through
 * get() owns the map.
 */
package cz.bridadex.orenotifier.translator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Singleton whose only instance state is the translations map, which every public method reads or
 * rewrites.
 */
public class Translator {
    /**
     * Placeholder tokens, each wrapped in angle brackets exactly as they appear inside the default
     * texts. Variable entries list these constants, so hasVariable compares against the very same
     * strings, brackets included.
     */
    public static class Defaults {
        public static final String COLORS = "<colors>";
        public static final String ERROR_EXPLANATION = "<explanation>";
        public static final String COMMAND_SYNTAX = "<command_syntax>";
        public static final String COMMAND_OPTION = "<command_option>";
        public static final String COMMAND_VALUE = "<command_value>";
        public static final String MIN_RADIUS = "<min_radius>";
        public static final String MAX_RADIUS = "<max_radius>";
        public static final String MIN_HEIGHT = "<min_height>";
        public static final String MAX_HEIGHT = "<max_height>";
        public static final String PATH = "<path>";
        public static final String TEXT = "<text>";
        public static final String COUNT = "<count>";

        public static final String BLOCKS = "<blocks>";
        public static final String GROUPS = "<groups>";
        public static final String GLOBAL_INFO = "<global_info>";
        public static final String GROUP_INFO = "<group_info>";
        public static final String PLAYER_INFO = "<player_info>";
        public static final String PLAYERS = "<players>";

        public static final String PERMISSION = "<permission>";

        public static final String GROUP_NAME = "<group_name>";
        public static final String GROUP_BLOCKS = "<group_blocks>";
        public static final String RADIUS_ALIAS = "<radius_alias>";
        public static final String RADIUS = "<radius>";


        public static final String BLOCK_NAME = "<block_name>";
        public static final String CODE = "<code>";
        public static final String NAME = "<name>";
        public static final String COLOR = "<color>";
        public static final String IDS = "<ids>";

        public static final String MIN = "<min>";
        public static final String MAX = "<max>";
        public static final String UNIT_NAME = "<unit_name>";
        public static final String DEFAULT_TEXT = "<default_text>";
        public static final String DEFAULT_COLOR = "<default_color>";
        public static final String PREFIX = "<prefix>";
        public static final String HELP_COMMAND_COLOR = "<help_command_color>";
        public static final String SPAM_INTERVAL = "<spam_interval>";
        public static final String DEFAULT_RADIUS_ALIAS = "<default_radius_alias>";

        public static final String ENABLED = "<enabled>";
        public static final String PLAYER = "<player>";

        public static final String SHORT_UNIT_NAME = "<short_unit_name>";
        public static final String ONLY_ON_CHANGE = "<only_on_change>";
    }

    /**
     * Describes one built-in message: its dotted path, its default text and the placeholder tokens
     * declared for it. The constructor is private, so DEFAULTS is the only place instances are
     * created.
     */
    public static class Variable {
        /**
         * Complete list of known message paths. load creates entries only for the paths listed
         * here, and setToDefault can only reset these. The list order is the order in which load
         * inserts them. Every name here is lowercase, which setDefaultText depends on because it
         * lowercases the key before lookup. Entries given an empty vector declare no placeholders.
         */
        public static final Vector<Variable> DEFAULTS = new Vector<Variable>( Arrays.asList(
                new Variable("help.orenotifier.blocks", "prints blocks available to you", new Vector<String> ()),
                new Variable("help.orenotifier.blocks.list", "list of all blocks or player available blocks", new Vector<String> ()),
                new Variable("help.orenotifier.blocks.get", "prints block settings", new Vector<String> ()),
                new Variable("help.orenotifier.blocks.add", "adds new block", new Vector<String> ()),
                new Variable("help.orenotifier.blocks.set", "changes block settings", new Vector<String> ()),
                new Variable("help.orenotifier.blocks.del", "removes block", new Vector<String> ()),
                new Variable("help.orenotifier.blocks.help", "prints help for command /orenotifier blocks", new Vector<String> ()),

                new Variable("help.orenotifier.groups" , "list of all groups", new Vector<String> ()),
                new Variable("help.orenotifier.groups.get", "prints group settings with players in this group", new Vector<String> ()),
                new Variable("help.orenotifier.groups.add", "adds new group", new Vector<String> ()),
                new Variable("help.orenotifier.groups.set", "changes group blocks or radius aliases", new Vector<String> ()),
                new Variable("help.orenotifier.groups.del", "removes group (all player in this group will be set to default group)", new Vector<String> ()),
                new Variable("help.orenotifier.groups.addblocks", "add blocks to specified groups", new Vector<String> ()),
                new Variable("help.orenotifier.groups.help", "prints help for command /orenotifier groups", new Vector<String> ()),

                new Variable("help.orenotifier.players", "list of all players", new Vector<String> ()),
                new Variable("help.orenotifier.players.get", "prints player settings", new Vector<String> ()),
                new Variable("help.orenotifier.players.set", "changes player settings", new Vector<String> ()),
                new Variable("help.orenotifier.players.del", "removes player setting (changes to default)", new Vector<String> ()),
                new Variable("help.orenotifier.players.setgroup", "adds group to specific players", new Vector<String> ()),
                new Variable("help.orenotifier.players.help", "prints help for command /orenotifier players", new Vector<String> ()),

                new Variable("help.orenotifier.global", "prints all global settings", new Vector<String> ()),
                new Variable("help.orenotifier.global.set", "changes global settings", new Vector<String> ()),
                new Variable("help.orenotifier.global.help", "prints help for command /orenotifier global", new Vector<String> ()),

                new Variable("help.orenotifier.texts", "prints base nodes", new Vector<String> ()),
                new Variable("help.orenotifier.texts.get", "prints partial nodes", new Vector<String> ()),
                new Variable("help.orenotifier.texts.set", "sets message", new Vector<String> ()),
                new Variable("help.orenotifier.texts.del", "removes message (set to default)", new Vector<String> ()),
                new Variable("help.orenotifier.texts.help", "prints help for command /orenotifier texts", new Vector<String> ()),

                new Variable("help.orenotifier.reload", "reloads plugin", new Vector<String> ()),
                new Variable("help.orenotifier", "prints your settings", new Vector<String> ()),
                new Variable("help.orenotifier.help", "prints help for command /orenotifier", new Vector<String> ()),
                new Variable("help.orenotifier.setradius", "sets your radius", new Vector<String> ()),
                new Variable("help.orenotifier.setblocks", "sets block to you (only blocks from your group are available)", new Vector<String> ()),
                new Variable("help.orenotifier.enable", "enables notifying for you", new Vector<String> ()),
                new Variable("help.orenotifier.disable", "disables notifying for you", new Vector<String> ()),
                new Variable("help.orenotifier.save", "saves all config files", new Vector<String> ()),
                new Variable("help.orenotifier.colors", "prints all available colors", new Vector<String> ()),

                // global
                new Variable("global.nopermissions", "You do not have <permission> permission",
                    new Vector<String> (Arrays.asList(Defaults.PERMISSION))),
                new Variable("global.noinconsole", "Command \"<command_syntax>\" can be used only ingame",
                    new Vector<String> (Arrays.asList(Defaults.COMMAND_SYNTAX))),
                new Variable("global.nocommandoption", "Command \"<command_syntax>\" has no \"<command_option>\" options",
                    new Vector<String> (Arrays.asList(Defaults.COMMAND_SYNTAX, Defaults.COMMAND_OPTION))),
                new Variable("global.badsyntax", "Bad syntax (<explanation>)",
                    new Vector<String> (Arrays.asList(Defaults.ERROR_EXPLANATION))),
                new Variable("global.missingarguments", "missing arguments <command_option>",
                    new Vector<String> (Arrays.asList(Defaults.COMMAND_OPTION))),
                new Variable("global.oneletter", "<command_option> must be one letter",
                    new Vector<String> (Arrays.asList(Defaults.COMMAND_OPTION))),
                new Variable("global.cannotbeblank", "arguments <command_option> cannot be blank",
                    new Vector<String> (Arrays.asList(Defaults.COMMAND_OPTION))),
                new Variable("global.invalidvaluesyntax", "value \"<command_value>\" of command option <command_option> has unknown format",
                    new Vector<String> (Arrays.asList(Defaults.COMMAND_VALUE, Defaults.COMMAND_OPTION))),
                new Variable("global.invalidvalue", "Invalid value \"<command_value>\" of command option <command_option>, <explanation>",
                    new Vector<String> (Arrays.asList(Defaults.COMMAND_VALUE, Defaults.COMMAND_OPTION, Defaults.ERROR_EXPLANATION))),
                new Variable("global.mustbenumber", "option <command_option> must be number",
                    new Vector<String> (Arrays.asList(Defaults.COMMAND_OPTION))),
                new Variable("global.noarguments", "atleast one argument must be set", new Vector<String> ()),
                new Variable("global.wrongrage", "value must be between <min> and <max>",
                    new Vector<String> (Arrays.asList(Defaults.MIN,  Defaults.MAX))),

                //structural texts
                new Variable("group.tochatstring", "<group_name> => blocks: <group_blocks>",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME, Defaults.GROUP_BLOCKS))),
                new Variable("group.tofullchatstring", "<group_name> => blocks: <group_blocks>, radius: <radius>, aliases: <radius_alias>",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME, Defaults.GROUP_BLOCKS, Defaults.RADIUS, Defaults.RADIUS_ALIAS))),
                new Variable("blockinfo.tochatstring", "<code> => <name>",
                    new Vector<String> (Arrays.asList(Defaults.CODE, Defaults.NAME))),
                new Variable("blockinfo.tofullchatstring", "<code> => <block_name>, color: <color>, ids: <ids>, text: <text>",
                    new Vector<String> (Arrays.asList(Defaults.CODE, Defaults.BLOCK_NAME, Defaults.COLOR, Defaults.IDS, Defaults.TEXT))),
                new Variable("config.tochatstring", "minradius: <min_radius>, maxradius: <max_radius>, minheight: <min_height>, maxheight: <max_height>, " +
                    "onlyonchange: <only_on_change>, unitname: <unit_name>, defaulttext: <default_text>, defaultcolor: <default_color>, " +
                    "prefix: <prefix>, helpcommandcolor: <help_command_color>, spaminterval: <spam_interval>, defaultradiusalias: <default_radius_alias>",
                    new Vector<String> (Arrays.asList(Defaults.MAX_RADIUS, Defaults.MIN_RADIUS, Defaults.MIN_HEIGHT, Defaults.MAX_HEIGHT, Defaults.ONLY_ON_CHANGE,
                                                      Defaults.UNIT_NAME, Defaults.DEFAULT_TEXT, Defaults.DEFAULT_COLOR, Defaults.PREFIX, Defaults.HELP_COMMAND_COLOR,
                                                      Defaults.SPAM_INTERVAL, Defaults.DEFAULT_RADIUS_ALIAS))),
                new Variable("playerinfo.tochatstring", "<player> => enabled: <enabled>, blocks: <blocks>, radius: <radius>, group: <group_name>",
                    new Vector<String> (Arrays.asList(Defaults.RADIUS, Defaults.BLOCKS, Defaults.GROUP_NAME, Defaults.ENABLED, Defaults.PLAYER))),

                //commands success
                new Variable("commands.orenotifier.success", "Notifying is <enabled> and you are notified for <blocks> blocks in radius <radius> <unit_name>." +
                    " Your group is <group_name> (<group_blocks>)",
                        new Vector<String> (Arrays.asList(Defaults.RADIUS, Defaults.SHORT_UNIT_NAME, Defaults.UNIT_NAME, Defaults.BLOCKS, Defaults.GROUP_NAME, Defaults.ENABLED,
                            Defaults.GROUP_BLOCKS))),
                new Variable("commands.orenotifier.enable.success", "Notifying was enabled", new Vector<String> ()),
                new Variable("commands.orenotifier.disable.success", "Notifying was disabled", new Vector<String> ()),
                new Variable("commands.orenotifier.setblocks.success", "You are looking for <blocks> blocks now",
                    new Vector<String> (Arrays.asList(Defaults.BLOCKS))),
                new Variable("commands.orenotifier.setradius.success", "Your radius is <radius> <unit_name> now",
                    new Vector<String> (Arrays.asList(Defaults.RADIUS, Defaults.UNIT_NAME, Defaults.SHORT_UNIT_NAME))),
                new Variable("commands.orenotifier.setradius.wrongradius", "Wrong radius argument, must be number between <min_radius> and <max_radius>",
                    new Vector<String> (Arrays.asList(Defaults.MIN_RADIUS, Defaults.MAX_RADIUS))),
                new Variable("commands.orenotifier.reload.success", "Successfully reloaded..", new Vector<String> ()),
                new Variable("commands.orenotifier.save.success", "Config files saved..", new Vector<String> ()),
                new Variable("commands.orenotifier.colors.success", "All available colors: <colors>",
                    new Vector<String> (Arrays.asList(Defaults.COLORS))),

                // texts
                new Variable("commands.orenotifier.texts.nonodes", "No base nodes founds", new Vector<String> ()),
                new Variable("commands.orenotifier.texts.success", "Base nodes:", new Vector<String> ()),
                new Variable("commands.orenotifier.texts.get.nonodes", "No nodes founds for path \"<path>\"",
                    new Vector<String> (Arrays.asList(Defaults.PATH))),
                new Variable("commands.orenotifier.texts.get.success", "Nodes for path \"<path>\":",
                    new Vector<String> (Arrays.asList(Defaults.PATH))),
                new Variable("commands.orenotifier.texts.set.noexists", "Path \"<path>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.PATH))),
                new Variable("commands.orenotifier.texts.set.success", "Text for path \"<path>\" was successfully set",
                    new Vector<String> (Arrays.asList(Defaults.PATH))),
                new Variable("commands.orenotifier.texts.del.noexists", "Path \"<path>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.PATH))),
                new Variable("commands.orenotifier.texts.del.success", "Text for path \"<path>\" was successfully set to default",
                    new Vector<String> (Arrays.asList(Defaults.PATH))),

                // blocks
                new Variable("commands.orenotifier.blocks.success", "Blocks available to you:", new Vector<String> ()),
                new Variable("commands.orenotifier.blocks.list.success", "All available blocks:", new Vector<String> ()),
                new Variable("commands.orenotifier.blocks.list.player.noexists", "Player <player> does not exists (it's case sensitive)",
                    new Vector<String> (Arrays.asList(Defaults.PLAYER))),
                new Variable("commands.orenotifier.blocks.list.player.success", "<player> has set <blocks> blocks and available are:",
                    new Vector<String> (Arrays.asList(Defaults.PLAYER, Defaults.BLOCKS))),
                new Variable("commands.orenotifier.blocks.get.success", "Available blocks options from string <blocks>:",
                    new Vector<String> (Arrays.asList(Defaults.BLOCKS))),
                new Variable("commands.orenotifier.blocks.get.noexists", "None block from string <blocks> was found",
                    new Vector<String> (Arrays.asList(Defaults.BLOCKS))),
                new Variable("commands.orenotifier.blocks.del.success", "Blocks <blocks> was deleted and it affected these groups: <groups>",
                    new Vector<String> (Arrays.asList(Defaults.BLOCKS, Defaults.GROUPS))),
                new Variable("commands.orenotifier.blocks.del.noexists", "None block from string <blocks> was found",
                    new Vector<String> (Arrays.asList(Defaults.BLOCKS))),
                new Variable("commands.orenotifier.blocks.add.exists", "Block with code <code> already exist",
                    new Vector<String> (Arrays.asList(Defaults.CODE))),
                new Variable("commands.orenotifier.blocks.add.success", "Block <name> successfully added",
                    new Vector<String> (Arrays.asList(Defaults.NAME))),
                new Variable("commands.orenotifier.blocks.set.noexists", "Block <code> does not exists",
                    new Vector<String> (Arrays.asList(Defaults.CODE))),
                new Variable("commands.orenotifier.blocks.set.success", "Block <name> successfully set",
                    new Vector<String> (Arrays.asList(Defaults.NAME))),

                // groups
                new Variable("commands.orenotifier.groups.success", "All available groups:", new Vector<String> ()),
                new Variable("commands.orenotifier.groups.get.noexists", "Group \"<group_name>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.groups.get.success", "Group info:", new Vector<String> ()),
                new Variable("commands.orenotifier.groups.del.cannotbedeleted", "Default group <group_name> cannot be deleted",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.groups.del.noexists", "Group \"<group_name>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.groups.del.success", "Group <group_name> was successfully deleted and it affected <count> players (was set to default group)",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME, Defaults.COUNT))),
                new Variable("commands.orenotifier.groups.add.exists", "Group <group_name> already exist",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.groups.add.noexists", "None block from string <blocks> was found",
                    new Vector<String> (Arrays.asList(Defaults.BLOCKS))),
                new Variable("commands.orenotifier.groups.add.success", "Group <group_name> successfully added",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.groups.set.noexists", "Group \"<group_name>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.groups.set.blocknoexists", "None block from string <blocks> was found",
                    new Vector<String> (Arrays.asList(Defaults.BLOCKS))),
                new Variable("commands.orenotifier.groups.set.success", "Group \"<group_name>\" successfully set",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.groups.addblocks.blocknoexists", "None block from string <blocks> was found",
                    new Vector<String> (Arrays.asList(Defaults.BLOCKS))),
                new Variable("commands.orenotifier.groups.addblocks.groupnoexists", "Groups <groups> does not exists",
                    new Vector<String> (Arrays.asList(Defaults.GROUPS))),
                new Variable("commands.orenotifier.groups.addblocks.success", "Blocks <blocks> was successfully set to groups <groups>",
                    new Vector<String> (Arrays.asList(Defaults.GROUPS, Defaults.BLOCKS))),

                // global
                new Variable("commands.orenotifier.global.success", "Global settings => <global_info>",
                    new Vector<String> (Arrays.asList(Defaults.GLOBAL_INFO))),
                new Variable("commands.orenotifier.global.set.unknowncolor", "Unknown color name \"<color>\", available are: <colors>",
                    new Vector<String> (Arrays.asList(Defaults.COLOR, Defaults.COLORS))),
                new Variable("commands.orenotifier.global.set.wrongnumber", "Spam interval must be positive number", new Vector<String> ()),
                new Variable("commands.orenotifier.global.set.success", "Global settings successfully set", new Vector<String> ()),

                // players
                new Variable("commands.orenotifier.players.success", "List of all known players: <players>",
                    new Vector<String> (Arrays.asList(Defaults.PLAYERS))),
                new Variable("commands.orenotifier.players.get.noexists", "Player \"<player>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.PLAYER))),
                new Variable("commands.orenotifier.players.get.success", "Player info:", new Vector<String> ()),
                new Variable("commands.orenotifier.players.del.cannotbedeleted", "Default player <player> cannot be deleted",
                    new Vector<String> (Arrays.asList(Defaults.PLAYER))),
                new Variable("commands.orenotifier.players.del.noexists", "Player \"<player>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.PLAYER))),
                new Variable("commands.orenotifier.players.del.online", "Online players cannot be deleted", new Vector<String> ()),
                new Variable("commands.orenotifier.players.del.success", "Player <player> successfully deleted",
                    new Vector<String> (Arrays.asList(Defaults.PLAYER))),
                new Variable("commands.orenotifier.players.set.noexists", "Player \"<player>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.PLAYER))),
                new Variable("commands.orenotifier.players.set.groupnoexists", "Group \"<group_name>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.players.set.blocknoexists", "None block from string <blocks> was found in group <group_name>",
                    new Vector<String> (Arrays.asList(Defaults.BLOCKS, Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.players.set.success", "Player <player> successfully set",
                    new Vector<String> (Arrays.asList(Defaults.PLAYER))),
                new Variable("commands.orenotifier.players.setgroup.groupnoexists", "Group \"<group_name>\" does not exists",
                    new Vector<String> (Arrays.asList(Defaults.GROUP_NAME))),
                new Variable("commands.orenotifier.players.setgroup.playernoexists", "Players <players> does not exists",
                    new Vector<String> (Arrays.asList(Defaults.PLAYERS))),
                new Variable("commands.orenotifier.players.setgroup.success", "Group <group_name> was successfully set to players <players>",
                    new Vector<String> (Arrays.asList(Defaults.PLAYERS, Defaults.GROUP_NAME))))
        );

        /**
         * Dotted path that serves as the key in Translator.translations and as the prefix of the
         * ".description" and ".usablevariables" config keys.
         */
        private String name;
        /**
         * Built-in default text. Only the constructor assigns it, so it never changes after
         * DEFAULTS is built.
         */
        private String text;
        /**
         * Declared placeholder tokens. The constructor stores the passed vector itself, not a copy
         * of it.
         */
        private Vector<String> variables;

        private Variable(String name, String default_text, Vector<String> variables) {
            this.name = name;
            this.text = default_text;
            this.variables = variables;
        }
        /**
         * Returns the built-in text only. A text read from the config or set by a command lives in
         * the TextMessage, not here.
         */
        public String getDefaultText() {
            return text;
        }
        public String getName()         {
            return name;
        }
        /**
         * Copies the tokens into a new array, so changing the returned array leaves this
         * Variable's vector untouched.
         */
        public String[] getVariables() {
            return this.variables.toArray(new String[this.variables.size()]);
        }

        /**
         * Uses Vector.contains, so the match is an exact, case-sensitive equals. "<path>" matches,
         * but "path" or "<PATH>" does not.
         */
        public boolean hasVariable(String variable) {
            return this.variables.contains(variable);
        }
    }

    /**
     * Created once, when the class is initialised. get() always returns this same object.
     */
    private static Translator translator = new Translator ();
    /**
     * Maps a message path to its TextMessage. It is filled by load, addTanslation and
     * setToDefault, and keys keep the exact case of the names they were stored under.
     */
    private HashMap<String, TextMessage> translations = new HashMap<String, TextMessage> ();

    public static Translator get() {
        return Translator.translator;
    }

    /**
     * Private so that no second instance can exist beside the one returned by get().
     */
    private Translator() {}

    /**
     * Stores the message under its own getName(), replacing any message already stored under that
     * exact name. The name is not lowercased here, so a mixed-case name would not be found by
     * setDefaultText, which lowercases its key.
     */
    public void addTanslation(TextMessage translation) {
        this.translations.put(translation.getName(), translation);
    }

    /**
     * Completion-style browsing of the path tree. Full paths at the same depth as the input map to
     * their TextMessage, and deeper paths collapse into branch keys ending in ".*" that map to
     * null. All result keys are lowercased. For example, "help.orenotifier" yields the leaf
     * "help.orenotifier" and the branch "help.orenotifier.*".
     */
    public HashMap<String, TextMessage> getPartialPathChildren(String partial_path) {
        // The pattern needs at least one non-dot character. Null, "" and dots-only input such as
        // "..." therefore become "", which lists the top-level nodes like "help.*", "global.*" and
        // "commands.*".
        if(partial_path == null || !partial_path.matches(".*[^.].*"))
            partial_path = "";
        // Collapses runs of dots and drops one leading dot. For example,
        // "..commands..orenotifier." becomes "commands.orenotifier.", and its trailing dot is kept
        // on purpose.
        partial_path = partial_path.replaceAll("[.]+", ".").replaceFirst("^[.]", "");

        HashMap<String, TextMessage> paths = new HashMap<String, TextMessage> ();
        for(String p : this.translations.keySet()) {
            // String.split drops trailing empty strings. "global." therefore splits to ["global"],
            // while "" splits to [""], a single empty segment.
            Vector<String> nodes = new Vector<String> (Arrays.asList(p.split("[.]"))), partials = new Vector<String> ( Arrays.asList(partial_path.split("[.]")));
            // Restores the empty last segment dropped by split. "global." then counts as depth 2
            // with an empty final partial, which every child of "global" matches.
            if(partial_path.endsWith("."))
                partials.add("");
            // Skips keys shallower than the input and keys that do not start with the input,
            // ignoring case. The prefix test runs on the whole string, so "global.nop" excludes
            // "global.wrongrage" before any per-segment check.
            if(nodes.size() < partials.size() || !p.toLowerCase().startsWith(partial_path.toLowerCase()))
                continue;
            // At equal depth the input names a leaf. For example, "global.nop" picks up
            // "global.nopermissions" mapped to its message, and "global." picks up every
            // two-segment "global" path.
            if(nodes.size() == partials.size()) {
                // Keeps the first entry when two stored keys lowercase to the same string.
                if(!paths.containsKey(p.toLowerCase()))
                    paths.put(p.toLowerCase(), this.translations.get(p));
                continue;
            }
            // The key is deeper than the input, so its path is rebuilt only down to the input's
            // depth and reported as a branch.
            StringBuilder sb = new StringBuilder ();
            for(int i = 0; i < nodes.size(); i++) {
                // Segments before the last typed one must match whole, ignoring case. Each is
                // appended with a trailing dot, and the first mismatch stops the rebuild without
                // adding anything.
                if(partials.size() > i + 1) {
                    if(nodes.get(i).equalsIgnoreCase(partials.get(i)))
                        sb.append(nodes.get(i)+".");
                    else
                        break;
                } else if(partials.size() == i + 1) {
                    // The last typed segment only needs to be a prefix of the node. For example,
                    // "commands.orenotifier.bl" against "commands.orenotifier.blocks.list.success"
                    // yields "commands.orenotifier.blocks.*".
                    if(nodes.get(i).toLowerCase().startsWith(partials.get(i).toLowerCase())) {
                        sb.append(nodes.get(i)+".*");
                        // A null value marks a branch. containsKey is true even when the stored
                        // value is null, so the many keys that share one branch produce a single
                        // entry.
                        if(!paths.containsKey(sb.toString().toLowerCase()))
                            paths.put(sb.toString().toLowerCase(), null);
                    }
                    // Stops at the last typed segment, so a branch key never goes more than one
                    // node deeper than the input.
                    break;
                }
            }
        }
        // Returns an empty map when no stored path matches the input.
        return paths;
    }

    /**
     * Shorthand for a message that needs no placeholder values; it passes an empty map to the
     * two-argument form.
     */
    public String getText(String key) {
        return this.getText(key, new HashMap <String, String> ());
    }
    /**
     * Looks the key up exactly, with case, and lets the TextMessage fill in the given values. For
     * a key that is not stored, get returns null and the call throws NullPointerException, so
     * callers pass names from DEFAULTS after load has run.
     */
    public String getText(String key, java.util.Map <String, String> variables) {
        return this.translations.get(key).getText(variables);
    }

    public void load(FileConfiguration config_file) {
        // Clears first, so a reload drops entries added through addTanslation and rebuilds only
        // the paths listed in DEFAULTS.
        this.translations.clear();
        for(Variable variable : Variable.DEFAULTS) {
            // getString may return null when the path is absent. That null goes to TextMessage as
            // is, together with the Variable that carries the built-in text.
            String text = config_file.getString(variable.getName()+".description");
            // Stored under the Variable's own lowercase name, which is the key getText and
            // setDefaultText expect.
            this.translations.put(variable.getName(), new TextMessage(text, variable));
        }
    }

    /**
     * Changes the text of a message that is already loaded by mutating its TextMessage in place.
     * The key is lowercased first, so "Global.NoPermissions" finds "global.nopermissions". Returns
     * false when no such message is stored, for example before load.
     */
    public boolean setDefaultText(String key, String text) {
        TextMessage msg = translations.get(key.toLowerCase());
        if(msg == null)
            return false;
        msg.setText(text);
        return true;
    }

    /**
     * Finds the path among DEFAULTS ignoring case and replaces the stored entry with a fresh
     * TextMessage whose text is null. Returns false for a path outside DEFAULTS, even one added
     * through addTanslation. It also works before load, because it does not need an existing
     * entry.
     */
    public boolean setToDefault(String key) {
        for(Variable variable : Variable.DEFAULTS)
            if(variable.getName().equalsIgnoreCase(key)) {
                // Stored under the Variable's canonical name rather than under the key as typed,
                // so later exact lookups still find it.
                this.translations.put(variable.getName(), new TextMessage(null, variable));
                // Returns on the first match. Names in DEFAULTS differ from one another even
                // ignoring case, so at most one entry is replaced.
                return true;
            }
        return false;
    }

    /**
     * Mirrors load by writing two flat dotted keys per message. The ".description" value is the
     * one load reads back, while load never reads ".usablevariables". Entries follow HashMap
     * iteration order, which is unspecified.
     */
    public HashMap<String, Object> toConfigMap() {
        HashMap<String, Object> config = new HashMap<String,Object> ();
        for(TextMessage text : this.translations.values()) {
            // The value written under ".description" is the one load passes to TextMessage on the
            // next load.
            config.put(text.getName()+".description", text.getDefaultText());
            // Records the message's placeholder list, rendered by TextMessage, beside its text.
            config.put(text.getName()+".usablevariables", text.toVariablesString());
        }
        // Returns an empty map when nothing has been loaded.
        return config;
    }
}
