// Stand-in for MSI's removePhoneCalendar request.
package com.meituan.msi.api.calendar;

import com.meituan.msi.api.common.MtPrivacyParam;


public class RemovePhoneCalendarParam {
    public String eventId;
    public long startTime;
    public boolean switchToCalendar;
    public MtPrivacyParam _mt;
}
