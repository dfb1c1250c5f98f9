// Stand-in for MSI's addPhoneRepeatCalendar request.
package com.meituan.msi.api.calendar;

public class AddPhoneRepeatCalendarParam extends AddPhoneCalendarParam {
    public String repeatInterval;
    public Long repeatEndTime;
}
