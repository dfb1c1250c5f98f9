/*
 * Builds one upload request for a single date and hands its bytes and biz task params straight to
 * the shared NetSender, bypassing the dispatcher queue. Every request uses send type 2 and is not
 * forced, with the biz type written as a string biz id. unionId comes from NVLinker.e() when
 * NVLinker.a is set, while taskId always keeps the given union id. fileName is the parsed date in
 * milliseconds as text.
 */
package com.dianping.networklog;

import dianping.com.nvlinker.NVLinker;

import com.dianping.networklog.core.DateUtils2;

class SingleSendTask implements Runnable {

    public final String date;
    public final String unionId;
    public final boolean isBackground;
    public final boolean isRetry;
    public final String extra;
    public final int bizType;

    public SingleSendTask(String date, String unionId, boolean isBackground, boolean isRetry, String extra, int bizType) {
        this.date = date;
        this.unionId = unionId;
        this.isBackground = isBackground;
        this.isRetry = isRetry;
        this.extra = extra;
        this.bizType = bizType;
    }

    @Override
    public final void run() {
        long timeTemp = DateUtils2.parseTimeMillis(date);
        SendAction sendAction = new SendAction();
        sendAction.unionId = NVLinker.a ? NVLinker.e() : unionId;
        sendAction.fileName = String.valueOf(timeTemp);
        sendAction.taskId = unionId;
        sendAction.sendType = 2;
        sendAction.isForce = false;
        sendAction.isMustWifi = isBackground;
        sendAction.sendDate = date;
        sendAction.isRetry = isRetry;
        sendAction.source = extra;
        sendAction.bizId = String.valueOf(bizType);
        NetSender.NetSenderHolder.INSTANCE.send(sendAction.toBytes(), sendAction.bizTaskParams());
    }
}
