/*
 * Handles one business's bean on the on-demand refetch path. It saves the offline info entries,
 * records the bean and its enable and test-environment flags in the manager's maps, and reports
 * success to the next callback. Unlike BundleProcessCallback, it starts no prefetch and leaves
 * fetchCallbacks alone. The next callback is a FetchCallbackForBundle, which resolves the waiting
 * caller once. fetchConfigWithCache can deliver both a cached value and a changed value, so this
 * may run twice and overwrite the maps each time.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.util.Log;

final class SpecifiedBundleCallback implements ResultCallback<RecceOfflineHornBusinessBean> {
    public final RecceOfflineHornManager hornManager;
    public final String businessId;
    public final Context context;
    public final boolean testEnv;
    public final RecceOfflineHornManager.RecceOfflineHornFetchCallBack callBack;

    @Override // com.meituan.android.recce.offline.ResultCallback
    public final void onResult(RecceOfflineHornBusinessBean recceOfflineHornBusinessBean) {
        RecceOfflineHornManager recceOfflineHornManager = this.hornManager;
        String businessId = this.businessId;
        Context context = this.context;
        boolean testEnv = this.testEnv;
        RecceOfflineHornManager.RecceOfflineHornFetchCallBack recceOfflineHornFetchCallBack = this.callBack;
        RecceOfflineHornBusinessBean businessBean = recceOfflineHornBusinessBean;
        Log.i("RecceOfflineHornTAG", "reFetchHornConfigOfSpecifiedBundleName, businessId is: " + businessId + " recceOfflineHornBusinessBean is " + businessBean);
        recceOfflineHornManager.saveOfflineInfo(context, businessId, businessBean);
        recceOfflineHornManager.businessBeans.put(businessId, businessBean);
        // Writing enableMap is what lets later getOfflineHornConfig calls for this business answer
        // immediately.
        recceOfflineHornManager.enableMap.put(businessId, Boolean.valueOf(businessBean.isEnable()));
        recceOfflineHornManager.testEnvMap.put(businessId, Boolean.valueOf(testEnv));
        recceOfflineHornFetchCallBack.result(true);
    }

    public SpecifiedBundleCallback(RecceOfflineHornManager recceOfflineHornManager, String businessId, Context context, boolean testEnv, RecceOfflineHornManager.RecceOfflineHornFetchCallBack recceOfflineHornFetchCallBack) {
        this.hornManager = recceOfflineHornManager;
        this.businessId = businessId;
        this.context = context;
        this.testEnv = testEnv;
        this.callBack = recceOfflineHornFetchCallBack;
    }
}
