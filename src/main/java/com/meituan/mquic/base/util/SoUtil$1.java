package com.meituan.mquic.base.util;

import com.meituan.android.loader.DynLoader;

import java.util.TimerTask;

final class SoUtil$1 extends TimerTask {
    public final String soName;
    public final SoUtil.CallBack callBack;
    public final int offset;

    @Override
    public final void run() {
        if (DynLoader.load(soName)) {
            NetMonitorLog.log("DynLoader", "\u52a0\u8f7d lib" + soName + ".so SUCCESS from loadFailRetry, soLoadTimes: " + SoUtil.loadTimes.get());
            // Reported count is loadTimes plus offset. For example, the second retry after a
            // failed local load reports 2 + 10 = 12.
            callBack.onSuccess(SoUtil.loadTimes.get() + offset);
        } else if (SoUtil.loadTimes.get() <= 3) {
            NetMonitorLog.log("DynLoader", "\u52a0\u8f7d lib" + soName + ".so failed from loadFailRetry, soLoadTimes: " + SoUtil.loadTimes.get());
            callBack.onFailed(SoUtil.loadTimes.get() + offset);
            SoUtil.scheduleLoadRetry(soName, callBack, offset);
        }
    }

    public SoUtil$1(String soName, SoUtil.CallBack callBack, int offset) {
        this.soName = soName;
        this.callBack = callBack;
        this.offset = offset;
    }
}
