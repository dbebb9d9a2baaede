/*
 * Hides the soft keyboard when the country search field reports a done action.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class HideKeyboardOnDoneListener implements TextView.OnEditorActionListener {
    public final CountrySelectionFragment fragment;

    public HideKeyboardOnDoneListener(CountrySelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Context context = fragment.getContext();
        if (context != null) {
            // Accepts IME_ACTION_DONE or an action id equal to KeyEvent.KEYCODE_ENTER; returning
            // true consumes the action, while a detached fragment (null context) or any other id
            // returns false so default handling runs.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        }
        return false;
    }
}
