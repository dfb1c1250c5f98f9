/*
 * Keeps the day column inside the allowed range whenever the month changes, using the dialog's
 * current year.
 */
package com.meituan.msi.api.component.picker.dialog;

import android.widget.NumberPicker;

import java.util.Calendar;

class MonthChangeListener implements NumberPicker.OnValueChangeListener {
    final DatePickerDialog dialog;
    final Calendar maxDate;
    final Calendar minDate;


    MonthChangeListener(DatePickerDialog dialog, Calendar maxDate, Calendar minDate) {
        this.dialog = dialog;
        this.maxDate = maxDate;
        this.minDate = minDate;
    }

    /**
     * newVal is the zero-based month. When year and month match the end date, the upper bound is
     * the end date's day; when they match the start date, the lower bound is the start date's day.
     * Otherwise the month length and 1 are used. Example: for February 2023, not at either
     * boundary, the days run 1 to 28.
     */
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int maxDay = -1, minDay = -1;
        NumberPicker yearPicker = this.dialog.yearPicker;
        int year = yearPicker.getValue();
        if (year == this.maxDate.get(Calendar.YEAR) && newVal == this.maxDate.get(Calendar.MONTH)) {
            maxDay = this.maxDate.get(Calendar.DAY_OF_MONTH);
        }

        if (year == this.minDate.get(Calendar.YEAR) && newVal == this.minDate.get(Calendar.MONTH)) {
            minDay = this.minDate.get(Calendar.DAY_OF_MONTH);
        }

        // The calendar is needed only when at least one bound has not been set by a boundary date.
        if (maxDay == -1 || minDay == -1) {
            Calendar calendar = Calendar.getInstance();
            // start from the first day so that short months don't roll over
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, newVal);
            if (maxDay == -1) {
                maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            if (minDay == -1) {
                minDay = 1;
            }
        }

        // dayPicker exists only in three-column mode, and the dialog installs this listener only
        // then.
        this.dialog.dayPicker.setMaxValue(maxDay);
        NumberPicker dayPicker = this.dialog.dayPicker;
        dayPicker.setMinValue(minDay);
    }
}
