/*
 * Asks the message DB proxy to report the message count, then stores the current time under a
 * per-user key made of "MessageCountReportTime_" and the uid. The time is written only after the
 * report call returns.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.utils.IMSharedPreference;

class MessageProcessor$30 implements Runnable {
    public MessageProcessor$30() {
    }

    @Override
    public final void run() {
        DBProxy.getInstance().messageDBProxy.reportMessageCount();
        IMSharedPreference.apply(IMSharedPreference.getEditor().putLong("MessageCountReportTime_" + IMClient.getInstance().getUid(), System.currentTimeMillis()));
    }
}
