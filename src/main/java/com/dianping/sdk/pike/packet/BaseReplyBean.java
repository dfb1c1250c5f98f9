/*
 * Reply base whose defaults report success, ask for no retry and do nothing on finish; subclasses
 * override these as needed.
 */
package com.dianping.sdk.pike.packet;

public abstract class BaseReplyBean extends BaseBean {
    public static final String TAG = "ReplyBean";

    public boolean isStatusOk() {
        return true;
    }

    public boolean isNeedRetry() {
        return false;
    }

    public void onFinish() {

    }

}
