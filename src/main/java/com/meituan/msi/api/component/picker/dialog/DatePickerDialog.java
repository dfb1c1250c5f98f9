/*
 * Date picker that shows one, two or three columns (year, month, day) depending on
 * DatePickerParam.fields. configureAndShow parses range start, range end and the current value
 * with one date format, checks them, then builds the columns. YearChangeListener narrows the month
 * range for the chosen year and chains to MonthChangeListener, which narrows the day range. Both
 * read and write this dialog's public picker fields. OK rebuilds a date from the column values and
 * sends it, formatted with the same pattern, to callback.onConfirm.
 */
package com.meituan.msi.api.component.picker.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.meituan.msi.api.component.picker.bean.DatePickerParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DatePickerDialog extends BasePickerDialog {

    public NumberPicker yearPicker;
    public NumberPicker monthPicker;
    public NumberPicker dayPicker;
    public NumberPicker.OnValueChangeListener yearChangeListener;
    public NumberPicker.OnValueChangeListener monthChangeListener;

    public DatePickerDialog(Activity context) {
        super(context);
    }

    /**
     * Throws IllegalArgumentException when range is null, a date fails to parse, end is before
     * start, or current lies outside the range; the dialog is then never shown.
     */
    public final void configureAndShow(DatePickerParam param) throws IllegalArgumentException {
        if (param.range == null) {
            // 数据源异常
            throw new IllegalArgumentException("range is null");
        }

        SimpleDateFormat format;

        // init date data source from param
        int numberPickerCount;
        // Any fields value other than "month" or "day", null included, falls back to a single year
        // column.
        if ("month".equals(param.fields)) {
            format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            numberPickerCount = 2;
        } else if ("day".equals(param.fields)) {
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            numberPickerCount = 3;
        } else if ("year".equals(param.fields)){
            format = new SimpleDateFormat("yyyy", Locale.getDefault());
            numberPickerCount = 1;
        } else {
            //default
            format = new SimpleDateFormat("yyyy", Locale.getDefault());
            numberPickerCount = 1;
        }
        DatePickerParam.Range range = param.range;
        String minDate = range.start, maxDate = range.end, date = param.current;
        Calendar start_date = Calendar.getInstance();
        Calendar end_date = Calendar.getInstance();
        Calendar select_date = Calendar.getInstance();
        try {
            // Empty bounds fall back to years 1 and 9999, which leaves the range effectively open.
            start_date.setTime(format.parse(TextUtils.isEmpty(minDate) ?  "1-01-01" : minDate));
            end_date.setTime(format.parse(TextUtils.isEmpty(maxDate) ? "9999-12-31" : maxDate));
            select_date.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        // Example: range 2020-01-01 to 2020-12-31 with current 2021-03-01 fails the after(end)
        // test.
        if (end_date.before(start_date) || select_date.before(start_date) || select_date.after(end_date)) {
            //设置的开始时间晚于终止时间 或者 默认时间设置异常
            throw new IllegalArgumentException("range error");
        }
        // init numberPicker
        NumberPicker[] pickerArray = this.createPickers(numberPickerCount, null);
        if (pickerArray.length >= 1) {
            this.yearPicker = pickerArray[0];
            this.yearPicker.setMaxValue(end_date.get(Calendar.YEAR));
            this.yearPicker.setMinValue(start_date.get(Calendar.YEAR));
            this.yearPicker.setValue(select_date.get(Calendar.YEAR));
            if (pickerArray.length >= 2) {
                this.monthPicker = pickerArray[1];
                monthPicker.setFormatter(new NumberPicker.Formatter() {
                    public final String format(int value) {
                        // Calendar.MONTH is zero-based, so month picker value 0 is shown as "1".
                        return value + 1 + "";
                    }
                });
                // The constructor takes the end date first, then the start date.
                this.yearChangeListener = new YearChangeListener(this, end_date, start_date);
                this.yearPicker.setOnValueChangedListener(yearChangeListener);
                NumberPicker year = this.yearPicker;
                int selectedYear = select_date.get(Calendar.YEAR);
                // setValue does not fire change listeners, so the listener is called by hand to
                // set the month range before the month value. monthChangeListener is still null
                // here, so the day range is not touched yet.
                this.yearChangeListener.onValueChange(year, 0, selectedYear);
                this.monthPicker.setValue(select_date.get(Calendar.MONTH));
                if (pickerArray.length >= 3) {
                    this.dayPicker = pickerArray[2];
                    this.monthChangeListener = new MonthChangeListener(this, end_date, start_date);
                    this.monthPicker.setOnValueChangedListener(monthChangeListener);
                    NumberPicker month = this.monthPicker;
                    int selectedMonth = select_date.get(Calendar.MONTH);
                    // Same manual call to set the day range for the selected year and month before
                    // the day value.
                    this.monthChangeListener.onValueChange(month, 0, selectedMonth);
                    NumberPicker day = this.dayPicker;
                    day.setValue(select_date.get(Calendar.DAY_OF_MONTH));
                }
            }
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // start from the first day so that short months don't roll over
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, yearPicker.getValue());
                // Month and day pickers are null in the narrower modes; the fields left over from
                // the current time are dropped by the format.
                if (monthPicker != null) {
                    calendar.set(Calendar.MONTH, monthPicker.getValue());
                }
                if (dayPicker != null) {
                    calendar.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
                }
                Map<String,Object> resultMap = new HashMap<>();
                // Example: in "day" mode, year 2024, month value 1 and day 5 give "2024-02-05".
                resultMap.put("value", format.format(calendar.getTime()));
                if (callback != null) {
                    callback.onConfirm(resultMap);
                }
                dismiss();
            }
        });
        show();
    }

}
