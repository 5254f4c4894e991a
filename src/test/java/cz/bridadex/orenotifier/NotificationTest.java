/*
 * Checks the notification a player receives on moving. It covers which ores count by code, radius
 * and height, how a joining player takes the default player's settings, when a repeated line is
 * held back, and how radius aliases name ranges. Ores are placed with block lines, and players are
 * moved through move, which waits first.
 */
package cz.bridadex.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NotificationTest extends ServerTest {

    /** Moves the player; the clock moves on first, as a move within the same millisecond as the last is held back. */
    String move(String player_and_position) throws InterruptedException {
        Thread.sleep(2);
        return run("move " + player_and_position);
    }

    @Test
    void operatorIsToldOfTheOresOfTheirCodesWithinRadiusAndHeights() throws Exception {
        run("join Steve", "op Steve", "join Alex",
            "block 3 64 0 56", "block 0 66 -1 56", // diamonds at ranges 3 and 2
            "block 0 62 5 14",                     // gold at range 5
            "block 9 64 0 14",                     // gold outside the radius 8
            "block 1 64 1 15",                     // iron, not among the codes DGS
            "block 0 60 0 52",                     // spawner below the minimum height
            "block 0 67 0 14",                     // gold above the maximum height
            "orenotifier global set minheight:61 maxheight:66");
        // The two diamonds are merged into one entry shown at range 2. Only ores among DGS that
        // are inside radius 8 and between heights 61 and 66 appear.
        assertEquals("[Steve] [[ON]] 2x Diamond (2y), 1x Gold (5y)\n", move("Steve 0 64 0"));
        // Alex, who is never made operator, receives no line.
        assertEquals("", move("Alex 0 64 0"));
    }

    @Test
    void joiningPlayerGetsTheDefaultPlayersSettings() {
        // These settings belong to the player named default, and a joining player takes all of
        // them, group included.
        run("orenotifier groups add miners blocks:DIC radius:6",
            "orenotifier players set default enabled:false blocks:DI range:5 group:miners");
        assertEquals("""
            [CONSOLE] [[ON]] Player info:
            [CONSOLE] [[ON]]   Alex => enabled: false, blocks: DI, radius: 5, group: miners
            """, run("join Alex", "orenotifier players get Alex"));
    }

    @Test
    void lineIsHeldBackInTheSameBlockOnlyOnChangeAndWithinSpamInterval() throws Exception {
        run("join Steve", "op Steve", "block 0 64 5 56");
        assertEquals("[Steve] [[ON]] 1x Diamond (5y)\n", move("Steve 0 64 0"));
        // A move within the same block gives no line.
        assertEquals("", move("Steve 0.5 64.9 0.5"));
        // Moving into another block sends the same line again.
        assertEquals("[Steve] [[ON]] 1x Diamond (5y)\n", move("Steve 0 65 0"));

        run("orenotifier global set onlyonchange:true");
        // With onlyonchange on, the unchanged line at y 66 is held back, but the new range 4 is
        // sent.
        assertEquals("", move("Steve 0 66 0"));
        assertEquals("[Steve] [[ON]] 1x Diamond (4y)\n", move("Steve 0 64 1"));

        run("orenotifier global set spaminterval:100000");
        // With a spam interval of 100000, a changed line sent shortly after the last one is held
        // back.
        assertEquals("", move("Steve 0 64 2"));
    }

    @Test
    void radiusAliasNamesTheRangeOfTheNearestOre() throws Exception {
        run("join Steve", "op Steve", "block 2 64 0 56", "block 0 64 5 14", "block 0 57 0 52",
            "orenotifier groups set default radiusaliases:near:1,2,3;far_off:4,5");
        // defaulttext is changed in config.yml and read back by reload, so that the line shows the
        // alias instead of the range.
        write("config.yml", read("config.yml").replaceAll("defaulttext: .*", "defaulttext: <name> <radius_alias>"));
        run("orenotifier reload");
        // The diamond at range 2 falls in near and the gold at 5 in far off, with its underscore
        // shown as a space. The spawner 7 below falls in the default alias somewhere.
        assertEquals("[Steve] [[ON]] Diamond near, Gold far off, Mob spawner somewhere\n", move("Steve 0 64 0"));
    }
}
