package de.valvidex.core.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the submit button of the abort reason screen as the user types another reason.
 */
public class OtherReasonTextWatcher implements TextWatcher {
    public final AbortReasonFragment fragment;

    public OtherReasonTextWatcher(AbortReasonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSubmitButton();
    }
}
