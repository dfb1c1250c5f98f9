/*
 * Keeps the month column inside the allowed range for a newly chosen year, then passes the month,
 * possibly clamped, on so the day range follows.
 */
package com.meituan.msi.api.component.picker.dialog;

import android.widget.NumberPicker;

import java.util.Calendar;

class YearChangeListener implements NumberPicker.OnValueChangeListener {
    final DatePickerDialog dialog;
    final Calendar maxDate;
    final Calendar minDate;


    YearChangeListener(DatePickerDialog dialog, Calendar maxDate, Calendar minDate) {
        this.dialog = dialog;
        this.maxDate = maxDate;
        this.minDate = minDate;
    }

    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Months are zero-based, 0 to 11, and are narrowed only in the first or last year of the
        // range.
        int maxMonth = 11, minMonth = 0;
        if (newVal == this.maxDate.get(Calendar.YEAR)) {
            maxMonth = this.maxDate.get(Calendar.MONTH);
        }

        if (newVal == this.minDate.get(Calendar.YEAR)) {
            minMonth = this.minDate.get(Calendar.MONTH);
        }

        this.dialog.monthPicker.setMaxValue(maxMonth);
        this.dialog.monthPicker.setMinValue(minMonth);
        DatePickerDialog owner = this.dialog;
        // The listener is null in two-column mode and during the dialog's first call. In those
        // cases only the month range changes.
        NumberPicker.OnValueChangeListener listener = owner.monthChangeListener;
        if (listener != null) {
            NumberPicker monthPicker = owner.monthPicker;
            int oldMonth = monthPicker.getValue();
            int newMonth = this.dialog.monthPicker.getValue();
            ((MonthChangeListener) listener).onValueChange(monthPicker, oldMonth, newMonth);
        }

    }
}
