/*
 * Checks the texts command over the messages kept in translations.yml. It covers listing the base
 * nodes, listing the nodes under a partial path, setting a message and restoring its default, and
 * the replies to unknown paths and missing arguments.
 */
package cz.bridadex.orenotifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TextsTest extends ServerTest {

    @Test
    void textsListsBaseNodesAndGetTheNodesUnderAPartialPath() {
        assertEquals("""
            [CONSOLE] [[ON]] Base nodes:
            [CONSOLE] [[ON]]   blockinfo.*
            [CONSOLE] [[ON]]   commands.*
            [CONSOLE] [[ON]]   config.*
            [CONSOLE] [[ON]]   global.*
            [CONSOLE] [[ON]]   group.*
            [CONSOLE] [[ON]]   help.*
            [CONSOLE] [[ON]]   playerinfo.*
            """, run("orenotifier texts"));
        // A partial path is matched regardless of case and skips empty parts, and its last part
        // matches node names that begin with it. A node holding a message shows the message and
        // its variables; the other nodes end in .*.
        assertEquals("""
            [CONSOLE] [[ON]] Nodes for path "commands.orenotifier.g":
            [CONSOLE] [[ON]]   commands.orenotifier.global.*
            [CONSOLE] [[ON]]   commands.orenotifier.groups.*
            [CONSOLE] [[ON]] Nodes for path "Commands..Orenotifier.global.":
            [CONSOLE] [[ON]]   commands.orenotifier.global.set.*
            [CONSOLE] [[ON]]   commands.orenotifier.global.success - Global settings => <global_info> (vars:<global_info>)
            [CONSOLE] [[ON]] Nodes for path "global.noarguments":
            [CONSOLE] [[ON]]   global.noarguments - atleast one argument must be set
            [CONSOLE] [[ON]] No nodes founds for path "foo"
            """, run("orenotifier texts get commands.orenotifier.g", "orenotifier texts get Commands..Orenotifier.global.",
                "orenotifier texts get global.noarguments", "orenotifier texts get foo"));
    }

    @Test
    void setChangesAMessageAndDelRestoresTheDefault() throws Exception {
        // Everything after the path is taken as the text, spaces included and underscores kept as
        // they are. save then answers with the new text.
        assertEquals("""
            [CONSOLE] [[ON]] Text for path "commands.orenotifier.save.success" was successfully set
            [CONSOLE] [[ON]] All_saved now
            """, run("orenotifier texts set commands.orenotifier.save.success All_saved now", "orenotifier save"));
        // The message is saved under a description key.
        assertTrue(read("translations.yml").contains("description: All_saved now"));
        assertEquals("""
            [CONSOLE] [[ON]] Text for path "commands.orenotifier.save.success" was successfully set to default
            [CONSOLE] [[ON]] Config files saved..
            """, run("orenotifier texts del commands.orenotifier.save.success", "orenotifier save"));
        // After del and save, the file no longer holds the custom text.
        assertFalse(read("translations.yml").contains("All_saved now"));
    }

    @Test
    void unknownPathAndMissingArgumentsAreAnswered() {
        // With no text given, set reports the missing argument rather than the unknown path.
        assertEquals("""
            [CONSOLE] [[ON]] Path "no.such" does not exists
            [CONSOLE] [[ON]] Path "no.such" does not exists
            [CONSOLE] [[ON]] Bad syntax (missing arguments <text>)
            [CONSOLE] [[ON]] /orenotifier texts set <path> <text> - sets message (perm.: orenotifier.texts)
            [CONSOLE] [[ON]] Bad syntax (missing arguments <partial_path>)
            [CONSOLE] [[ON]] /orenotifier texts get <partial_path> - prints partial nodes (perm.: orenotifier.texts)
            """, run("orenotifier texts set no.such text", "orenotifier texts del no.such", "orenotifier texts set no.such",
                "orenotifier texts get"));
    }
}
