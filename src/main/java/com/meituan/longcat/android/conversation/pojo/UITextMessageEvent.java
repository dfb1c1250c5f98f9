/*
 * Mutable bean with one getter and one setter per field and no logic. type and status are free
 * strings, and what content holds depends on type.
 */
package com.meituan.longcat.android.conversation.pojo;

import java.util.List;

/**
 * One event of a streamed reply, as the IM chunk carries it: its type (content, think, search, image ...), its content (text, or a JSON object such as a search result), status and usage.
 */
public class UITextMessageEvent {
    private String eventId;
    private String type;
    /**
     * An Object rather than a String because it may be text or a JSON object. Check its runtime
     * class before casting, or a ClassCastException follows.
     */
    private Object content;
    private String status;
    private long timestamp;
    private IMEventUsage usage;
    /**
     * Null until set, not an empty list.
     */
    private List<ImageInfo> images;
    private String heavyStage;
    /**
     * An Integer rather than an int, so null can mean the event has no index. Unboxing it into an
     * int throws NullPointerException when it is null.
     */
    private Integer heavyIndex;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public IMEventUsage getUsage() {
        return usage;
    }

    public void setUsage(IMEventUsage usage) {
        this.usage = usage;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public String getHeavyStage() {
        return heavyStage;
    }

    public void setHeavyStage(String heavyStage) {
        this.heavyStage = heavyStage;
    }

    public Integer getHeavyIndex() {
        return heavyIndex;
    }

    public void setHeavyIndex(Integer heavyIndex) {
        this.heavyIndex = heavyIndex;
    }
}
