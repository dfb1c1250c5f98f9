/*
 * Holds one page response-time measurement and turns it into a report. The constructor converts an
 * uptime-based start stamp into wall-clock time, takes a per-page sample rate from remote config
 * when there is one, and then fills the page descriptors. Those come either from the activity and
 * page via AppUtils or only from the caller's techStack, depending on
 * `MetricsRemoteConfigManager.d().a()`. Neither constructor sets responseTime. getValue reports
 * it, and isValid accepts only positive durations.
 */
package com.meituan.metrics.laggy.respond.model;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.metrics.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseEvent extends AbstractEvent {
    public String techStack; //页面类型
    public String pageName; //页面唯一标识
    public long responseTime; //响应耗时

    public String pageBundle;//页面包名
    public String pageNickname;//页面别名
    public String gatherSource;//采集源
    public String renderType;//呈现引擎类型

    public float sampleRate;

    public long startUptime;
    public long startTime;


    public ResponseEvent() {
    }

    public ResponseEvent(long startUptime, String pageName, String techStack, Activity activity, Object page,
                         String gatherSource) {
        this.startUptime = startUptime;
        // The two clocks differ, so the elapsed uptime is subtracted from the current wall time.
        // For example, wall 1,000,000, uptime 50,000 and startUptime 48,000 give startTime
        // 998,000.
        this.startTime = System.currentTimeMillis() - (SystemClock.uptimeMillis() - startUptime);
        this.pageName = pageName;
        MetricsRemoteConfigV2 config = MetricsRemoteConfigManager.d().e();
        // sampleRate stays 0 when either the config or its responseConfig is null.
        if (null != config && null != config.responseConfig) {
            this.sampleRate = config.getResponsePageSR(pageName);
        }

        if (MetricsRemoteConfigManager.d().a()) {
            if (activity == null) {
                // An early return leaves techStack, pageBundle, pageNickname, gatherSource and
                // renderType all null, and the techStack argument is not used.
                return;
            }
            this.techStack = AppUtils.getTechStackType(activity, page);
            this.pageBundle =
                    AppUtils.getPageIdentifier(activity, page, techStack, "response");
            this.pageNickname =
                    AppUtils.getPageNickname(activity, page, techStack, "response");
            this.gatherSource = gatherSource;
            // renderType is filled only when the activity's stack type is "msc", otherwise it is
            // the empty string. The stack type is looked up again here rather than read from
            // this.techStack.
            this.renderType = TextUtils.equals("msc", AppUtils.getTechStackType(activity, page)) ? AppUtils.getTechStack2(activity, page) : "";
        } else {
            // In this branch only the caller's techStack is kept, and the gatherSource argument is
            // not stored.
            this.techStack = techStack;
        }
    }

    @Override
    public final void toJson(JSONObject jsonObject) throws JSONException {
        JSONObject metricsJSON = new JSONObject();
        metricsJSON.put("pageName", pageName);
        metricsJSON.put("techStack", techStack);
        metricsJSON.put("responseTime", responseTime);

        metricsJSON.put("gatherSource", gatherSource);
        metricsJSON.put("pageBundle", pageBundle);
        metricsJSON.put("pageNickname", pageNickname);
        metricsJSON.put("renderType", renderType);
        jsonObject.put("metrics", metricsJSON);
    }


    @Override
    public final String getEventName() {
        return "metricx.response.duration";
    }

    @Override
    public final double getValue() {
        return responseTime;
    }

    @Override
    public final String getCategory() {
        return pageName;
    }

    @Override
    public final boolean isValid() {
        // A zero or negative duration, including the default when responseTime was never set,
        // marks the event invalid.
        return responseTime > 0;
    }
}
