// Stand-in for the update SDK's manager (its update server is the maker's): the check answers from a setting, the system property upgrade.latestVersionCode (unset: no newer version); a manual check that finds one shows the offer, no download.
package com.meituan.android.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.util.UpgradeCurrentActivityUtil;

public class UpgradeManager {
    public static final String LATEST_VERSION_SETTING = "upgrade.latestVersionCode";
    static final UpgradeManager INSTANCE = new UpgradeManager();

    public volatile UpgradeConfig upgradeConfig;
    /** The installed version code. */
    public volatile long versionCode;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public static UpgradeManager l() {
        return INSTANCE;
    }

    public void t(Application application, UpgradeConfig config) {
        this.upgradeConfig = config;
        // the screen in front, where a manual check shows its offer
        application.registerActivityLifecycleCallbacks(UpgradeCurrentActivityUtil.getInstance().lifecycleCallback);
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionCode = info.getLongVersionCode();
        } catch (Exception ignored) {
        }
    }

    /** Checks for a newer version; manual marks a check the person asked for. */
    public void i(boolean manual, CheckUpgradeCallback callback) {
        if (callback == null) {
            return;
        }
        long latest;
        try {
            latest = Long.parseLong(System.getProperty(LATEST_VERSION_SETTING, "0").trim());
        } catch (NumberFormatException e) {
            callback.onFail(new UpgradeException(e));
            return;
        }
        VersionInfo info = new VersionInfo();
        info.isUpdated = latest > versionCode;
        info.publishType = 0;
        info.versionCode = info.isUpdated ? latest : versionCode;
        callback.onSuccess(info, false);
        Activity front = UpgradeCurrentActivityUtil.getInstance().getCurrentActivity();
        if (manual && info.isUpdated && front != null) {
            new AlertDialog.Builder(front)
                    .setTitle("Update available")
                    .setMessage("Version " + info.versionCode + " is available.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
