// Stand-in for Ibotta's Supported-Picker-Dialogs (com.github.Ibotta:Supported-Picker-Dialogs), which
// no registry here serves: the platform's date picker dialog under the library's names.
package com.ibotta.android.support.pickerdialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class SupportedDatePickerDialog extends DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public SupportedDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear,
                                     int dayOfMonth) {
        super(context, listener == null ? null : listener::onDateSet, year, monthOfYear, dayOfMonth);
    }
}
