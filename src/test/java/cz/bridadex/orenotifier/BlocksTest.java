/*
 * Checks the blocks section of the orenotifier command by feeding console lines through run, which
 * returns every sender's replies with colour codes stripped. The tests cover listing all blocks or
 * one player's blocks, showing a block's settings, adding and setting a block, refusing bad
 * options, and deleting blocks. Each test starts on a fresh plugins folder, so the eight default
 * blocks D, G, I, C, L, R, S, E and the default group are in place. Some checks also read
 * config.yml to see that a change was written.
 */
package cz.bridadex.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BlocksTest extends ServerTest {

    @Test
    void listShowsAllBlocksOrAPlayersAndGetShowsTheirSettings() {
        // The default group is cut to DGI, so Steve's default blocks DGS are listed as DG, because
        // S is no longer in his group, and only three blocks are shown as available to him.
        run("join Steve", "orenotifier groups set default blocks:DGI");
        // For get rx, the letters are matched regardless of case: R is found and the unknown x is
        // left out, while XY matches nothing at all.
        assertEquals("""
            [CONSOLE] [[ON]] All available blocks:
            [CONSOLE] [[ON]]   D => Diamond
            [CONSOLE] [[ON]]   G => Gold
            [CONSOLE] [[ON]]   I => Iron
            [CONSOLE] [[ON]]   C => Coal
            [CONSOLE] [[ON]]   L => Lapis lazuli
            [CONSOLE] [[ON]]   R => Redstone
            [CONSOLE] [[ON]]   S => Mob spawner
            [CONSOLE] [[ON]]   E => Emerald
            [CONSOLE] [[ON]] Steve has set DG blocks and available are:
            [CONSOLE] [[ON]]   D => Diamond
            [CONSOLE] [[ON]]   G => Gold
            [CONSOLE] [[ON]]   I => Iron
            [CONSOLE] [[ON]] Player Nobody does not exists (it's case sensitive)
            [CONSOLE] [[ON]] Available blocks options from string rx:
            [CONSOLE] [[ON]]   R => Redstone, color: RED, ids: 74,73, text: <count>x <name> (<range><shortunitname>)
            [CONSOLE] [[ON]] None block from string XY was found
            """, run("orenotifier blocks list", "orenotifier blocks list Steve", "orenotifier blocks list Nobody",
                "orenotifier blocks get rx", "orenotifier blocks get XY"));
    }

    @Test
    void addAndSetABlock() throws Exception {
        // Add takes the lower-case code q and stores it as Q. Underscores in name and text become
        // spaces, and id with alias gives the ids 154,155,153. The following set, given blank
        // alias:, color: and text:, brings those back to no aliases, RESET and the global default
        // text.
        assertEquals("""
            [CONSOLE] [[ON]] Block Quartz ore successfully added
            [CONSOLE] [[ON]]   Q => Quartz ore, color: WHITE, ids: 154,155,153, text: <count> quartz
            [CONSOLE] [[ON]] Block Nether quartz successfully set
            [CONSOLE] [[ON]]   Q => Nether quartz, color: RESET, ids: 154, text: <count>x <name> (<range><shortunitname>)
            """, run("orenotifier blocks add q name:Quartz_ore id:153 color:white alias:154,155 text:<count>_quartz",
                "orenotifier blocks set Q name:Nether_quartz id:154 alias: color: text:"));
        // The new block is written to config.yml under its code.
        assertTrue(read("config.yml").contains("  Q:\n"));
        // Q is added to the default group, Steve picks only Q, and a block with id 154 is placed
        // one block from where he moves.
        run("orenotifier groups addblocks Q default", "join Steve", "op Steve", "as Steve orenotifier setblocks Q", "block 1 64 0 154");
        // The ore at range 1 is reported with the text and name from the later set.
        assertEquals("[Steve] [[ON]] 1x Nether quartz (1y)\n", run("move Steve 0 64 0"));
    }

    @Test
    void addAndSetRefuseWrongValues() {
        String help = "[CONSOLE] [[ON]] /orenotifier blocks add <block_code> name:<block_name> [text:<outputformat>] id:<id> [color:<color>] "
            + "[alias:<id>,[id],[more_ids]] - adds new block (perm.: orenotifier.blocks.admin)\n";
        // Each bad command gets one reply. The syntax errors also print the add help line, while
        // an existing code, a two-letter code and an unknown block for set do not.
        assertEquals("[CONSOLE] [[ON]] Block with code D already exist\n"
            + "[CONSOLE] [[ON]] Bad syntax (<block_codes> must be one letter)\n"
            + "[CONSOLE] [[ON]] Bad syntax (missing arguments \"id:\")\n" + help
            + "[CONSOLE] [[ON]] Bad syntax (option \"id:\" must be number)\n" + help
            + "[CONSOLE] [[ON]] Bad syntax (value \"a\" of command option \"alias:\" has unknown format)\n" + help
            + "[CONSOLE] [[ON]] Bad syntax (arguments \"name:\" cannot be blank)\n" + help
            + "[CONSOLE] [[ON]] Block Z does not exists\n",
            run("orenotifier blocks add d name:X id:1", "orenotifier blocks add QQ name:X id:1", "orenotifier blocks add X name:X",
                "orenotifier blocks add X name:X id:abc", "orenotifier blocks add X name:X id:1 alias:a", "orenotifier blocks add X name: id:1",
                "orenotifier blocks set Z name:X"));
        // Only the first line is checked; the help text follows it.
        assertTrue(run("orenotifier blocks set D").startsWith("[CONSOLE] [[ON]] Bad syntax (atleast one argument must be set)\n"));
        assertTrue(run("orenotifier blocks get").startsWith("[CONSOLE] [[ON]] Bad syntax (missing arguments <block_codes>)\n"));
    }

    @Test
    void delRemovesBlocksAndTakesThemOutOfTheGroups() throws Exception {
        // miners also holds G, so deleting G has to change two groups.
        run("orenotifier groups add miners blocks:DGS");
        // Deleting GE takes G and E out of default DGICLRSE, leaving DICLRS, and takes G out of
        // miners, leaving DS.
        assertEquals("""
            [CONSOLE] [[ON]] Blocks G, E was deleted and it affected these groups: default, miners
            [CONSOLE] [[ON]] None block from string XY was found
            [CONSOLE] [[ON]] All available groups:
            [CONSOLE] [[ON]]   default => blocks: DICLRS
            [CONSOLE] [[ON]]   miners => blocks: DS
            """, run("orenotifier blocks del GE", "orenotifier blocks del XY", "orenotifier groups"));
        // The deleted block's entry is gone from config.yml as well.
        assertFalse(read("config.yml").contains("  G:\n"));
    }
}
