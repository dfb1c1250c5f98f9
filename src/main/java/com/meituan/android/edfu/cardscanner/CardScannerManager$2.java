package com.meituan.android.edfu.cardscanner;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.utils.LogUtils;

class CardScannerManager$2 implements MultiInspectCallback {
    @Override
    public final void onInspect(@NonNull MultiInspectResult result) {
        // Every inspection result is logged before it is handled. The annotation marks it as never
        // null.
        LogUtils.info("CardScannerManager", "onInspect: " + result);
        throw null;
    }
}
