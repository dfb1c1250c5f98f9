/*
 * Holds one group announcement as plain mutable data. Every field is public, and each getter and
 * setter pair reads or writes that same field with no checks, so callers can use either route and
 * get the same state.
 */
package com.sankuai.xm.imui.controller.group.bean;

/**
 * 群公告: the announcement of one group (gid), its editor and edit time, whether this user read it
 * (read) and how many members have not.
 */
public class GroupAnnouncement {
    public long mGid;
    public long mAnnouncementId;
    public String mContent;
    public String mEditor;
    public long mEditorUid;
    public long mEditorTime;
    /**
     * Kept as a short rather than a boolean, and the setter stores whatever value it is given, so
     * nothing here limits it to 0 or 1.
     */
    public short mRead;
    /**
     * Held apart from mRead, and no setter keeps the two in step, so they can disagree if only one
     * of them is updated.
     */
    public int mUnreadCount;

    public long getGid() {
        return mGid;
    }

    public void setGid(long gid) {
        this.mGid = gid;
    }

    public long getAnnouncementId() {
        return mAnnouncementId;
    }

    public void setAnnouncementId(long announcementId) {
        this.mAnnouncementId = announcementId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getEditor() {
        return mEditor;
    }

    public void setEditor(String editor) {
        this.mEditor = editor;
    }

    public long getEditorUid() {
        return mEditorUid;
    }

    public void setEditorUid(long editorUid) {
        this.mEditorUid = editorUid;
    }

    public long getEditorTime() {
        return mEditorTime;
    }

    public void setEditorTime(long editorTime) {
        this.mEditorTime = editorTime;
    }

    public short getRead() {
        return mRead;
    }

    public void setRead(short read) {
        this.mRead = read;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.mUnreadCount = unreadCount;
    }
}
