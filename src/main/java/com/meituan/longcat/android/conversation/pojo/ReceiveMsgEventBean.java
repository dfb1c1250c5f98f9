/*
 * Mutable record for one event inside a received message: a long timestamp, an id, a type string,
 * untyped content and a status string, plus a toString.
 */
package com.meituan.longcat.android.conversation.pojo;

public class ReceiveMsgEventBean {
    private long timestamp;
    private String eventId;
    private String type;
    /**
     * Typed as Object, so its shape is not fixed here and readers must cast it.
     */
    private Object content;
    private String status;


    public Object getContent() {
        return content;
    }

    public String getEventId() {
        return eventId;
    }

    public String getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The output starts with TestEvent{, and content is wrapped in quotes after its own
        // toString, so null content prints as 'null'.
        return "TestEvent{" +
                "timestamp=" + timestamp +
                ", eventId='" + eventId + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
