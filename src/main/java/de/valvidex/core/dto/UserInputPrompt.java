/*
 * Serializable description of one prompt shown to the user, of type USER_FEEDBACK or
 * USER_CONFIRMATION. The two constructors fill different subsets: the first sets count and leaves
 * hint, placeholder, options and choices null; the second sets those and leaves count at 0.
 */
package de.valvidex.core.dto;

import java.io.Serializable;
import java.util.List;

public class UserInputPrompt implements Serializable {

    public PromptType type;
    public String label;
    public String text;
    public int count;
    public int index;
    public String hint;
    public String placeholder;
    public List<String> options;
    public List<String> choices;

    public UserInputPrompt(PromptType type, String label, String text, int count, int index) {
        this.type = type;
        this.label = label;
        this.text = text;
        this.count = count;
        this.index = index;
    }

    public UserInputPrompt(PromptType type, String label, String text, String hint, String placeholder, List<String> options, List<String> choices, int index) {
        this.type = type;
        this.label = label;
        this.text = text;
        this.hint = hint;
        this.placeholder = placeholder;
        this.options = options;
        this.choices = choices;
        this.index = index;
    }

    public enum PromptType {
        USER_FEEDBACK, USER_CONFIRMATION
    }
}
