/*
 * Reports install success or failure; the failure type carries no details.
 */
package com.meituan.android.upgrade;

public interface UpgradeInstallListener {

    void onSucess();

    void onFail(final InstallException exception);

    class InstallException {
    }
}
