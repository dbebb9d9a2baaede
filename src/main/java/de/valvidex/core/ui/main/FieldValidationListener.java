/*
 * Opens the keyboard on the user input list once documents load, and enables the continue button
 * only when every loaded document has a non-empty value.
 */
package de.valvidex.core.ui.main;

import de.valvidex.core.data.DocumentData;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.util.IDnowCommonUtils;

import java.util.List;

public class FieldValidationListener implements UserInputAdapter.SelectionListener {
    public final UserInputFragment host;

    public FieldValidationListener(UserInputFragment host) {
        this.host = host;
    }

    @Override
    public void onDocumentsLoaded(final List<DocumentData> documents) {
        IDnowCommonUtils.showKeyboard(host.getContext(), host.inputList);

        // The first null or empty value disables the button and ends the loop. For example, values
        // A then empty end disabled, and an empty list leaves the button unchanged.
        for (final DocumentData documentData : documents) {
            final String value = documentData.value;
            final boolean valueInvalid = UiHelper.isNull(value) || value.isEmpty();
            if (valueInvalid) {
                host.continueButton.setEnabled(false);
                return;
            }
            host.continueButton.setEnabled(true);
        }
    }
}
