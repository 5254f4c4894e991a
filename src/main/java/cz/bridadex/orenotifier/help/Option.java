/*
 * A node in a command-help tree that holds a name, an optional permission segment, displayed
 * parameter placeholders, accepted variable names and child nodes. Parent links are set only by
 * addOption, and they let path-like values be computed recursively on demand: the slash command,
 * the translation key and the chained permission. getHelp joins these with Config colors and
 * Translator text into one line. getFullHelp lists this node plus those direct children the sender
 * has permission for.
 */
package cz.bridadex.orenotifier.help;

import cz.bridadex.orenotifier.Config;
import cz.bridadex.orenotifier.OreNotifier;
import cz.bridadex.orenotifier.translator.Translator;

import java.util.Vector;

import org.bukkit.command.CommandSender;

public class Option {
    private String name;
    private Vector<Option> options;
    private String[] params;
    private Option parent = null;
    private String permission_node;
    private String[] variables;

    public Option(String name, String permission_node) {
        this.name = name;
        this.permission_node = permission_node;
        options = new Vector<Option>();

        params = new String[] {};
        variables = new String[] {};
    }

    public Option(String name, String permission_node, String[] params, String[] variables) {
        this.name = name;
        this.permission_node = permission_node;
        options = new Vector<Option>();

        this.params = params;

        this.variables = variables;
    }

    public void addOption(Option option) {
        // Option does not override equals, so only the same instance is rejected. Two children
        // with equal names can both be added.
        if (!options.contains(option)) {
            option.setParent(this);
            options.add(option);
        }
    }

    public String getCommandWithoutParams() {
        return "/" + getFullNode(" ");
    }

    public String getDescription() {
        return Translator.get().getText(getDescriptionNode());
    }

    /**
     * The key is "help." followed by the dotted path from the root, e.g.
     * "help.orenotifier.texts.get".
     */
    public String getDescriptionNode() {
        if (parent == null) {
            return "help." + name;
        } else {
            return parent.getDescriptionNode() + "." + name;
        }
    }

    /**
     * This node's own line is always first, whatever the sender's permissions. Only direct
     * children are filtered and listed; grandchildren are not.
     */
    public String[] getFullHelp(CommandSender sender) {
        Vector<String> help = new Vector<String>();

        help.add(getHelp());

        for (Option o : options) {
            if (OreNotifier._hasPermission(sender, o.getPermission())) {
                help.add(o.getHelp());
            }
        }

        return help.toArray(new String[help.size()]);
    }

    public String getFullNode(String separator) {
        if (parent == null) {
            return name;
        } else {
            return parent.getFullNode(separator) + separator + name;
        }
    }

    public String getHelp() {
        // The "help: ... help," hint appears only for nodes with children. For texts this gives
        // "(help: /orenotifier texts help, perm.: orenotifier.texts)".
        return Config.get().getHelpColor() + getSyntax() + Config.get().getDefaultColor() + " - " + getDescription() + " (" + (options.isEmpty() ? "" : "help: " + getCommandWithoutParams() + " help, ") + "perm.: " + getPermission() + ")";
    }

    public String getName() {
        return name;
    }

    /**
     * The match ignores case. The first matching child wins, and null means there is no such
     * child.
     */
    public Option getOption(String name) {
        for (Option option : options) {
            if (option.getName().equalsIgnoreCase(name)) {
                return option;
            }
        }

        return null;
    }

    public Option getParent() {
        return parent;
    }

    /**
     * Non-null segments are joined with dots from the root downward, and null segments are
     * skipped. For example, root "orenotifier", then "blocks", then "add" with "admin" gives
     * "orenotifier.blocks.add"'s permission "orenotifier.blocks.admin".
     */
    public String getPermission() {
        if (parent == null) {
            if (permission_node == null) {
                return null;
            } else {
                return permission_node;
            }
        } else {
            if (permission_node == null) {
                return parent.getPermission();
            } else {
                return parent.getPermission() + "." + permission_node;
            }
        }
    }

    public String getSyntax() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.length; i++) {
            sb.append(params[i] + " ");
        }

        // Each param gets a trailing space, and the last one is trimmed. For example, setradius
        // renders as "/orenotifier setradius <radius>".
        return (sb.length() == 0 ? getCommandWithoutParams() : getCommandWithoutParams() + " " + sb.deleteCharAt(sb.length() - 1).toString());
    }

    public String[] getVariables() {
        return variables;
    }

    public boolean hasOption(String name) {
        for (Option o : options) {
            if (o.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }

        return false;
    }

    public boolean hasVariable(String variable) {
        for (String s : variables) {
            if (s.equalsIgnoreCase(variable)) {
                return true;
            }
        }

        return false;
    }

    private void setParent(Option option) {
        parent = option;
    }
}
