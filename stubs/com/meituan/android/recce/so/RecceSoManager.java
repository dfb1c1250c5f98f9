// Stands in for Recce's native engine library loader; the engine is not part of this build, so loading reports failure.
package com.meituan.android.recce.so;

import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

public class RecceSoManager {
    public static final AtomicBoolean loaded = new AtomicBoolean(false);
    public static final AtomicBoolean soStateFlag = new AtomicBoolean(false);

    public enum SoType {
        Static,
        Dynamic,
        UnKnown
    }

    public interface LoadSoCallback {
        void onResult(boolean success, SoType soType, String errorMessage);
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static void loadSo(LoadSoCallback callback) {
        if (callback != null) {
            callback.onResult(loaded.get(), SoType.UnKnown, "recce engine library is not available");
        }
    }
}
