/*
 * Checks the groups command: adding a group with a radius and radius aliases, listing and showing
 * groups, refusing bad values, changing and deleting a group, and adding blocks to groups. Group
 * names are stored in lower case and unknown block letters are left out. Radius aliases map a text
 * to ranges, and the global default alias somewhere fills every range the named aliases leave
 * free.
 */
package cz.bridadex.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GroupsTest extends ServerTest {
    /**
     * When the named aliases take ranges 1 to 5, the default alias somewhere covers 6 to 32, and
     * the tests look for it as plain text.
     */
    static final String SOMEWHERE = "somewhere:6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32";

    @Test
    void addAndGetAGroupWithRadiusAndRadiusAliases() throws Exception {
        // Miners is stored as miners, the unknown X is dropped from DGX, and the underscore in
        // far_away becomes a space.
        String added = run("orenotifier groups add Miners blocks:DGX radius:5 radiusaliases:close:1,2;far_away:3,4,5");
        assertTrue(added.startsWith("[CONSOLE] [[ON]] Group miners successfully added\n[CONSOLE] [[ON]]   miners => blocks: DG, radius: 5, aliases: "));
        // Each alias is looked for on its own rather than as one fixed string.
        for (String alias : new String[] {"close:1,2", "far away:3,4,5", SOMEWHERE}) {
            assertTrue(added.contains(alias));
        }
        // In config.yml, radiusaliases is a list with one entry per range, so close fills ranges 1
        // and 2 and far away fills ranges 3 to 5.
        assertTrue(read("config.yml").contains("  miners:\n    blocks: DG\n    radiusaliases:\n    - close\n    - close\n    - far away\n    - far away\n    - far away\n    radius: 5\n"));
        // The groups list shows blocks only. The get line carrying radius and aliases is cut out
        // before comparing, leaving just the heading.
        assertEquals("""
            [CONSOLE] [[ON]] All available groups:
            [CONSOLE] [[ON]]   default => blocks: DGICLRSE
            [CONSOLE] [[ON]]   miners => blocks: DG
            [CONSOLE] [[ON]] Group info:
            """, run("orenotifier groups", "orenotifier groups get miners").replaceAll(".*   miners => blocks: DG, radius.*\\n", ""));
    }

    @Test
    void addAndGetRefuseWrongValues() {
        run("orenotifier groups add miners blocks:D");
        String help = "[CONSOLE] [[ON]] /orenotifier groups add <group_name> blocks:<block_codes> [radius:<1-32>] [radiusaliases:"
            + "<<text_alias>:<index>,[index],[more_indexes]>;[<text_alias>:<index>,[index],[more_indexes]];[more_text_aliases]] - adds new group (perm.: orenotifier.groups)\n";
        // The duplicate name is matched regardless of case. A group radius of 40 is outside the 1
        // to 16 range given in the reply.
        assertEquals("[CONSOLE] [[ON]] Group Miners already exist\n"
            + "[CONSOLE] [[ON]] Bad syntax (missing arguments \"blocks:\")\n" + help
            + "[CONSOLE] [[ON]] None block from string XY was found\n"
            + "[CONSOLE] [[ON]] Invalid value \"40\" of command option \"radius:\", value must be between 1 and 16\n"
            + "[CONSOLE] [[ON]] Bad syntax (value \"bad\" of command option \"radiusaliases:\" has unknown format)\n" + help
            + "[CONSOLE] [[ON]] Group \"nosuch\" does not exists\n",
            run("orenotifier groups add Miners blocks:D", "orenotifier groups add other", "orenotifier groups add other blocks:XY",
                "orenotifier groups add other blocks:D radius:40", "orenotifier groups add other blocks:D radiusaliases:bad",
                "orenotifier groups get nosuch"));
    }

    @Test
    void setChangesAGroup() {
        run("orenotifier groups add miners blocks:DG radius:5 radiusaliases:close:1,2");
        // Set replaces the aliases, so near takes 1 to 5 and somewhere again covers 6 to 32. An
        // unknown group and a block string with no known letter are refused.
        assertEquals("""
            [CONSOLE] [[ON]] Group "miners" successfully set
            [CONSOLE] [[ON]]   miners => blocks: DI, radius: 6, aliases: near:1,2,3,4,5, %s
            [CONSOLE] [[ON]] Group "nosuch" does not exists
            [CONSOLE] [[ON]] None block from string X was found
            """.formatted(SOMEWHERE), run("orenotifier groups set miners blocks:DI radius:6 radiusaliases:near:1,2,3,4,5",
                "orenotifier groups set nosuch blocks:D", "orenotifier groups set miners blocks:X"));
        // Only the first line is checked; the help text follows it.
        assertTrue(run("orenotifier groups set miners").startsWith("[CONSOLE] [[ON]] Bad syntax (atleast one argument must be set)\n"));
    }

    @Test
    void delRemovesAGroupAndItsPlayersGoBackToDefault() {
        // Steve is put into miners so that deleting it has one player to move back.
        run("join Steve", "orenotifier groups add miners blocks:DG", "orenotifier players setgroup miners Steve");
        // The default group cannot be deleted. Once miners is deleted, Steve is in default again,
        // with the default player's blocks DGS and radius 8.
        assertEquals("""
            [CONSOLE] [[ON]] Default group default cannot be deleted
            [CONSOLE] [[ON]] Group "nosuch" does not exists
            [CONSOLE] [[ON]] Group miners was successfully deleted and it affected 1 players (was set to default group)
            [CONSOLE] [[ON]] All available groups:
            [CONSOLE] [[ON]]   default => blocks: DGICLRSE
            [CONSOLE] [[ON]] Player info:
            [CONSOLE] [[ON]]   Steve => enabled: true, blocks: DGS, radius: 8, group: default
            """, run("orenotifier groups del default", "orenotifier groups del nosuch", "orenotifier groups del miners",
                "orenotifier groups", "orenotifier players get Steve"));
    }

    @Test
    void addblocksAddsBlocksToGroups() {
        run("orenotifier groups add miners blocks:D");
        // default already holds G and I, so only miners changes, from D to DGI.
        assertEquals("""
            [CONSOLE] [[ON]] None block from string X was found
            [CONSOLE] [[ON]] Groups nosuch does not exists
            [CONSOLE] [[ON]] Blocks GI was successfully set to groups default, miners
            [CONSOLE] [[ON]] All available groups:
            [CONSOLE] [[ON]]   default => blocks: DGICLRSE
            [CONSOLE] [[ON]]   miners => blocks: DGI
            """, run("orenotifier groups addblocks X miners", "orenotifier groups addblocks GI miners nosuch",
                "orenotifier groups addblocks GI miners default", "orenotifier groups"));
    }
}
