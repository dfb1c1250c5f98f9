package com.meituan.android.recce.so;

import android.util.Log;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.android.recce.offline.ResultCallback;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Horn callback that stores the fetched so config and may start a prefetch.
 */
final class RecceSoHornManager$$Lambda$1 implements ResultCallback {
    public final RecceSoHornManager manager;

    public RecceSoHornManager$$Lambda$1(RecceSoHornManager recceSoManager) {
        this.manager = recceSoManager;
    }

    @Override
    public final void onResult(Object obj) {
        // Assumes the result is a RecceSoHornConfig; any other type throws ClassCastException.
        this.manager.config = (RecceSoHornConfig) obj;
        if (this.manager.config.isEnableDynamicSo()) {
            AtomicBoolean soStateFlag = RecceSoManager.soStateFlag;
            Log.i("RecceSoManagerTag", "start prefetch so");
            // The download is started only when the library is not already available.
            if (!DynLoader.available("wasai_platform_dyn", 1)) {
                ArrayList<String> soNames = new ArrayList<>();
                soNames.add("wasai_platform_dyn");
                DynParams dynParams = new DynParams.DynParamsBuilder().params;
                dynParams.soFileParams = soNames;
                DynLoader.addInitListener("pay_recce_so", new RecceSoManager$$Lambda$4(dynParams));
            }
        }
    }
}
