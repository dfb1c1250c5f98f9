/*
 * Carries an end timestamp, a limit and a uid, each with a getter and setter and no checks. A
 * limit of 0 or less is stored as given.
 */
package com.meituan.longcat.android.net.models.conversation;

public class SessionTitlesReqModel {

    private long endTimestamp;
    private int limit;
    private long uid;

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public int getLimit() {
        return limit;
    }

    public long getUid() {
        return uid;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
