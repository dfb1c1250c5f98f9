/*
 * Loads a per-app remote JSON config into ConfigData and uses it to decide whether a bundle's data
 * should be prefetched. The constructor parses the cached value through the same callback it then
 * registers for updates, so configData can be replaced at any time and stays null until a payload
 * parses. shouldPrefetch combines the blacklist, a scan of the bundle directory for JSON files,
 * and the standard-container settings from MRNStandardContainerHornConfig.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.dio.easy.DioFile;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Horn configuration for MRN data prefetch
 */
public class MRNDataPrefetchConfig {

    public static MRNDataPrefetchConfig instance = new MRNDataPrefetchConfig();

    public ConfigData configData;

    public MRNDataPrefetchConfig() {

        // The key is the fixed prefix plus the app name, e.g. app "demo" gives
        // "mrn_data_prefetch_config_android_demo".
        String hornKey = String.format("%s%s", "mrn_data_prefetch_config_android_", AppProvider.getInstance().getAppName());

        HornCallback hornCallback = new HornCallback() {
            @Override
            public final void onChanged(boolean b, String s) {
                // Only a successful non-empty payload replaces configData; a failed or empty
                // update keeps the previous value.
                if (b && !TextUtils.isEmpty(s)) {
                    try {
                        configData = ConversionUtil.getGson().fromJson(s, ConfigData.class);
                    } catch (Throwable th) {
                        FLog.d("MRNDataPrefetchConfig", String.format("Failed to parse horn data with key %s", "mrn_data_prefetch_config_android_"), th);
                    }
                }
            }
        };

        try {
            // Seeding from the cache before registering makes configData usable right after
            // construction; if cache access throws, it is logged and registration still happens.
            hornCallback.onChanged(true, Horn.accessCache(hornKey));
        } catch (Throwable th) {
            FLog.d("MRNDataPrefetchConfig", String.format("Horn access %s failed", "mrn_data_prefetch_config_android_"), th);
        }
        Horn.register(hornKey, hornCallback);
    }

    @Keep
    public static class ConfigData {
        public List<String> dataPrefetchBlackBundleList;
        public int dataPrefetchSampleRate;
        public List<String> enableExecuteJSForBinaryList;
        public List<String> enableChangeParamTypeList;
        public List<String> imageBlackBundleList;
        /**
         * Gson builds ConfigData through its no-arg constructor, so these fields stay true when
         * the JSON omits them.
         */
        public boolean enableImagePrefetch = true;
        public boolean enableHandlerJSExecute = true;
        public boolean enableHandlerMSIExecute = true;
        public boolean enableGCCallMRNPrefetch = true;
        public boolean fallbackGCVersionAPI;
        public boolean rollbackMsiApiGetActivity;
    }

    /**
     * Checks whether data of the given bundle should be prefetched.
     *
     * @param bundle   the bundle to check
     * @param pageName the page name within the bundle
     * @return true if prefetch
     */
    public final boolean shouldPrefetch(MRNBundle bundle, String pageName) {
        if (bundle == null) {
            return false;
        }
        // A null config or a missing list counts as an empty blacklist, so no bundle is blocked by
        // name.
        List<String> blackList = (configData != null && configData.dataPrefetchBlackBundleList != null)
                ? configData.dataPrefetchBlackBundleList
                : Collections.EMPTY_LIST;
        //block all
        if (blackList.contains("_ALL_")) {
            return false;
        }
        if (!TextUtils.isEmpty(bundle.name) && blackList.contains(bundle.name)) {
            return false;
        }
        DioFile root = new DioFile(bundle.getBundlePath());
        DioFile[] files = root.listFiles();
        boolean hasPrefetchJson = false;
        boolean hasPageConfigJson = false;
        long t = System.currentTimeMillis();
        // Stop once both kinds of json file have been found.
        for (DioFile f : files) {
            if (f.isFile() && f.getName().endsWith(".json")) {
                if (f.getName().startsWith("mrn_prefetch_")) {
                    hasPrefetchJson = true;
                }
                if (f.getName().startsWith("pn_")) {
                    hasPageConfigJson = true;
                }
                if (hasPrefetchJson && hasPageConfigJson) {
                    break;
                }
            }
        }
        FLog.i("MRNPrefetch", "遍历dio耗时" + (System.currentTimeMillis() - t));
        // Without a prefetch config there is nothing to prefetch.
        if (!hasPrefetchJson) {
            return false;
        }
        // Prefetch JSON without any page config allows prefetch for every page of the bundle.
        if (!hasPageConfigJson) {
            return true;
        }
        // With both kinds of file, only standard bundles can prefetch, gated by the
        // standard-container switch, then its all-pages flag, then a page match.
        if (bundle.isStandard) {
            if (!MRNStandardContainerHornConfig.instance.isDataPrefetchEnabled()) {
                return false;
            }
            if (MRNStandardContainerHornConfig.instance.isDataPrefetchEnabledForAll()) {
                return true;
            }
            // Bundle "shop" with page "home" gives the key "shop#home", checked first as an exact
            // page and then by the matcher.
            String pageKey = String.format(Locale.ENGLISH, "%s#%s", bundle.name, pageName);
            return MRNStandardContainerHornConfig.instance.isDataPrefetchPage(pageKey)
                    || MRNStandardContainerHornConfig.instance.matchesDataPrefetchPage(pageKey);
        }
        return false;
    }

}
