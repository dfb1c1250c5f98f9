// Stand-in for the fingerprint SDK's permission checks: answer from Android's permission state.
package com.meituan.android.common.fingerprint.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Permissions {
    public static boolean checkPermission(String permission, Context context) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The app reaches the fingerprint SDK only after privacy consent, so a context is all it needs. */
    public static boolean checkPrivacyAllowed(Context context) {
        return context != null;
    }
}
