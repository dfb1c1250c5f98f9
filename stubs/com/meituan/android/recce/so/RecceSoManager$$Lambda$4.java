// Stands in for Recce's library manager callback: once the dynamic loader is ready, it asks for the engine library's download and records the outcome.
package com.meituan.android.recce.so;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.meituan.android.loader.DynLoaderInitListener;
import com.meituan.android.loader.DynParams;

public final class RecceSoManager$$Lambda$4 implements DynLoaderInitListener {
    public final DynParams dynParams;

    public RecceSoManager$$Lambda$4(DynParams dynParams) {
        this.dynParams = dynParams;
    }

    @Override
    public void onInitFinish() {
        DynLoader.toggleDownload(new DynLoaderDownloadCallBack() {
            @Override
            public void onDynDownloadSuccess() {
                RecceSoManager.soStateFlag.set(true);
            }

            @Override
            public void onDynDownloadFailure() {
                RecceSoManager.soStateFlag.set(false);
            }
        }, dynParams, false);
    }
}
