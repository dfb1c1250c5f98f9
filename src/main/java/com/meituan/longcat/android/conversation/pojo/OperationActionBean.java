/*
 * Mutable description of one operation action, set and read only through accessors. It holds an
 * id, title, icon, action string, two int flag values and an untyped extra payload.
 */
package com.meituan.longcat.android.conversation.pojo;

public class OperationActionBean {

    private String id;
    private String title;
    private String icon;
    private String action;
    /**
     * Stored as an int rather than a boolean as in the message beans; this class defines no
     * mapping for the value, and both flags default to 0.
     */
    private int searchEnabled;
    private int reasonEnabled;

    /**
     * Typed as Object, so whoever reads it must check its type and cast it.
     */
    private Object extra;

    public String getAction() {
        return action;
    }

    public Object getExtra() {
        return extra;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getReasonEnabled() {
        return reasonEnabled;
    }

    public int getSearchEnabled() {
        return searchEnabled;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReasonEnabled(int reasonEnabled) {
        this.reasonEnabled = reasonEnabled;
    }

    public void setSearchEnabled(int searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
