// Stands in for the privacy SDK's permission callback that is delivered on the main thread.
package com.meituan.android.privacy.interfaces;

public interface IPermissionMainCallback extends IPermissionCallback {
}
