package de.valvidex.core.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the option list of the option picker by the typed text.
 */
public class CountrySearchTextWatcher implements TextWatcher {
    public final CountrySelectionFragment fragment;

    public CountrySearchTextWatcher(CountrySelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
