/*
 * Pairs a session state with a list of UserInputResult entries; UserInputParams keeps the list
 * reference as passed, so later changes made through that reference show through.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.UserInputResult;

import java.util.List;

public class UserInputStartData extends StartStateData<UserInputStartData.UserInputParams> {
    public UserInputStartData(SessionState state, List<UserInputResult> results) {
        super(state, new UserInputParams(results));
    }

    public static class UserInputParams implements StartData {
        public final List<UserInputResult> results;

        public UserInputParams(List<UserInputResult> results) {
            this.results = results;
        }
    }
}
