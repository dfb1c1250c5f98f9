/*
 * Gathers payment-app install flags and a root check on a worker thread, writes both to the
 * default SDK storage, and returns them in an AsyncParams; the storage keys and formats must match
 * what GlobalTechParams.newInstance reads back.
 */
package com.meituan.android.cashier.data.params;

import com.meituan.android.pay.base.PayApp;
import com.meituan.android.pay.base.define.Executor;
import com.meituan.android.paybase.asynctask.ConcurrentTask;
import com.meituan.android.paybase.utils.SdkDataStorageUtils;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paymentchannel.utils.PaymentInstallInfoUtils;

// Collects device info in the background and caches it for later requests
class AsyncParamsTask extends ConcurrentTask {
    public final Executor callback;

    public AsyncParamsTask() {
        super();
        this.callback = null;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        AsyncParams asyncParams = new AsyncParams();
        int installedApps = PaymentInstallInfoUtils.getInstalledPayFlags(PayApp.getAppContext());
        SdkDataStorageUtils.getDefaultStorage().setInteger("installed_apps", installedApps);
        asyncParams.installedApps = installedApps;
        int rooted = SystemInfoUtils.isRooted() ? 1 : 0;
        // The root flag is stored as the string "1" or "0", not as an integer, so GlobalTechParams
        // parses it and falls back to -1.
        SdkDataStorageUtils.getDefaultStorage().setString("is_root", String.valueOf(rooted));
        asyncParams.rooted = rooted;
        return asyncParams;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        AsyncParams asyncParams = (AsyncParams) result;
        Executor callback = this.callback;
        // Runs after doInBackground; nothing is delivered unless a callback is set.
        if (callback != null) {
            callback.execute(asyncParams);
        }
    }
}
