/*
 * Calendar message bean with meeting times, text fields and a reminder time. Message type is 5.
 * copyFieldsTo copies every one of these fields after the base fields, and does so only when the
 * target is also a CalendarMessage.
 */
package com.sankuai.xm.im.message.bean;

public class CalendarMessage extends IMMessage {

    public long startTime = 0L; // 会议开始时间
    public long endTime = 0L; // 会议结束时间
    public String title = ""; // 会议主题
    public String location = ""; // 会议地点
    public String description = ""; // 会议描述
    public String organizer = ""; // 会议组织者
    public String attendees = ""; // 会议参与者
    public long remindTime = 0L; // 会议提醒时间

    public CalendarMessage() {
        setMsgType(5);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        // A target of any other class receives only the IMMessage fields.
        if (!(message instanceof CalendarMessage)) {
            return;
        }

        CalendarMessage to = (CalendarMessage) message;
        to.startTime = startTime;
        to.endTime = endTime;
        to.title = title;
        to.location = location;
        to.description = description;
        to.organizer = organizer;
        to.attendees = attendees;
        to.remindTime = remindTime;
    }
}
