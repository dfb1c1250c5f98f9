/*
 * Supplies tags and reference data to the metrics provider interface. Tags come from an Activity
 * that implements FFPTags, and reference info comes from PageStacker.
 */
package com.meituan.android.common.weaver.impl.rfc;

import android.app.Activity;

import com.meituan.android.common.weaver.impl.PageStacker;
import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.metrics.MetricsFFPProvider;

import java.util.Collections;
import java.util.Map;

public class MetricsFFPImpl implements MetricsFFPProvider {

    public MetricsFFPImpl() {
    }

    public final Map<String, Object> getFFPTags(Activity activity) {
        // Activities that do not implement FFPTags get an immutable empty map.
        return activity instanceof FFPTags ? ((FFPTags) activity).ffpTags() : Collections.emptyMap();
    }
    public final Map<String, Object> getFFPRefInfo(long refTs) {
        return PageStacker.getInstance().buildRefMap(refTs);
    }
}
