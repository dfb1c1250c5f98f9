/*
 * Sends metric reports to two channels: every call goes to Babel with the Gson-serialized tags,
 * and unless disabled a second copy is sent from a new background thread through a
 * MetricMonitorService. The background send resolves a device UUID once and caches it in a static
 * field, then attaches the caller's optional tags and a lazily built set of common device tags.
 * reportSampled is the gated entry point that drops rates outside (0, 1], records the rate, and
 * reads the raptor switch from the monitor config.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.monitor.UtilTools;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabelUtil {

    /**
     * Built on first use by getCommonTags and then reused for every report.
     */
    public static HashMap commonTags = null;

    /**
     * Cached UUID; stays empty until the first background send looks it up.
     */
    public static String uuid = "";

    /**
     * Each value is turned into text with String.valueOf, so a null value becomes the text null; a
     * null or empty map adds nothing.
     */
    public static void applyTags(MetricMonitor service, Map<String, Object> tags) {
        boolean isEmpty = tags == null || tags.isEmpty() || tags.size() == 0;
        if (!isEmpty) {
            for (Map.Entry<String, Object> entry : tags.entrySet()) {
                String key = entry.getKey();
                String value = String.valueOf(entry.getValue());
                ((MetricMonitorService) service).addTags(key, value);
            }
        }
    }

    /**
     * Synchronized so concurrent background sends build the shared map only once.
     */
    public static synchronized Map getCommonTags(Context context) {
        if (commonTags == null) {
            commonTags = new HashMap();
            commonTags.put("platform", "android");
            commonTags.put("appVersion", UtilTools.getAppVersion(context));
            commonTags.put("osVersion", Build.VERSION.RELEASE);
        }
        return commonTags;
    }

    public static void reportMetric(final String type, Map<String, Object> tokens, final double value, final Map<String, Object> optionalTags, boolean disableRaptor) {
        String tags = null;
        try {
            tags = new Gson().toJson(tokens);
        } catch (Exception e) {
            // 序列化失败时tags为null
        }
        Babel.report(new Log.Builder(tags)
                .tag(type)
                .value(value)
                .optional(optionalTags)
                .generalChannelStatus(true)
                .build());

        //接入raptor
        if (!disableRaptor) {
            // A fresh thread is started per report so the monitor service setup and send stay off
            // the caller's thread; failures are only logged.
            Thread thread = Jarvis.newThread("reportRaptor", new Runnable() {
                @Override
                public void run() {
                    try {
                        int appId = NVGlobal.appId();
                        Context context = ContextSingleton.context;
                        String currentUuid;
                        // Reuses the cached UUID; otherwise looks it up and stores an empty string
                        // when none is returned, so an empty result is looked up again on the next
                        // report.
                        if (!TextUtils.isEmpty(uuid)) {
                            currentUuid = uuid;
                        } else {
                            currentUuid = GetUUID.getInstance().getUUID(ContextSingleton.context);
                            if (currentUuid == null) {
                                currentUuid = "";
                            }
                            uuid = currentUuid;
                        }
                        MetricMonitorService service = new MetricMonitorService(appId, context, currentUuid);
                        List<Float> values = new ArrayList<>();
                        values.add((float) value);
                        service.addValues(type, values);
                        applyTags(service, optionalTags);
                        applyTags(service, getCommonTags(ContextSingleton.context));
                        service.sendNow(3, new MetricSendCallback() {
                            @Override
                            public void onSent() {
                            }

                            @Override
                            public void onNotSent(int i, @Nullable Object o) {
                                LoganManager.log("BabelUtil", ",reportRaptor上报失败", "type = " + type);
                            }
                        });
                    } catch (Exception e) {
                        LoganManager.log("BabelUtil", ",reportRaptor上报异常", "e = " + e.getMessage());
                    }


                }
            });
            thread.start();

        }
    }

    public static void reportSampled(String key, Map<String, Object> tags, double value, Map<String, Object> optionalTags, double rate) {
        // Example: a rate of 0.001 passes, while 0 or 1.5 returns without reporting anything.
        if (rate <= 0 || rate > 1) {
            return;
        }
        // Writes into the caller's map, so the sample rate travels with the optional tags.
        optionalTags.put("$sr", rate);
        // Called before config is read, matching the other reporters in CustomMetricsUtil.
        StdMonitorHornUtils.registerHorn();
        reportMetric(key, tags, value, optionalTags, StdMonitorHornUtils.config.disableReportRaptor);
    }
}
