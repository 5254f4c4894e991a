/*
 * Checks the help output for the root command and for the players and global sections. It also
 * checks that Help leaves out commands whose permission the sender lacks, and the replies to an
 * unknown option and to a missing permission.
 */
package cz.bridadex.orenotifier;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.bridadex.orenotifier.help.Help;

import java.io.PrintStream;
import java.util.Arrays;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

class HelpTest extends ServerTest {

    @Test
    void helpListsTheOptionsOfTheCommandOrSection() {
        // The root help is fourteen lines long.
        assertEquals(14, run("orenotifier help").split("\n").length);
        assertEquals("""
            [CONSOLE] [[ON]] /orenotifier players - list of all players (help: /orenotifier players help, perm.: orenotifier.players)
            [CONSOLE] [[ON]] /orenotifier players help - prints help for command /orenotifier players (perm.: orenotifier.players)
            [CONSOLE] [[ON]] /orenotifier players get <nick> - prints player settings (perm.: orenotifier.players)
            [CONSOLE] [[ON]] /orenotifier players set <nick> [enabled:<true/false>] [blocks:<block_codes>] [range:<1-32>] [group:<group_name>] - changes player settings (perm.: orenotifier.players)
            [CONSOLE] [[ON]] /orenotifier players del <nick> - removes player setting (changes to default) (perm.: orenotifier.players)
            [CONSOLE] [[ON]] /orenotifier players setgroup <group_name> <nick> [nick] [more_nick_names] - adds group to specific players (perm.: orenotifier.players)
            """, run("orenotifier players help"));
        // The third line is the global set line with its option ranges.
        assertTrue(run("orenotifier global help").split("\n")[2]
            .startsWith("[CONSOLE] [[ON]] /orenotifier global set [maxradius:<1-32>] [minradius:<1-32>] [maxheight:<0-255>] [minheight:<0-255>] "));
    }

    @Test
    void helpLeavesOutWhatTheSenderMayNotUse() {
        // This sender holds only the orenotifier permission, and its output is thrown away.
        CommandSender sender = new CommandSender("Alex", false, new PrintStream(PrintStream.nullOutputStream())) {
            @Override
            public boolean hasPermission(String permission) {
                return permission.equals("orenotifier");
            }
        };
        // Colour codes are stripped and each line is cut before the first " -" or " <", leaving
        // just the command. Only the four root commands that need no further permission remain.
        assertArrayEquals(new String[] {"/orenotifier", "/orenotifier enable", "/orenotifier disable", "/orenotifier help"},
            Arrays.stream(Help.get().getRoot().getFullHelp(sender)).map(line -> line.replaceAll("\u00A7.", "").split(" [-<]")[0]).toArray());
    }

    @Test
    void unknownOptionAndMissingPermissionAreAnswered() {
        String unknown = run("orenotifier foo");
        assertEquals("[CONSOLE] [[ON]] Command \"/orenotifier\" has no \"foo\" options", unknown.split("\n")[0]);
        // The unknown-option line is followed by the fourteen root help lines.
        assertEquals(15, unknown.split("\n").length);
        assertEquals("[CONSOLE] [[ON]] Command \"/orenotifier groups\" has no \"foo\" options", run("orenotifier groups foo").split("\n")[0]);
        // Alex, who is never made operator, is refused both commands, each reply naming the
        // permission that command needs.
        assertEquals("""
            [Alex] [[ON]] You do not have orenotifier permission
            [Alex] [[ON]] You do not have orenotifier.blocks permission
            """, run("join Alex", "as Alex orenotifier help", "as Alex orenotifier blocks list"));
    }
}
