/*
 * A translatable message that pairs an optional override text with a Translator.Variable, which
 * supplies the name, the default text and the allowed placeholder names. getText fills
 * placeholders into whichever text is active. toVariablesString lists those placeholders.
 */
package cz.bridadex.orenotifier.translator;

import java.util.Map;

public class TextMessage {
    private String text;
    private Translator.Variable variables;

    public TextMessage(String text, Translator.Variable variables) {
        this.text = text;
        this.variables = variables;
    }

    public String getDefaultText() {
        String tmp = text;
        
        // A null override falls back to the variable's default, so setText(null) restores the
        // default.
        if (tmp == null) {
            tmp = variables.getDefaultText();
        }

        return tmp;
    }

    public String getName() {
        return variables.getName();
    }

    public String getText(Map<String, String> variables) {
        String tmp = getDefaultText();

        // Only keys that the variable declares are replaced, as literal text. Other map entries
        // are ignored. Replacement follows the map's iteration order, so a value that contains
        // another key may itself be replaced.
        for (String key : variables.keySet()) {
            if (this.variables.hasVariable(key)) {
                tmp = tmp.replace(key, variables.get(key));
            }
        }

        return tmp;
    }

    public String[] getVariables() {
        return variables.getVariables();
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toVariablesString() {
        StringBuilder sb = new StringBuilder();

        for (String s : variables.getVariables()) {
            sb.append(s + " ");
        }

        // Returns null instead of an empty string when there are no variables.
        return sb.length() == 0 ? null : sb.deleteCharAt(sb.length() - 1).toString();
    }
}
