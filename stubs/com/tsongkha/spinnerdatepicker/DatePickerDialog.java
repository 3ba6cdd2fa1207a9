/*
 * Replacement for the spinner date picker library (com.tsongkha.spinnerdatepicker), which no
 * registry serves: a dialog around a DatePicker whose OK button hands the picked date on.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, int spinnerTheme, final OnDateSetListener callback, boolean showTitle,
                     boolean showDaySpinner, Calendar defaultDate) {
        super(context);
        final DatePicker picker = new DatePicker(new ContextThemeWrapper(context, spinnerTheme));
        picker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH), showDaySpinner);
        setView(picker);
        if (showTitle) {
            setTitle(DateFormat.getDateInstance().format(defaultDate.getTime()));
        }
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    picker.clearFocus();
                    callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
