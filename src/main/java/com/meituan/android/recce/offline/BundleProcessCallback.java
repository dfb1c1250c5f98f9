/*
 * Handles one bundle's business config once it arrives. It saves each offline info entry, stores
 * the bean and its enable and test-environment flags in the manager's concurrent maps, and
 * completes any pending fetch callback for that business. It then prepares resources. An enabled
 * bean triggers a prefetch of its offline files. Otherwise the preset offline copy is installed
 * and a local-first remote fetch is requested. BundlesFetchCallback creates one instance for each
 * bundle entry.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.sankuai.android.jarvis.Jarvis;

final class BundleProcessCallback implements ResultCallback<RecceOfflineHornBusinessBean> {
    public final RecceOfflineHornManager hornManager;
    public final String businessId;
    public final Context context;
    public final boolean testEnv;

    @Override 
    public final void onResult(RecceOfflineHornBusinessBean recceOfflineHornBusinessBean) {
        RecceOfflineHornManager recceOfflineHornManager = this.hornManager;
        String businessId = this.businessId;
        Context context = this.context;
        boolean testEnv = this.testEnv;
        RecceOfflineHornBusinessBean businessBean = recceOfflineHornBusinessBean;
        Log.d("RecceOfflineHornTAG", "process result: businessId is: " + businessId + " recceOfflineHornBusinessBean is " + businessBean);
        // saveOfflineInfo runs before the bean is cached. It returns early when the bean is null
        // or has no offline info entries.
        recceOfflineHornManager.saveOfflineInfo(context, businessId, businessBean);
        // ConcurrentHashMap缓存起来
        recceOfflineHornManager.businessBeans.put(businessId, businessBean);
        recceOfflineHornManager.enableMap.put(businessId, Boolean.valueOf(businessBean.isEnable()));
        recceOfflineHornManager.testEnvMap.put(businessId, Boolean.valueOf(testEnv));
        //未解决的取出回调
        RecceOfflineHornManager.RecceOfflineHornFetchCallBack callBack = recceOfflineHornManager.fetchCallbacks.get(businessId);
        if (callBack != null) {
            callBack.result(true);
            recceOfflineHornManager.fetchCallbacks.remove(businessId);
        }
        // 通知模块内预取
        if (businessBean.isEnable()) {
            Log.i("RecceOfflineHornTAG", "useV2: recceOfflineHornBusinessBean is " + businessBean);
            Log.d("RecceOfflinePrefetchRep", "onRecceOfflineRequestStart: businessId is " + businessBean.getBundleName() + ", version is " + businessBean.getWhiteList() + ", recceOfflineManagerType is v2");
            long currentTimeMillis = System.currentTimeMillis();
            // Prefetching is kept off the main thread. On the main thread it runs as an async task
            // on a pooled executor, and on any other thread it runs inline. The start time is
            // taken once and passed to both paths.
            if (RecceOfflineManagerHornRule.isMainThread()) {
                new RecceOfflineManagerHornRule.PrefetchAsyncTask(context, businessBean, currentTimeMillis)
                        .executeOnExecutor(Jarvis.obtainExecutor(), new Void[0]);
            } else {
                RecceOfflineManagerHornRule.prefetchOfflineFiles(context, businessBean.getBundleName(), businessBean, currentTimeMillis);
            }
        } else {
            Log.i("RecceOfflineHornTAG", "useV1: businessId is " + businessId);
            Log.d("RecceOfflineManagerDiva", "prefetchResource: businessId is " + businessId);
            // An empty business id skips both the preset copy and the remote fetch.
            if (!TextUtils.isEmpty(businessId)) {
                RecceOfflineFilePresetManager.copyPresetOffline(context, businessId, "");
                RecceOfflineManagerDivaRule.fetchRemoteOffline(context, businessId, DDLoadStrategy.LOCAL_FIRST, null);
            }
        }
    }

    public BundleProcessCallback(RecceOfflineHornManager recceOfflineHornManager, String businessId, Context context, boolean testEnv) {
        this.hornManager = recceOfflineHornManager;
        this.businessId = businessId;
        this.context = context;
        this.testEnv = testEnv;
    }
}
