/*
 * Holds process-wide image settings in static fields: the loader that runs requests, a fallback
 * context, resize, webp and size defaults, and a whitelist of hosts whose URLs may be rewritten.
 * init registers a Horn callback that replaces the whitelist and persists the raw JSON under
 * cdn_host. URL rewriting later replays that stored JSON when the in-memory list is empty.
 */
package com.sankuai.meituan.mtimageloader.config;

import android.content.Context;
import android.text.TextUtils;

import com.veltefen.reader.ReaderUtils;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.mtimageloader.listener.IStrategyLoader;

import java.util.List;

public class GlobalConfig {
    public static com.sankuai.meituan.mtimageloader.listener.IStrategyLoader strategyLoader;
    public static Context context;
    public static List<String> cdnHosts = ReaderUtils.newSyncList();
    /**
     * Opened with ContextSingleton.context during class initialization, not in init, so that
     * context must exist before anything first touches GlobalConfig.
     */
    public static CIPStorageCenter storage = CIPStorageCenter.instance(ContextSingleton.context, "waimai_cdn_config", 2);
    public static int defaultResizeMode;
    public static boolean webpEnabled;
    /**
     * Caps the width written into rewritten URLs; zero or less disables the cap.
     */
    public static int maxSize;

    /**
     * Skips empty names and duplicates, and recreates the list if the field was set to null.
     */
    public static void addHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (cdnHosts == null) {
            cdnHosts = ReaderUtils.newSyncList();
        }
        if (!cdnHosts.contains(host)) {
            cdnHosts.add(host);
        }
    }

    public static void init(Context context) {
        GlobalConfig.context = context;
        Horn.register("cdn_resize_host_whitelist", new HornCallback() {
            @Override
            public final void onChanged(boolean enable, String str) {
                if (!enable || TextUtils.isEmpty(str)) {
                    return;
                }
                IStrategyLoader loader = GlobalConfig.strategyLoader;
                try {
                    CDNConfig config = new Gson().fromJson(str, CDNConfig.class);
                    List<String> list = config.hosts;
                    // Only a non-empty list replaces the current hosts. An empty list leaves them
                    // in place while the payload is still persisted. A missing list throws inside
                    // the try, so nothing is stored.
                    if (list != null && list.size() > 0) {
                        List<String> currentHosts = GlobalConfig.cdnHosts;
                        if (currentHosts != null) {
                            currentHosts.clear();
                        }
                    }
                    for (String host : config.hosts) {
                        GlobalConfig.addHost(host);
                    }
                    GlobalConfig.storage.setString("cdn_host", str);
                } catch (Exception ignored) {
                }
            }
        });
    }
}
