/*
 * Checks the global settings command: showing the defaults, setting every option at once and
 * restoring them all with blank values. It also checks the replies to out-of-range numbers, a bad
 * spam interval, unknown colours, no options and an unknown option.
 */
package cz.bridadex.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GlobalTest extends ServerTest {

    @Test
    void globalShowsAndSetChangesTheSettings() throws Exception {
        // These are the defaults a fresh plugins folder starts with.
        assertEquals("[CONSOLE] [[ON]] Global settings => minradius: 1, maxradius: 16, minheight: 0, maxheight: 255, onlyonchange: false, "
            + "unitname: y,yards, defaulttext: <count>x <name> (<range><shortunitname>), defaultcolor: RESET, prefix: [ON], "
            + "helpcommandcolor: AQUA, spaminterval: 0, defaultradiusalias: somewhere\n", run("orenotifier global"));
        // The new prefix OreN already appears in this command's own reply. Underscores in
        // defaulttext become spaces, and colour names given in lower case are shown in upper case.
        assertEquals("""
            [CONSOLE] [OreN] Global settings successfully set
            [CONSOLE] [OreN]   minradius: 2, maxradius: 20, minheight: 10, maxheight: 100, onlyonchange: true, unitname: m,meters, \
            defaulttext: <name> at <range><shortunitname>, defaultcolor: RED, prefix: OreN, helpcommandcolor: GOLD, spaminterval: 500, \
            defaultradiusalias: there
            """, run("orenotifier global set minradius:2 maxradius:20 minheight:10 maxheight:100 onlyonchange:true unitname:m,meters "
                + "defaulttext:<name>_at_<range><shortunitname> defaultcolor:red prefix:OreN helpcommandcolor:gold spaminterval:500 defaultradiusalias:there"));
        // The change is written to config.yml at once.
        assertTrue(read("config.yml").contains("maxheight: 100"));
        // Every option given with an empty value returns to the default shown at the start, the
        // [ON] prefix included.
        assertEquals("""
            [CONSOLE] [[ON]] Global settings successfully set
            [CONSOLE] [[ON]]   minradius: 1, maxradius: 16, minheight: 0, maxheight: 255, onlyonchange: false, unitname: y,yards, \
            defaulttext: <count>x <name> (<range><shortunitname>), defaultcolor: RESET, prefix: [ON], helpcommandcolor: AQUA, spaminterval: 0, \
            defaultradiusalias: somewhere
            """, run("orenotifier global set minradius: maxradius: minheight: maxheight: onlyonchange: unitname: "
                + "defaulttext: defaultcolor: prefix: helpcommandcolor: spaminterval: defaultradiusalias:"));
    }

    @Test
    void setRefusesWrongValues() {
        // Heights are limited to 0 to 255 and minradius to 1 to 32. A non-number gets the same
        // range message, and a spam interval of 0 is refused as not positive.
        assertEquals("""
            [CONSOLE] [[ON]] Invalid value "300" of command option "maxheight:", value must be between 0 and 255
            [CONSOLE] [[ON]] Invalid value "x" of command option "minradius:", value must be between 1 and 32
            [CONSOLE] [[ON]] Spam interval must be positive number
            """, run("orenotifier global set maxheight:300", "orenotifier global set minradius:x", "orenotifier global set spaminterval:0"));
        // The seventeen colour names, in the order the reply lists them.
        String colors = "AQUA, BLACK, BLUE, DARK_AQUA, DARK_BLUE, DARK_GRAY, DARK_GREEN, DARK_PURPLE, DARK_RED, GOLD, GRAY, GREEN, "
            + "LIGHT_PURPLE, RED, WHITE, YELLOW, RESET";
        assertEquals("[CONSOLE] [[ON]] Unknown color name \"PINK\", available are: " + colors + "\n"
            + "[CONSOLE] [[ON]] Unknown color name \"NAVY\", available are: " + colors + "\n",
            run("orenotifier global set defaultcolor:pink", "orenotifier global set helpcommandcolor:navy"));
        String help = "[CONSOLE] [[ON]] /orenotifier global set [maxradius:<1-32>]";
        // Only the start of the help is compared after each error line.
        assertTrue(run("orenotifier global set").startsWith("[CONSOLE] [[ON]] Bad syntax (atleast one argument must be set)\n" + help));
        // In the unknown-option reply the option name is wrapped in two pairs of quotes.
        assertTrue(run("orenotifier global set color:red").startsWith("[CONSOLE] [[ON]] Command \"/orenotifier global set\" has no \"\"color:\"\" options\n" + help));
    }
}
