package com.meituan.android.mrn.privacy;

import com.meituan.android.privacy.interfaces.IPermissionCallback;

/**
 * Forwards guard results under the fixed name "Phone.read", ignoring the name the guard passes. A
 * null wrapped callback drops the result.
 */
final class MRNPermissionChecker$2 implements IPermissionCallback {
    public final IPermissionCallback callback;
    public final String permission;

    @Override // com.meituan.android.privacy.interfaces.IPermissionCallback
    public final void onResult(String privacyPermission, int result) {
        IPermissionCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(this.permission, result);
        }
    }

    public MRNPermissionChecker$2(IPermissionCallback callback) {
        this.callback = callback;
        this.permission = "Phone.read";
    }
}
