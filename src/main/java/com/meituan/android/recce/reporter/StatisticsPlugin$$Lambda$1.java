package com.meituan.android.recce.reporter;

import com.meituan.android.recce.context.RecceContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and sends the end-of-render reports from values captured in onRenderFinished.
 */
final class StatisticsPlugin$$Lambda$1 implements Runnable {
    public final long timeStamp;
    public final String processStatus;

    public final float renderCostTime;
    public final float showCostTime;
    public final String extraTag;
    public final RecceContextCompat recceContext;

    public StatisticsPlugin$$Lambda$1(long timeStamp, String processStatus, float renderCostTime, float showCostTime, String extraTag, RecceContextCompat recceContext) {
        this.timeStamp = timeStamp;
        this.processStatus = processStatus;

        this.renderCostTime = renderCostTime;
        this.showCostTime = showCostTime;
        this.extraTag = extraTag;
        this.recceContext = recceContext;
    }

    @Override
    public final void run() {
        long timestamp = this.timeStamp;
        String processStatus = this.processStatus;

        float renderCostTime = this.renderCostTime;
        float showCostTime = this.showCostTime;
        String extraTag = this.extraTag;
        RecceContextCompat recceContext = this.recceContext;

        Map<String, Object> tags = new HashMap<>();
        tags.put("recce_timestamp", timestamp);
        tags.put("process_status", processStatus);
        tags.put("status", "success");
        float renderCostTime1 = renderCostTime;
        tags.put("value", renderCostTime1);
        // A show cost of zero or less means the page was not shown before render end, so
        // show_value is omitted.
        if (showCostTime > 0.0F) {
            tags.put("show_value", showCostTime);
        }
        if (extraTag != null) {
            tags.put("extraTag", extraTag);
        }
        // Merged last, so keys from buildTags replace same-named keys set above.
        tags.putAll(RecceReportUtil.buildTags(recceContext));
        RecceReportUtil.reportScEvent("recce_run_end", tags);

        List<Float> toSend1 = new ArrayList<>();
        toSend1.add(renderCostTime);
        // This tags map is reused for both Raptor reports; recce_show_end is sent only when the
        // show cost is positive.
        RecceReportUtil.sendRaptorReport("recce_run_end", tags, toSend1);

        if (showCostTime > 0.0F) {
            List<Float> toSend2 = new ArrayList<>();
            toSend2.add(showCostTime);
            RecceReportUtil.sendRaptorReport("recce_show_end", tags, toSend2);
        }

    }
}
