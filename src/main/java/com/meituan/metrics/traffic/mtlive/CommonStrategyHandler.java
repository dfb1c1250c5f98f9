/*
 * Forms one link in a chain of live-stream traffic strategies, where each subclass decides through
 * shouldHandle whether a request is worth reporting. handleRequest asks the current link first
 * and, on a no, hands the request to the next link set through setNextStrategyHandler. The first
 * link that says yes reports the request and stops the chain. Reporting builds a JSON trace of
 * every stream in the request and sends it through Babel, then logs the same reason through
 * Sniffer and Logan. shouldHandle is expected to fill request.outputRequest before reportData
 * reads it.
 */
package com.meituan.metrics.traffic.mtlive;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;
import com.meituan.metrics.net.report.MetricsReportManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TimeUtil;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 策略处理流程
 */
public abstract class CommonStrategyHandler implements IStrategyHandler {

    /**
     * Null means this is the last link, and a rejected request simply ends here.
     */
    public IStrategyHandler nextHandler;

    /**
     * Final, so subclasses cannot change the chain order. When this link rejects, the next link's
     * own result is ignored and this call still returns false. So the return value tells only
     * whether this link reported, not whether any later link did.
     */
    @Override
    public final boolean handleRequest(@NonNull LiveStrategyRequest request) {
        boolean needReport;
        // 判断是否需要报告
        if (!shouldHandle(request)) {
            // 交给下一个处理器处理
            if (nextHandler != null) {
                nextHandler.handleRequest(request);
            }
            needReport = false;
        } else {
            // 需要上报
            needReport = true;
        }
        // 如果需要，直接触发上报
        if (needReport) {
            reportData(request);
            return true;
        }

        return false;
    }

    /**
     * 这里做触发上报的逻辑
     */
    @Override
    public final void reportData(@NonNull LiveStrategyRequest request) {

        // Any failure while building or sending the Babel event, including a null outputRequest or
        // an item that is not an MTLive, is caught below. Such a failure does not stop the Sniffer
        // and Logan logging that follows.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("reasonType", request.outputRequest.reasonType);

            JSONArray jsonArray = new JSONArray();
            // The raw list is cast item by item. Null entries and entries without a stream URL are
            // left out of the trace.
            for (Object item : request.mtLives) {
                TrafficRecord.MTLive mtLive = (TrafficRecord.MTLive) item;
                if (mtLive != null && !TextUtils.isEmpty(mtLive.streamUrl)) {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("streamUrl", mtLive.streamUrl);
                    jsonObject.put("duration", mtLive.duration);
                    // Every entry gets the page that is current at report time, not the page where
                    // that stream played.
                    jsonObject.put("pageName", String.valueOf(MetricsActivityLifecycleManager.currentPageID));
                    jsonObject.put("rate", mtLive.rate);
                    jsonObject.put("mobileBackgroundTotal", mtLive.mobileBackgroundTotal);
                    jsonObject.put("mobileSumTotal", mtLive.mobileSumTotal);
                    jsonObject.put("resolution", mtLive.resolution);
                    jsonObject.put("liveType", mtLive.liveType);
                    jsonObject.put("startTime", TimeUtil.formatTimeStamp(mtLive.startTime));
                    jsonObject.put("endTime", TimeUtil.formatTimeStamp(mtLive.endTime));

                    jsonArray.put(jsonObject);
                }
            }

            // The array is stored as a JSON string, so the event's optional map holds only strings
            // and numbers.
            hashMap.put("trace", jsonArray.toString());
            hashMap.put("mobileTotal", request.outputRequest.mobileTotal);
            hashMap.put("pageName", String.valueOf(MetricsActivityLifecycleManager.currentPageID));
            // Business fields are added only when the record has business info, so events may lack
            // bizName and categoryId.
            if (request.trafficRecord != null && request.trafficRecord.getBusiness() != null) {
                hashMap.put("bizName", request.trafficRecord.getBusiness().bizName);
                hashMap.put("categoryId", request.trafficRecord.getBusiness().categoryId);

            }
            Log.Builder builder = new Log.Builder("").optional(hashMap).lv4LocalStatus(true);
            Objects.requireNonNull(MetricsReportManager.getInstance());
            // The reason type is appended directly to the tag, so a BG_NETSTAT reason yields the
            // tag mobile.mtlivetraffic.traceBG_NETSTAT.
            Babel.report(builder
                    .reportChannel("m2")
                    .tag("mobile.mtlivetraffic.trace" + request.outputRequest.reasonType)
                    .value(request.outputRequest.reportValue)
                    .build());
        } catch (Throwable e) {
            // Exceptions are swallowed; only debug builds log the message.
            if (KiteFly.debug) {
                android.util.Log.e("ReportUtil", "reportBabel is exception:" + (e != null ? e.getMessage() : ""));
            }
        }

        // Runs whether or not the Babel report succeeded, but only when an output request exists.
        if (request.outputRequest != null) {

            Sniffer.reportEvent("metricx", "mtlive", request.outputRequest.reasonType, String.valueOf(request.outputRequest.mobileTotal), String.valueOf(request.mtLives));
            Logan.w("直播电量监控排查" + "Exception " + request.outputRequest.reasonType + "mtLives" + request.mtLives, 3);

            if (KiteFly.debug) {
                android.util.Log.d("ReportUtil", "reportData sucess" + request.outputRequest.reasonType);
            }

        }

    }

    /**
     * 是否更进一步？是否需要按照规则触发上报？
     */
    public abstract boolean shouldHandle(@NonNull LiveStrategyRequest request);

    /**
     * Replaces any earlier successor; links are chained one call per link to form the order.
     */
    @Override
    public final void setNextStrategyHandler(@NonNull IStrategyHandler strategyHandler) {
        this.nextHandler = strategyHandler;
    }
}
