package de.valvidex.core.data;

import de.valvidex.ai.websocket.additionalDocument.UserInputField;

/**
 * One user input row: the field the server asked for, the text shown in the row and the value
 * that is submitted.
 */
public class DocumentData {

    public final UserInputField field;

    public String inputText;

    public String value;

    public DocumentData(UserInputField field) {
        this.field = field;
    }
}
