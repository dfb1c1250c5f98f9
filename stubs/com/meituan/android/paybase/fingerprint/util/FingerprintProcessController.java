// Stands in for the pay base's fingerprint kind detection (a device feature): 0 = no supported fingerprint kind.
package com.meituan.android.paybase.fingerprint.util;

import android.content.Context;

public final class FingerprintProcessController {
    public static final int FINGER_TYPE_NONE = 0;

    private FingerprintProcessController() {
    }

    public static int getSupportFingerType(Context context) {
        return FINGER_TYPE_NONE;
    }
}
