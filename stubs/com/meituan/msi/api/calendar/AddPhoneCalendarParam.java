// Stand-in for MSI's addPhoneCalendar request (times in Unix seconds).
package com.meituan.msi.api.calendar;

import com.meituan.msi.api.common.MtPrivacyParam;


public class AddPhoneCalendarParam {
    public String title;
    public long startTime;
    public long endTime;
    public boolean allDay;
    public String description;
    public String url;
    public String location;
    public boolean alarm = true;
    public int alarmOffset;
    public boolean switchToCalendar;
    public MtPrivacyParam _mt;
}
