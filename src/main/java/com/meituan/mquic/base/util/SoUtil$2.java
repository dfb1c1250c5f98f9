package com.meituan.mquic.base.util;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.meituan.android.loader.DynLoaderInitListener;
import com.meituan.android.loader.DynParams;

import java.util.ArrayList;

/**
 * Loads mquic from a locally available copy, otherwise downloads it first. Callback counts mark
 * the path: 1 local, 2 after download, 3 download failed.
 */
final class SoUtil$2 implements DynLoaderInitListener {
    public final String soName;
    public final SoUtil.CallBack callBack;

    @Override
    public final void onInitFinish() {
        NetMonitorLog.log("DynLoader", "registerInitListener finish");
        if (DynLoader.available(soName, 1)) {
            if (DynLoader.load(soName)) {
                callBack.onSuccess(1);
                NetMonitorLog.log("DynLoader", "\u52a0\u8f7d lib" + soName + ".so SUCCESS ");
                return;
            }
            callBack.onFailed(1);
            NetMonitorLog.log("DynLoader", "\u52a0\u8f7d lib" + soName + ".so failed");
            // Retries from a local load failure use offset 10, keeping their counts apart from
            // download-path retries, which use 20.
            SoUtil.scheduleLoadRetry(soName, callBack, 10);
            return;
        }
        NetMonitorLog.log("DynLoader", "\u51c6\u5907\u4e0b\u8f7d..");
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(soName);
        // Only soFileParams is set; every other parameter keeps the builder's default.
        DynParams params = new DynParams.DynParamsBuilder().params;
        params.soFileParams = arrayList;
        DynLoader.toggleDownload(new DynLoaderDownloadCallBack() {
            @Override
            public final void onDynDownloadSuccess() {
                NetMonitorLog.log("DynLoader", "toggleDownload \u4e0b\u8f7d SUCCESS");
                if (DynLoader.load(SoUtil$2.this.soName)) {
                    SoUtil$2.this.callBack.onSuccess(2);
                    NetMonitorLog.log("DynLoader", "toggleDownload \u52a0\u8f7d lib" + SoUtil$2.this.soName + ".so SUCCESS ");
                    return;
                }
                SoUtil$2.this.callBack.onFailed(2);
                NetMonitorLog.log("DynLoader", "toggleDownload \u52a0\u8f7d lib" + SoUtil$2.this.soName + ".so failed");
                SoUtil.scheduleLoadRetry(SoUtil$2.this.soName, SoUtil$2.this.callBack, 20);
            }

            @Override
            public final void onDynDownloadFailure() {
                // A download failure is reported once with 3 and never retried.
                SoUtil$2.this.callBack.onFailed(3);
                NetMonitorLog.log("DynLoader", "\u4e0b\u8f7d ERROR");
            }
        }, params, false);
    }

    public SoUtil$2(SoUtil.CallBack callBack) {
        // The name is fixed; callers cannot choose another library.
        this.soName = "mquic";
        this.callBack = callBack;
    }
}
