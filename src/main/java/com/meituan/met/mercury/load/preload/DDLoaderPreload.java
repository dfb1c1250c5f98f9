/*
 * Receives a list of resource entries and, if any are given, starts a background thread named
 * "DDD-preload". When preloading is enabled in the config at run time, that thread groups the
 * bundle names of qualifying entries by channel. It then makes one network-only load request per
 * channel through that channel's loader, marked as a preload. The bundles are logged once all
 * requests have been made, and the load callbacks do nothing with the results.
 */
package com.meituan.met.mercury.load.preload;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadHornConfig;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderContext;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.utils.DDLog;
import com.meituan.met.mercury.load.utils.DDLogger;
import com.meituan.met.mercury.load.utils.DDUtils;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.ipredownload.IPreDownloadDDD;
import com.sankuai.meituan.ipredownload.ResEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DDLoaderPreload implements IPreDownloadDDD {

    @Override
    public final void preDownloadDDD(final String mrnChannel, final String unused,
                                     final List<ResEntity> entities, final Map<String, String> map) {
        // A null or empty list returns at once, so no thread is started.
        if (entities != null && entities.size() > 0) {
            Jarvis.newThread("DDD-preload", new Runnable() {
                @Override
                public final void run() {
                    // The preload flag is read here, on the worker thread, so its value when the
                    // thread runs is the one that counts.
                    if (entities != null && entities.size() > 0
                            && DDLoadHornConfig.preloadEnabled) {
                        Map<String, Set<String>> hashMap = new HashMap<>();
                        for (ResEntity entity : entities) {
                            // An entry counts only if it is marked DDD, has bundle names and has a
                            // non-empty channel other than "msc"; any other entry is skipped.
                            if (entity != null && entity.isDDD
                                    && !DDUtils.isCollectionEmpty(entity.bundleNameList)
                                    && !TextUtils.isEmpty(entity.channel)
                                    // 这里把msc去掉
                                    && !TextUtils.equals(entity.channel, "msc")) {
                                // Bundles are merged per channel. For example, entries for channel
                                // "a" with [x, y] and [y, z] give a -> {x, y, z}, since the set
                                // drops duplicates.
                                Set<String> sets = null;
                                if (hashMap.containsKey(entity.channel)) {
                                    sets = hashMap.get(entity.channel);
                                }
                                if (sets == null) {
                                    sets = new HashSet<>();
                                }
                                sets.addAll(entity.bundleNameList);
                                hashMap.put(entity.channel, sets);
                            }
                        }
                        if (hashMap.size() > 0) {
                            DDLog log = new DDLog("DDD preload start");
                            log.append("allBundles", hashMap.toString());
                            for (Map.Entry<String, Set<String>> entry : hashMap.entrySet()) {
                                if (entry != null) {
                                    String bizName = entry.getKey();
                                    Set<String> set = entry.getValue();
                                    DDLoader loader = DDLoaderManager.getLoader(bizName);
                                    // The business SDK version is set only when the context
                                    // returns a non-empty one for this channel.
                                    DDLoadParams params = new DDLoadParams(0);
                                    String version = DDLoaderContext.getBusinessSdkVersion(bizName);
                                    if (!TextUtils.isEmpty(version)) {
                                        params.setBusinessSdkVersion(version);
                                    }
                                    // 设置预加载标记
                                    params.preloadTag = 1;
                                    DDLoadStrategy strategy = DDLoadStrategy.NET_ONLY;
                                    // Each channel's whole bundle set goes to its loader in a
                                    // single call.
                                    loader.loadResources(set, strategy, params, new LoadCallback() {
                                        @Override
                                        public void onSuccess(@Nullable DDResource resource) {

                                        }

                                        @Override
                                        public void onFail(Exception e) {

                                        }
                                    });
                                }
                            }
                            // Written once, after loadResources has returned for every channel.
                            DDLogger.log(log);
                        }
                    }
                }
            }).start();
        }
    }
}
