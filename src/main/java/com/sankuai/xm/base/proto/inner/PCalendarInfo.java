/*
 * Holds one calendar entry as two long times, five strings and a trailing long id, and converts it
 * to and from the byte form that ProtoPacket builds. marshall pushes the fields and then returns
 * super.marshall(); unmarshall first calls super.unmarshall(data) and then pops the fields in the
 * same order. The fields carry no names in the bytes, so their order in both methods is the whole
 * contract.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 日历信息
public class PCalendarInfo extends ProtoPacket {
    public long dtStart;
    public long dtEnd;
    public String summary;
    public String location;                          //地点
    public String trigger;                           //提醒时间
    public String participant;                       //参与人
    public String remark;                            //备注
    public long calendarId;                           //日历id

    /**
     * The order is dtStart, dtEnd, summary, location, trigger, participant, remark, calendarId,
     * with calendarId last, after the strings.
     */
    @Override
    public final byte[] marshall() {
        pushLong(dtStart);
        pushLong(dtEnd);
        pushString(summary);
        pushString(location);
        pushString(trigger);
        pushString(participant);
        pushString(remark);
        pushLong(calendarId);
        return super.marshall();
    }

    /**
     * Prints both times as raw long values without formatting, and prints calendarId under the
     * label calendarID.
     */
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PCalendarInfo{");
        buffer.append("uri='").append(header.uri).append('\'');
        buffer.append("dtstart='").append(dtStart).append('\'');
        buffer.append(", dtend='").append(dtEnd).append('\'');
        buffer.append(", summary='").append(summary).append('\'');
        buffer.append(", location='").append(location).append('\'');
        buffer.append(", trigger='").append(trigger).append('\'');
        buffer.append(", participant='").append(participant).append('\'');
        buffer.append(", remark='").append(remark).append('\'');
        buffer.append(", calendarID='").append(calendarId).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Reads back in the order marshall wrote, so dtEnd is the second long and calendarId the long
     * after remark; swapping dtStart and dtEnd on either side alone would go unnoticed, because
     * both have the same type.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        dtStart = popLong();
        dtEnd = popLong();
        summary = popString();
        location = popString();
        trigger = popString();
        participant = popString();
        remark = popString();
        calendarId = popLong();
    }
}
