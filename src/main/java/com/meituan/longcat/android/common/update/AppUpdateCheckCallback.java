/*
 * Receives the result of one upgrade check started by AppUpdateManager, logs it, and reduces it to
 * a single boolean that AppUpdateManager.dispatchUpdate pushes to every registered listener. Each
 * check method in AppUpdateManager creates a fresh instance, so isManual and context belong to
 * that one check only. A manual check also shows a toast when the result says the app is not
 * behind, and whenever the check fails; a silent check only notifies listeners.
 */
package com.meituan.longcat.android.common.update;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.upgrade.CheckUpgradeCallback;
import com.meituan.android.upgrade.UpgradeException;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.ToastUtils;

class AppUpdateCheckCallback implements CheckUpgradeCallback {
    /**
     * Manager whose listener set receives the reduced result; passed in rather than looked up
     * through getInstance.
     */
    public final AppUpdateManager manager;
    public final AppUpdateManager.UpdateCallback callback;
    public final Context context;
    /**
     * True for a user-started check, which adds toast feedback on top of the listener dispatch.
     */
    public final boolean isManual;

    public AppUpdateCheckCallback(AppUpdateManager manager, boolean isManual, Context context) {
        this.manager = manager;
        this.isManual = isManual;
        this.callback = null;
        this.context = context;
    }

    /**
     * Left empty; all handling lives in the two-argument overload below.
     */
    @Override
    public final void onSuccess(VersionInfo versionInfo) {
    }

    @Override
    public final void onSuccess(VersionInfo versionInfo, boolean doUpgradeImmediatelyStatus) {
        // The VersionInfo is serialised with Gson only to build this log line; a null result is
        // logged as the text "null".
        String msg = "CheckUpdate onSuccess, isManual: " + this.isManual + ", versionInfo: " + (versionInfo == null ? "null" : new Gson().toJson(versionInfo)) + ", doUpgradeImmediatelyStatus = " + doUpgradeImmediatelyStatus;
        LogUtil.logWithTag("AppUpdateManager", msg);

        if (this.callback != null && versionInfo != null) {
            this.callback.onUpdate(versionInfo.isUpdated);
        }

        // Only a normal publish type (0) counts as an available update
        boolean hasUpdate = versionInfo != null && versionInfo.isUpdated;
        // Example: isUpdated true with publishType 1 gives hasUpdate false, so listeners are told
        // there is no update.
        if (hasUpdate && versionInfo.publishType != 0) {
            hasUpdate = false;
        }
        // dispatchUpdate iterates over a copy of the weak listener keys, so a listener may
        // register or be collected during this call without breaking the loop.
        AppUpdateManager.dispatchUpdate(this.manager, hasUpdate);

        if (this.isManual) {
            // The toast appears only when the result says not updated; when an update exists the
            // UI is left to the listeners.
            if (versionInfo != null && !versionInfo.isUpdated) {
                // A null context skips only the toast; listeners were already notified above.
                if (this.context == null) return;
                ToastUtils.showToast(this.context, this.context.getString(R.string.version_is_latest), null, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onFail(UpgradeException exception) {
        // Notify failure (false)
        AppUpdateManager.dispatchUpdate(this.manager, false);
        // A failed check reports false to listeners first, and a manual check then shows the same
        // string resource as a successful "not updated" result.
        if (this.isManual) {
            if (this.context == null) return;
            ToastUtils.showToast(this.context, this.context.getString(R.string.version_is_latest), null, Toast.LENGTH_SHORT);
        }
    }
}
