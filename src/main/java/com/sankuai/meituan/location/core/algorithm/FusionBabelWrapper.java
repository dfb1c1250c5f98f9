/*
 * Forwards a caller's parameter map to `MTLocationReport` under a fixed event name, tagged with
 * the name of the feature that produced it. Each call is gated by tag: the three single-fusion
 * tags depend on the `SingleFusionConfig` switch, the quick-position tag depends on the
 * `FastLocationConfig` switch, and any other tag is dropped silently. Callers share one lazily
 * created instance, and the map they pass is modified before it is sent.
 */
package com.sankuai.meituan.location.core.algorithm;

import com.sankuai.meituan.location.core.config.FastLocationConfig;
import com.sankuai.meituan.location.core.config.SingleFusionConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.report.MTLocationReport;
import com.sankuai.meituan.location.core.utils.GsonUtil;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class FusionBabelWrapper {


    public static final String SINGLE_FUSION_DELAY_TAG = "SINGLE-DELAY";

    public static final String SINGLE_FUSION_LOADER_TAG = "SINGLE-LOADER";

    public static final String SINGLE_FUSION_RANK_TAG = "SINGLE-FUSION";


    public static final String QUICK_POS_TAG = "QUICK-POSITION";



    private static volatile FusionBabelWrapper mSingleFusionWrapper;

    /**
     * Double-checked locking: the `volatile` field lets unsynchronized readers see a fully built
     * instance, and the lock keeps two first callers from creating separate ones.
     */
    public static FusionBabelWrapper getInstance() {
        if (mSingleFusionWrapper == null) {
            synchronized (FusionBabelWrapper.class) {
                if (mSingleFusionWrapper == null) {
                    mSingleFusionWrapper = new FusionBabelWrapper();
                }
            }
        }
        return mSingleFusionWrapper;
    }



    public void report(ConcurrentHashMap<String, String> params, String tag) {
        // A null tag matches none of these constants and fails the `equals` below, so it ends at
        // the final `return`.
        if (Arrays.asList(new String[]{
                SINGLE_FUSION_DELAY_TAG,
                SINGLE_FUSION_LOADER_TAG,
                SINGLE_FUSION_RANK_TAG
        }).contains(tag)) {
            if (!SingleFusionConfig.getInstance().isOpenBabel()) {
                return;
            }
        } else if (QUICK_POS_TAG.equals(tag)) {
            if (!FastLocationConfig.getInstance().isOpenBabel()) {
                return;
            }
        } else {
            return;
        }
        // Overwrites any `babel_key` already in the caller's map; `tag` is non-null here, which
        // `ConcurrentHashMap` requires for values.
        params.put("babel_key", tag);
        LocateLog.d("SingleFusionWrapper:" + GsonUtil.getGson().toJson(params));
        MTLocationReport.reportToBabelRT("maplocatesdksnapshot", "maplocatesdksnapshot", params);
    }
}
