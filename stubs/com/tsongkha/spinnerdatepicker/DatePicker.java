/*
 * Replacement for the spinner date picker library (com.tsongkha.spinnerdatepicker), which no
 * registry serves: a year / month / day picker made of NumberPickers, styled by the spinner theme.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DatePicker extends LinearLayout {

    private final NumberPicker yearSpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker daySpinner;

    public DatePicker(Context context) {
        super(context);
        yearSpinner = addSpinner(context, 1900, 2100);
        monthSpinner = addSpinner(context, 0, 11);
        monthSpinner.setDisplayedValues(DateFormatSymbols.getInstance().getShortMonths());
        daySpinner = addSpinner(context, 1, 31);
        NumberPicker.OnValueChangeListener clampDay = new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearSpinner.setOnValueChangedListener(clampDay);
        monthSpinner.setOnValueChangedListener(clampDay);
    }

    private NumberPicker addSpinner(Context context, int min, int max) {
        NumberPicker spinner = new NumberPicker(context);
        spinner.setMinValue(min);
        spinner.setMaxValue(max);
        addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return spinner;
    }

    /** The day spinner ends at the length of the chosen month. */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth(), 1);
        daySpinner.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    void init(int year, int monthOfYear, int dayOfMonth, boolean showDay) {
        yearSpinner.setValue(year);
        monthSpinner.setValue(monthOfYear);
        updateDayRange();
        daySpinner.setValue(dayOfMonth);
        daySpinner.setVisibility(showDay ? View.VISIBLE : View.GONE);
    }

    public int getYear() {
        return yearSpinner.getValue();
    }

    /** Zero-based, like Calendar.MONTH. */
    public int getMonth() {
        return monthSpinner.getValue();
    }

    public int getDayOfMonth() {
        return daySpinner.getValue();
    }
}
