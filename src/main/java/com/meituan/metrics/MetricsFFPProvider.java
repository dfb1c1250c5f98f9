/*
 * Supplies tag maps for an activity and reference info for a launch time.
 */
package com.meituan.metrics;

import android.app.Activity;

import java.util.Map;

public interface MetricsFFPProvider {

    Map<String, Object> getFFPTags(Activity activity);

    Map<String, Object> getFFPRefInfo(long curActivityLaunchNano);

}
