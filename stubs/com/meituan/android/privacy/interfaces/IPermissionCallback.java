// Stands in for the privacy SDK's permission result callback (result > 0: granted).
package com.meituan.android.privacy.interfaces;

public interface IPermissionCallback {
    void onResult(String permission, int result);
}
