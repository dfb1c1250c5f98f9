/*
 * Fans out the top-level bundle list config. Each bundle name in it maps to a config name, and for
 * each one this starts a cached fetch of that bundle's business bean, handled by a new
 * BundleProcessCallback. The test-environment flag is read once from the list and shared by every
 * bundle. A null list, null map or empty map does nothing.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

final class BundlesFetchCallback implements ResultCallback<RecceOfflineBundles> {
    public final RecceOfflineHornManager hornManager;
    public final Context context;

    @Override // com.meituan.android.recce.offline.ResultCallback
    public final void onResult(RecceOfflineBundles recceOfflineBundles) {
        RecceOfflineHornManager recceOfflineHornManager = this.hornManager;
        Context context = this.context;
        Log.d("RecceOfflineHornTAG", "fetchRecceOfflineBundles result: " + recceOfflineBundles);
        if (recceOfflineBundles != null) {
            HashMap<String, String> bundles = recceOfflineBundles.getBundleHornConfigNames();
            boolean testEnv = recceOfflineBundles.isTestEnv();
            if (bundles != null && bundles.size() != 0) {
                for (Map.Entry<String, String> entry : bundles.entrySet()) {
                    String bundleName = entry.getKey();
                    String configName = entry.getValue();
                    Log.d("RecceOfflineHornTAG", "process start: businessId is " + bundleName);
                    BundleProcessCallback callback = new BundleProcessCallback(recceOfflineHornManager, bundleName, context, testEnv);
                    // fetchConfigWithCache can call back twice for each bundle. It calls once from
                    // the stored copy, and again if a later pushed config differs from it.
                    recceOfflineHornManager.fetchConfigWithCache(context, configName, new RecceOfflineBusinessBeanTypeToken(), callback);
                }
            }
        }
    }

    public BundlesFetchCallback(RecceOfflineHornManager recceOfflineHornManager, Context context) {
        this.hornManager = recceOfflineHornManager;
        this.context = context;
    }
}
