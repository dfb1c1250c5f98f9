/*
 * Collects identifiers for one animation player and turns them into a statistics record and a map
 * of report parameters. The constructor resolves the hosting Activity from the given context to
 * fill pageName. resId and statId are not set here, so they stay null until assigned.
 */
package com.sankuai.meituan.animplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.sankuai.meituan.mtliveqos.common.LiveConstant;
import com.sankuai.meituan.mtliveqos.statistic.LiveCommonStatistics;

import java.util.HashMap;
import java.util.Map;

public class AnimPlayerStatistics {
    public String pageName;
    public String resId;
    public String statId;

    public int playCount = 0;

    public final Context appContext;

    public AnimPlayerStatistics(Context context) {
        this.appContext = context.getApplicationContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context ctx = ((ContextWrapper) context).getBaseContext();
            if (ctx instanceof Activity) {
                activity = (Activity) ctx;
            }
        }

        // Only the class name is kept, so no reference to the Activity outlives the constructor.
        this.pageName = activity != null ? activity.getClass().getName() : "";
    }

    public final LiveCommonStatistics buildStatistics() {
        LiveCommonStatistics statistics = new LiveCommonStatistics();
        statistics.liveType = LiveConstant.MTLiveType.ANIM_PLAYER;
        statistics.metricSource = LiveConstant.MetricSource.ANIM_PLAYER;
        statistics.timestamp = System.currentTimeMillis();
        statistics.d = statId;
        return statistics;
    }

    public final Map<String, String> getReportParams() {
        Map<String, String> params = new HashMap<>();
        // A null resId is stored as is, since HashMap accepts null values.
        params.put("MTLIVE_ANIM_RES_ID", resId);
        params.put("MTLIVE_ANIM_PLAYER_PAGE", pageName);
        return params;
    }
}
