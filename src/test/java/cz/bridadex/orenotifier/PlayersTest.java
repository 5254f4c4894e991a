/*
 * Checks the players command: listing known players, with the default player among them, and
 * showing, setting and restoring a player's settings. It also covers refusing bad values, deleting
 * players and putting players into a group. Changes are written to players.yml.
 */
package cz.bridadex.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayersTest extends ServerTest {

    @Test
    void playersListsAndGetShowsThePlayers() {
        // The names come out as Alex, default, Steve, so the default player sits among the real
        // names.
        assertEquals("""
            [CONSOLE] [[ON]] List of all known players: Alex, default, Steve
            [CONSOLE] [[ON]] Player info:
            [CONSOLE] [[ON]]   Steve => enabled: true, blocks: DGS, radius: 8, group: default
            [CONSOLE] [[ON]] Player "Nobody" does not exists
            """, run("join Steve", "join Alex", "orenotifier players", "orenotifier players get Steve", "orenotifier players get Nobody"));
    }

    @Test
    void setChangesAPlayersSettingsAndBlankRestoresTheDefaults() throws Exception {
        run("join Steve", "orenotifier groups add miners blocks:DIC radius:6");
        // Blocks DIG are cut to DI, the letters that group miners (DIC) also holds, and range 4
        // fits within its radius 6.
        assertEquals("""
            [CONSOLE] [[ON]] Player Steve successfully set
            [CONSOLE] [[ON]]   Steve => enabled: false, blocks: DI, radius: 4, group: miners
            """, run("orenotifier players set Steve enabled:false blocks:DIG range:4 group:miners"));
        // The set values are written under Steve in players.yml.
        assertTrue(read("players.yml").contains("Steve:\n  range: 4\n  enabled: false\n  blocks: DI\n  group: miners\n"));
        // Blank values restore the defaults. The first command resets enabled, range and group
        // while blocks stay DI; the second, with blank blocks, gives the default DGS.
        assertEquals("""
            [CONSOLE] [[ON]] Player Steve successfully set
            [CONSOLE] [[ON]]   Steve => enabled: true, blocks: DI, radius: 8, group: default
            [CONSOLE] [[ON]] Player Steve successfully set
            [CONSOLE] [[ON]]   Steve => enabled: true, blocks: DGS, radius: 8, group: default
            """, run("orenotifier players set Steve enabled: range: group:", "orenotifier players set Steve blocks:"));
    }

    @Test
    void setRefusesWrongValues() {
        run("join Steve", "orenotifier groups add miners blocks:DI radius:6", "orenotifier players setgroup miners Steve");
        // With Steve in miners, blocks are checked against that group's DI, so CS has no valid
        // letter. Range is limited by the group radius 6.
        assertEquals("""
            [CONSOLE] [[ON]] Player "Nobody" does not exists
            [CONSOLE] [[ON]] Group "nosuch" does not exists
            [CONSOLE] [[ON]] None block from string CS was found in group miners
            [CONSOLE] [[ON]] Invalid value "7" of command option "range:", value must be between 1 and 6
            """, run("orenotifier players set Nobody enabled:true", "orenotifier players set Steve group:nosuch",
                "orenotifier players set Steve blocks:CS", "orenotifier players set Steve range:7"));
        // radius: is not an option of players set; the option there is range:.
        assertTrue(run("orenotifier players set Steve radius:4").startsWith("[CONSOLE] [[ON]] Command \"/orenotifier players set\" has no \"\"radius:\"\" options\n"));
        assertTrue(run("orenotifier players set Steve").startsWith("[CONSOLE] [[ON]] Bad syntax (atleast one argument must be set)\n"));
    }

    @Test
    void delRemovesAPlayerButNotDefaultNorAnOnlinePlayer() throws Exception {
        // Alex has quit and can be deleted, while Steve is still online and is refused.
        assertEquals("""
            [CONSOLE] [[ON]] Default player default cannot be deleted
            [CONSOLE] [[ON]] Online players cannot be deleted
            [CONSOLE] [[ON]] Player Alex successfully deleted
            [CONSOLE] [[ON]] Player "Nobody" does not exists
            [CONSOLE] [[ON]] List of all known players: default, Steve
            """, run("join Steve", "join Alex", "quit Alex", "orenotifier players del default", "orenotifier players del Steve",
                "orenotifier players del Alex", "orenotifier players del Nobody", "orenotifier players"));
        // The deleted player is gone from players.yml as well.
        assertFalse(read("players.yml").contains("Alex"));
    }

    @Test
    void setgroupPutsPlayersInAGroup() {
        run("join Steve", "join Alex", "orenotifier groups add miners blocks:DI");
        // The unknown nick Nobody makes the command fail. Steve's blocks DGS are cut to D, the
        // only one of them in miners (DI).
        assertEquals("""
            [CONSOLE] [[ON]] Group "nosuch" does not exists
            [CONSOLE] [[ON]] Players Nobody does not exists
            [CONSOLE] [[ON]] Group miners was successfully set to players Alex, Steve
            [CONSOLE] [[ON]]   Steve => enabled: true, blocks: D, radius: 8, group: miners
            """, run("orenotifier players setgroup nosuch Steve", "orenotifier players setgroup miners Steve Nobody",
                "orenotifier players setgroup miners Steve Alex", "orenotifier players get Steve").replace("[CONSOLE] [[ON]] Player info:\n", ""));
    }
}
