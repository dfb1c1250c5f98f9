/*
 * Singleton that loads bundle configs and per-business offline configs and keeps the results in
 * memory. fetchConfigWithCache is the shared loader. It reads a stored JSON string keyed by config
 * name and delivers it at once when present. It then registers for live updates, which either
 * store the first value or forward only changed values. fetchHornConfig loads every bundle once
 * per process. getOfflineHornConfig answers for one business, either at once from enableMap or by
 * parking a callback and refetching.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.utils.HornConfigSecurity;
import com.meituan.android.recce.utils.StorageUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RecceOfflineHornManager {
    /**
     * Set after the first fetchHornConfig call so later calls return at once. Being static, it
     * applies across all instances.
     */
    public static boolean bundlesFetched;
    public final ConcurrentHashMap<String, RecceOfflineHornBusinessBean> businessBeans = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Boolean> testEnvMap = new ConcurrentHashMap<>();
    public static RecceOfflineHornManager instance;

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized RecceOfflineHornManager getInstance() {
        if (instance == null) {
            instance = new RecceOfflineHornManager();
        }
        return instance;
    }

    /**
     * Turns the shared one-element flag into a fire-once latch. The first call sets the flag and
     * notifies, and later calls return silently. A null callback still uses up the flag.
     */
    public final void callbackOnce(boolean[] callbackExecuted, RecceOfflineHornFetchCallBack callback, boolean result) {
        if (callbackExecuted[0]) {
            return;
        }
        callbackExecuted[0] = true;
        if (callback != null) {
            callback.result(result);
        }
    }

    // Concurrent Collection
    public final ConcurrentHashMap<String, Boolean> enableMap = new ConcurrentHashMap<>();

    // Pending callbacks keyed by businessId
    public final ConcurrentHashMap<String, RecceOfflineHornFetchCallBack> fetchCallbacks = new ConcurrentHashMap<>();

    public final <T> void fetchConfigWithCache(Context context, String configName, TypeToken<T> typeToken, ResultCallback<T> callback) {
        // The storage key is the config name with a key_ prefix. For example,
        // recce_offline_bundles is stored as key_recce_offline_bundles.
        String key = "key_" + configName;
        String hornCache = StorageUtils.getStoredString(context, key);
        Log.d("RecceOfflineHornTAG", "fetchConfigWithCache: configName is " + configName + " hornCache is " + hornCache);
        // With no stored copy, the callback fires only when the registered config arrives. With a
        // stored copy, it fires at once from the parsed cache, and again only if a later value's
        // JSON differs from it.
        if (TextUtils.isEmpty(hornCache)) {
            HornConfigSecurity.registerHornConfig(context, configName, typeToken, RecceOfflineFileUtil.getPluginVersions("recce_plugin_"), new HornConfigStoreCallback(context, key, callback));
        } else {
            callback.onResult(HornConfigSecurity.parseConfigWithDefaults(context, hornCache, typeToken));
            HornConfigSecurity.registerHornConfig(context, configName, typeToken, RecceOfflineFileUtil.getPluginVersions("recce_plugin_"), new HornConfigChangeCallback(hornCache, context, key, callback));
        }
    }

    public interface RecceOfflineHornFetchCallBack {
        void result(boolean result);
    }


    public final void fetchHornConfig(Context context) {
        if (bundlesFetched) {
            return;
        }
        Log.d("RecceOfflineHornTAG", "fetchHornConfig");
        BundlesFetchCallback callback = new BundlesFetchCallback(this, context);
        Log.d("RecceOfflineHornTAG", "fetchRecceOfflineBundles");
        fetchConfigWithCache(context, "recce_offline_bundles", new RecceOfflineBundlesTypeToken(), callback);
        bundlesFetched = true;
    }

    public final void getOfflineHornConfig(Context context, String businessName, RecceOfflineHornFetchCallBack callBack) {
        // Any enable entry counts as configured, whether it is true or false.
        boolean hasFixedInitEnableConfig = enableMap.get(businessName) != null;
        if (hasFixedInitEnableConfig) {
            // 直接回调
            Log.i("RecceOfflineHornTAG", "getOfflineHornConfig: 存在离线包配置，直接回调");
            callBack.result(true);
        } else {
            // 或者无enable字段配置或者未配置，直接重新获取bundle
            Log.i("RecceOfflineHornTAG", "reFetchHornConfig " + businessName);
            // One flag array is shared by the parked wrapper and the refetch chain. Whichever
            // finishes first resolves callBack, and the other is ignored.
            boolean[] callbackExecuted = new boolean[]{false};

            this.fetchCallbacks.put(businessName, new FetchCallbackWrapper(this, null, callbackExecuted, businessName, callBack));
            Log.i("RecceOfflineHornTAG", "fetchHornConfig ");
            BundlesReFetchCallback reFetchCallback = new BundlesReFetchCallback(this, businessName, null, callbackExecuted, callBack, context);
            Log.d("RecceOfflineHornTAG", "fetchRecceOfflineBundles");
            fetchConfigWithCache(context, "recce_offline_bundles", new RecceOfflineBundlesTypeToken(), reFetchCallback);
        }
    }

    /**
     * Writes each offline info entry into the file record for its version. A null bean or an empty
     * info list does nothing.
     */
    public final void saveOfflineInfo(Context context, String businessName, RecceOfflineHornBusinessBean beans) {
        if (beans == null) {
            return;
        }
        List<RecceOfflineInfo> recceOfflineInfos = beans.getOfflineInfo();
        if (recceOfflineInfos == null || recceOfflineInfos.size() <= 0) {
            return;
        }
        for (RecceOfflineInfo info : recceOfflineInfos) {
            info.saveToRecceOfflineFile(context, businessName);
        }
    }

    public final RecceOfflineHornBusinessBean getBusinessBean(String businessName) {
        return businessBeans.get(businessName);
    }
}
