/*
 * Builds a fixed tree of Option nodes that describes the plugin's command syntax under the root
 * "orenotifier", and shares it through a singleton. The private constructor creates the root, and
 * fillHelp then attaches each subcommand. Groups such as texts, global, players, groups and blocks
 * are built as subtrees and then added to the root. Each node's permission and description key are
 * worked out from its parent chain at call time, so the addOption calls decide the hierarchy.
 * getColorFromString is separate: it maps a configured color name to a ChatColor.
 */
package cz.bridadex.orenotifier.help;

import cz.bridadex.orenotifier.Config;

import org.bukkit.ChatColor;

public class Help {
    /**
     * The instance is created eagerly, and its constructor runs fillHelp, so the whole tree exists
     * once the class has initialized.
     */
    private static Help help = new Help();
    
    public static Help get() {
        return help;
    }
    
    /**
     * The name is upper-cased before the Config.ALLOWED_COLORS check, so "red" gives ChatColor.RED
     * when "RED" is listed. ChatColor.valueOf is reached only for listed names. An unlisted name
     * returns Config.Defaults.HELP_COLOR, but a null name returns null rather than the default.
     */
    public static ChatColor getColorFromString(String color) {
        if (color == null) {
            return null;
        }

        color = color.toUpperCase();

        if (Config.ALLOWED_COLORS.contains(color)) {
            return ChatColor.valueOf(color);
        } else {
            return Config.Defaults.HELP_COLOR;
        }
    }

    private Option command;

    private Help() {
        // The root's permission segment is "orenotifier". Children with a null segment inherit it
        // unchanged, while "reload" gets "orenotifier.admin".
        command = new Option("orenotifier", "orenotifier");

        fillHelp();
    }

    public Option getRoot() {
        return command;
    }

    private void fillHelp() {
        // Null permission means this option uses the parent's permission as it is. No params are
        // given, so its syntax is just "/orenotifier enable".
        command.addOption(new Option("enable", null));
        command.addOption(new Option("disable", null));

        // The params array only affects the displayed syntax. The empty variables array makes
        // hasVariable return false for every key.
        command.addOption(new Option("setradius", "setradius", new String[] {"<radius>"}, new String[] {}));
        command.addOption(new Option("setblocks", "setblocks", new String[] {"<block_codes>"}, new String[] {}));

        command.addOption(new Option("reload", "admin"));
        command.addOption(new Option("help", null));
        command.addOption(new Option("save", "admin"));
        command.addOption(new Option("colors", "admin"));

        // The subtree is filled before it joins the root. Because permissions are resolved through
        // parents at call time, "get" still ends up as "orenotifier.texts" once texts is attached.
        Option texts = new Option("texts", "texts");

        texts.addOption(new Option("help", null));
        texts.addOption(new Option("get", null, new String[] {"<partial_path>"}, new String[] {}));
        texts.addOption(new Option("set", null, new String[] {"<path>", "<text>"}, new String[] {}));
        texts.addOption(new Option("del", null, new String[] {"<path>"}, new String[] {}));

        command.addOption(texts);

        Option global = new Option("global", "global");
        // These are the key names accepted in key:value form by "global set". Option.hasVariable
        // checks them without regard to case.
        String[] global_vars = new String[] {"maxradius", "minradius", "minheight", "maxheight", "onlyonchange", "unitname", "defaulttext", "defaultcolor", "prefix", "helpcommandcolor", "defaultradiusalias", "spaminterval"};

        global.addOption(new Option("help", null));
        global.addOption(new Option("set", null, new String[] {"[maxradius:<1-32>]", "[minradius:<1-32>]", "[maxheight:<0-255>]", "[minheight:<0-255>]", "[onlyonchange:<true/false>]", "[unitname:<short_unit_name>,<unit_name>|<unit_name>]", "[defaulttext:<output_format>]", "[defaultcolor:<color_name>]", "[prefix:<prefix>]", "[helpcommandcolor:<color_name>]", "[defaultradiusalias:<text>]", "[spaminterval:<interval_in_ms>]"}, global_vars));

        command.addOption(global);

        Option players = new Option("players", "players");
        String[] players_vars = new String[] {"enabled", "blocks", "range", "group"};

        players.addOption(new Option("help", null));
        players.addOption(new Option("get", null, new String[] {"<nick>"}, new String[] {}));
        players.addOption(new Option("set", null, new String[] {"<nick>", "[enabled:<true/false>]", "[blocks:<block_codes>]", "[range:<1-32>]", "[group:<group_name>]"}, players_vars));
        players.addOption(new Option("del", null, new String[] {"<nick>"}, new String[] {}));
        // setgroup reuses players_vars, so it accepts the same key names as players set.
        players.addOption(new Option("setgroup", null, new String[] {"<group_name>", "<nick>", "[nick]", "[more_nick_names]"}, players_vars));

        command.addOption(players);


        Option groups = new Option("groups", "groups");
        String[] groups_vars = new String[] {"blocks", "radiusaliases", "radius"};

        groups.addOption(new Option("help", null));
        groups.addOption(new Option("get", null, new String[] {"<group_name>"}, new String[] {}));
        groups.addOption(new Option("add", null, new String[] {"<group_name>", "blocks:<block_codes>", "[radius:<1-32>]", "[radiusaliases:<<text_alias>:<index>,[index],[more_indexes]>;[<text_alias>:<index>,[index],[more_indexes]];[more_text_aliases]]"}, groups_vars));
        groups.addOption(new Option("set", null, new String[] {"<group_name>", "[blocks:<block_codes>]", "[radius:<1-32>]", "[radiusaliases:<<text_alias>:<index>,[index],[more_indexes]>;[<text_alias>:<index>,[index],[more_indexes]];[more_text_aliases]]"}, groups_vars));
        groups.addOption(new Option("del", null, new String[] {"<group_name>"}, new String[] {}));
        groups.addOption(new Option("addblocks", null, new String[] {"<block_codes>", "<group_name>", "[group_name]", "[more_group_names]"}, new String[] {}));

        command.addOption(groups);

        Option blocks = new Option("blocks", "blocks");
        String[] blocks_vars = new String[] {"name", "text", "id", "color", "alias"};

        blocks.addOption(new Option("help", null));
        // Unlike the other subtrees, blocks children carry their own "admin" segment. Their
        // permission therefore becomes "orenotifier.blocks.admin" rather than the group's
        // "orenotifier.blocks".
        blocks.addOption(new Option("list", "admin", new String[] {"[nick]"}, new String[] {}));
        blocks.addOption(new Option("get", "admin", new String[] {"<block_codes>"}, new String[] {}));
        blocks.addOption(new Option("add", "admin", new String[] {"<block_code>", "name:<block_name>", "[text:<outputformat>]", "id:<id>", "[color:<color>]", "[alias:<id>,[id],[more_ids]]"}, blocks_vars));
        blocks.addOption(new Option("set", "admin", new String[] {"<block_code>", "[name:<block_name>]", "[text:<outputformat>]", "[id:<id>]", "[color:<color>]", "[alias:<id>,[id],[more_ids]]"}, blocks_vars));
        blocks.addOption(new Option("del", "admin", new String[] {"<block_code>"}, new String[] {}));

        command.addOption(blocks);
    }
}
