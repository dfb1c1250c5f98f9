/*
 * Handles the bundle list on the on-demand path that getOfflineHornConfig starts for one business.
 * If the list is missing, empty or lacks the business, the caller is resolved with false.
 * Otherwise the business's bean config is fetched and passed through SpecifiedBundleCallback,
 * which caches it, and then FetchCallbackForBundle, which resolves the caller. All paths share one
 * callbackExecuted array through callbackOnce. The caller is therefore notified at most once, even
 * though both the list and the bean config can be delivered more than once.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import java.util.HashMap;

final class BundlesReFetchCallback implements ResultCallback<RecceOfflineBundles> {
    public final RecceOfflineHornManager hornManager;
    public final String businessId;
    public final RecceOfflineManager.FetchRecceOfflineProcessorListener listener;
    /**
     * A single-element array lets this object, the wrappers and callbackOnce read and set one
     * shared flag.
     */
    public final boolean[] callbackExecuted;
    public final RecceOfflineHornManager.RecceOfflineHornFetchCallBack callBack;
    public final Context context;

    @Override // com.meituan.android.recce.offline.ResultCallback
    public final void onResult(RecceOfflineBundles recceOfflineBundles) {
        RecceOfflineHornManager recceOfflineHornManager = this.hornManager;
        String businessId = this.businessId;
        RecceOfflineManager.FetchRecceOfflineProcessorListener fetchRecceOfflineProcessorListener = this.listener;
        boolean[] callbackExecuted = this.callbackExecuted;
        RecceOfflineHornManager.RecceOfflineHornFetchCallBack recceOfflineHornFetchCallBack = this.callBack;
        Context context = this.context;
        RecceOfflineBundles bundles = recceOfflineBundles;
        HashMap<String, String> configNames = bundles == null ? null : bundles.getBundleHornConfigNames();
        if (configNames == null || configNames.size() == 0 || !configNames.containsKey(businessId)) {
            // The cached lookup runs only when a listener was given and the flag is still unset.
            // getOfflineHornConfig passes a null listener, so the lookup is skipped on that path.
            if (!(fetchRecceOfflineProcessorListener == null || callbackExecuted[0])) {
                recceOfflineHornManager.getBusinessBean(businessId);
            }
            recceOfflineHornManager.callbackOnce(callbackExecuted, recceOfflineHornFetchCallBack, false);
            return;
        }
        // The value found under the business id is the config name to fetch for that business.
        String bundleName = configNames.get(businessId);
        boolean isTestEnv = bundles.isTestEnv();
        recceOfflineHornManager.fetchConfigWithCache(context, bundleName, new RecceOfflineBusinessBeanTypeToken(), new SpecifiedBundleCallback(recceOfflineHornManager, businessId, context, isTestEnv, new FetchCallbackForBundle(recceOfflineHornManager, fetchRecceOfflineProcessorListener, callbackExecuted, businessId, recceOfflineHornFetchCallBack)));
    }

    public BundlesReFetchCallback(RecceOfflineHornManager recceOfflineHornManager, String businessId, RecceOfflineManager.FetchRecceOfflineProcessorListener fetchRecceOfflineProcessorListener, boolean[] callbackExecuted, RecceOfflineHornManager.RecceOfflineHornFetchCallBack recceOfflineHornFetchCallBack, Context context) {
        this.hornManager = recceOfflineHornManager;
        this.businessId = businessId;
        this.listener = fetchRecceOfflineProcessorListener;
        this.callbackExecuted = callbackExecuted;
        this.callBack = recceOfflineHornFetchCallBack;
        this.context = context;
    }
}
