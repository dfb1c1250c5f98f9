package com.sankuai.xm.im.session;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;

/**
 * Reports a clean result for the given service types, unread counts and timestamp; the constructor
 * always sets callback to null.
 */
class SessionProcessor$16 implements Callback {

    @Override
    public final void onFailure(int i, String s) {
        // The failure code is reported unchanged, while success reports 0.
        SessionProcessor.reportCleanResult(processor, serviceTypes, unreadCounts, timestamp, i);
        CallbackHelper.onFailure(callback, i, s);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        SessionProcessor.reportCleanResult(processor, serviceTypes, unreadCounts, timestamp, 0);
        CallbackHelper.onSuccess(callback, null);
    }


    public SessionProcessor$16(SessionProcessor processor1, short ashort[], int ai[], long l)
    {
        processor = processor1;
        serviceTypes = ashort;
        unreadCounts = ai;
        timestamp = l;
        callback = null;
    }

    public final SessionProcessor processor;
    public final Callback callback;
    public final short serviceTypes[];
    public final int unreadCounts[];
    public final long timestamp;
}
