/*
 * Request body carrying the user id, the session id and the new title, each with a getter and a
 * setter. uid is a primitive long, so an unset uid reads 0, not null.
 */
package com.meituan.longcat.android.net.models.conversation;

/**
 * Body of /app/api/v1/session-rename.
 */
public class RenameConversationReqModel {
    private long uid;
    private String sid;
    private String title;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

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
}
