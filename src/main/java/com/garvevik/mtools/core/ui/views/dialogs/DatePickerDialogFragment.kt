/*
 * Shows a date picker whose opening date and latest selectable date both come from one millisecond
 * value passed through the fragment arguments. newInstance wraps the value in a parcelable config,
 * onCreateDialog reads it back and builds the picker, and the picked date reaches a listener as a
 * Calendar. The listener lives only in a field, so it must be set again after the fragment is
 * recreated.
 */
package com.garvevik.mtools.core.ui.views.dialogs

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.ibotta.android.support.pickerdialogs.SupportedDatePickerDialog
import kotlinx.parcelize.Parcelize
import java.util.Calendar

/**
 * This is a helper class that combined with the [com.ibotta.android.support.pickerdialogs] library
 * helps and working with date pickers.
 *
 */
class DatePickerDialogFragment : DialogFragment(), SupportedDatePickerDialog.OnDateSetListener {

    private var dateSetListener: ((Calendar) -> Unit)? = null

    private lateinit var config: DatePickerFragmentConfig

    fun setDateSetListener(dateSetListener: ((Calendar) -> Unit)?) {
        this.dateSetListener = dateSetListener
    }

    /**
     * Starts from the current time, so the hour, minute and second keep their present values. Only
     * the year, month (zero-based, as Calendar counts it) and day are replaced.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        val currentCalendar = Calendar.getInstance()
        currentCalendar[Calendar.YEAR] = year
        currentCalendar[Calendar.MONTH] = month
        currentCalendar[Calendar.DAY_OF_MONTH] = day

        dateSetListener?.invoke(currentCalendar)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments or a missing config throw here, so the fragment has to be created
        // through newInstance.
        val fragmentConfig = arguments?.getParcelable<DatePickerFragmentConfig>(ARG_CONFIG)
                ?: throw IllegalArgumentException("MTools Throw if null. ")
        config = fragmentConfig

        val maxPastDate = fragmentConfig.maxPastDateMillis
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = maxPastDate
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        val datePickerDialog = SupportedDatePickerDialog(context
                ?: throw java.lang.IllegalArgumentException("MTools Throw if null. "), this, year, month, day)
        // The latest selectable date is the same instant as the opening date. For example, passing
        // yesterday's millis opens the picker on yesterday and disables today and every later day.
        datePickerDialog.datePicker.maxDate = maxPastDate

        return datePickerDialog
    }

    @Parcelize
    data class DatePickerFragmentConfig(val maxPastDateMillis: Long, val currentDateMillis: Long? = null) : Parcelable

    companion object {
        private const val ARG_CONFIG = "arg::m-tools::datepickerdialog::config"

        /**
         * Only the limit is set; currentDateMillis keeps its null default.
         */
        fun newInstance(maxPastDate: Long): DatePickerDialogFragment {
            val args = Bundle()
            val config = DatePickerFragmentConfig(maxPastDate)
            args.putParcelable(ARG_CONFIG, config)
            val fragment = DatePickerDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
