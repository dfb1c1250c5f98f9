// Stand-in for MSI's addPhoneCalendar result.
package com.meituan.msi.api.calendar;

public class AddPhoneCalendarResponse {
    public String eventId;

    public AddPhoneCalendarResponse() {
    }

    public AddPhoneCalendarResponse(String eventId) {
        this.eventId = eventId;
    }
}
