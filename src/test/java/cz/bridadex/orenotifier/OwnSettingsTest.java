/*
 * Checks the commands a player uses on their own settings: radius, blocks, disabling and enabling,
 * the status line and the list of blocks open to them. It also checks that the console is refused
 * these commands.
 */
package cz.bridadex.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OwnSettingsTest extends ServerTest {

    @Test
    void playerSetsAndShowsTheirOwnSettings() throws Exception {
        // The group radius of 10 becomes the upper limit for setradius, so 11 is refused in the
        // same way as the non-number x.
        run("join Steve", "op Steve", "orenotifier groups set default radius:10");
        // setblocks dgx keeps D and G: the letters are matched regardless of case and the unknown
        // x is dropped.
        assertEquals("""
            [Steve] [[ON]] Your radius is 5 yards now
            [Steve] [[ON]] Wrong radius argument, must be number between 1 and 10
            [Steve] [[ON]] Wrong radius argument, must be number between 1 and 10
            [Steve] [[ON]] You are looking for DG blocks now
            [Steve] [[ON]] Notifying was disabled
            [Steve] [[ON]] Notifying is disabled and you are notified for DG blocks in radius 5 yards. Your group is default (DGICLRSE)
            [Steve] [[ON]] Notifying was enabled
            """, run("as Steve orenotifier setradius 5", "as Steve orenotifier setradius 11", "as Steve orenotifier setradius x",
                "as Steve orenotifier setblocks dgx", "as Steve orenotifier disable", "as Steve orenotifier", "as Steve orenotifier enable"));
        // Steve's own values are written under his name in players.yml.
        assertTrue(read("players.yml").contains("Steve:\n  range: 5\n  enabled: true\n  blocks: DG\n"));
    }

    @Test
    void playerListsTheBlocksOpenToThem() {
        run("join Steve", "op Steve", "orenotifier groups set default blocks:GS");
        // Only the blocks of the player's group, GS, are listed.
        assertEquals("""
            [Steve] [[ON]] Blocks available to you:
            [Steve] [[ON]]   G => Gold
            [Steve] [[ON]]   S => Mob spawner
            """, run("as Steve orenotifier blocks"));
    }

    @Test
    void ownSettingsAreForPlayersOnly() {
        // Both commands need a player as sender, so the console is refused with the command's
        // name.
        assertEquals("""
            [CONSOLE] [[ON]] Command "/orenotifier setradius" can be used only ingame
            [CONSOLE] [[ON]] Command "/orenotifier blocks" can be used only ingame
            """, run("orenotifier setradius 5", "orenotifier blocks"));
        run("join Steve", "op Steve");
        assertEquals("""
            [Steve] [[ON]] Bad syntax (missing arguments <radius>)
            [Steve] [[ON]] /orenotifier setradius <radius> - sets your radius (perm.: orenotifier.setradius)
            """, run("as Steve orenotifier setradius"));
    }
}
