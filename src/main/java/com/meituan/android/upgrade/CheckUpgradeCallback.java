package com.meituan.android.upgrade;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * Delivers the upgrade-check result; the two-argument onSuccess also reports whether an update
 * exists.
 */
public interface CheckUpgradeCallback {

    /**
     * 已经返回最新的版本信息
     */
    @Deprecated
    void onSuccess(VersionInfo versionInfo);

    /**
     * 已经返回最新的版本信息
     * @param versionInfo 服务端返回的版本信息
     * @param updateAvailable true-有更新 false-无更新
     */
    void onSuccess(VersionInfo versionInfo, boolean updateAvailable);
    void onFail(UpgradeException e);
}
