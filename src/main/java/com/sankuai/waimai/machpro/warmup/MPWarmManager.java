/*
 * Gates and dispatches warm-up requests. isWarmEnabled requires both the global warm switch and
 * the bundle's presence in the configured whitelist. warm then picks a strategy from the Strategy
 * value and runs it. Bundle strategies are created fresh on each call and not kept, while engine
 * strategies are stored in strategies, keyed by bundle name.
 */
package com.sankuai.waimai.machpro.warmup;

import android.os.Looper;

import com.sankuai.waimai.machpro.MPHornConfig;

import java.util.HashMap;
import java.util.HashSet;

public class MPWarmManager {

    public final HashMap<String, AbstractWarmStrategy> strategies = new HashMap<>();

    /**
     * volatile together with the double check in getInstance gives one shared instance across
     * threads.
     */
    public volatile static MPWarmManager instance = null;

    public static MPWarmManager getInstance() {
        if (instance == null) {
            synchronized (MPWarmManager.class) {
                if (instance == null) {
                    instance = new MPWarmManager();
                }
            }
        }
        return instance;
    }

    public final boolean isWarmEnabled(String bundleName){
        //总开关
        if (!MPHornConfig.getInstance().warmEnabled) {
            return false;
        }
        //白名单
        HashSet<String> warmUpList = MPHornConfig.getInstance().warmBundleSet;
        // A null whitelist disables warming for every bundle.
        return warmUpList != null && warmUpList.contains(bundleName);
    }


    public final void warm(MPWarmBundleInfo warmBundleInfo, Strategy strategy) {
        if (warmBundleInfo == null) {
            return;
        }
        if (!isWarmEnabled(warmBundleInfo.bundleName)) {
            return;
        }
        AbstractWarmStrategy warmStrategy = null;
        switch (strategy) {
            case BUNDLE:
                //通过IOQ预加载模版缓存
                warmStrategy = new MPWarmBundle();
                break;
            case ENGINE:
                //render引擎预热，仅主线程且每个bundle一次
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    if (!strategies.containsKey(warmBundleInfo.bundleName)) {
                        warmStrategy = new MPWarmEngine();
                        strategies.put(warmBundleInfo.bundleName, warmStrategy);
                    }
                }
                break;
            default:
        }
        if (warmStrategy != null) {
            warmStrategy.warm(warmBundleInfo);
        }

    }

    public enum Strategy{
        BUNDLE, //通过IOQ预加载模版缓存
        ENGINE, //render引擎预热
    }
}
