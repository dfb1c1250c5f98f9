package com.meituan.longcat.android.net.models.conversation;

/**
 * One conversation of the drawer list, as /app/api/v1/session-titles returns it. Two models are the same conversation when their sid is.
 */
public class SessionTitleModel {
    private String sid;
    private String title;
    private long timestamp;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SessionTitleModel)) return false;
        return java.util.Objects.equals(sid, ((SessionTitleModel) o).sid);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(sid);
    }
}
