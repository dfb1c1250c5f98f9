/*
 * Holds process-wide logging switches and limits, filled from the remote config
 * "logan-android-v2", which is read through the NVLinker horn interface. registerHornConfig
 * registers a change callback once and applies the cached config. applyConfig sets the VIP
 * whitelist, queue size and upload flags only on its first call, and refreshes the rate, flush,
 * shard and fetch-interval values on every valid config. The whitelist maps each process name to a
 * daily byte limit and a list of allowed biz ids, which the warn checks and length getters look up
 * by process name.
 */
package com.dianping.networklog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.networklog.core.LogUtils2;
import com.dianping.networklog.core.ProcessName;

import dianping.com.nvlinker.NVLinker;
import dianping.com.nvlinker.stub.IHorn;
import dianping.com.nvlinker.stub.IHornCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is static, shared by every caller in the process, and read directly by other classes
 * such as LogDispatcher.
 */
public class LoganConfig2 {

    /**
     * Nothing in this class assigns it. isWarnEnabled returns false while it is null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Set by the first caller that starts registration. It is reset to false only when no horn
     * instance is available, so a later call can retry.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);

    /****
     * bizId 重要业务日志开关控制
     */
    public static volatile boolean warnVipEnable = false;

    /**
     * Maps each process name to the biz ids allowed to write VIP logs. It is filled only by
     * parseWarnWhitelist.
     */
    public static volatile ConcurrentHashMap<String, List<WarnBizInfo>> processBizMap = new ConcurrentHashMap<>();

    /**
     * Maps each process name to its daily VIP byte limit. A process's presence here is what
     * isWarnEnabled tests.
     */
    public static volatile ConcurrentHashMap<String, Long> processMaxLength = new ConcurrentHashMap<>();

    /**
     * Becomes true on the first applyConfig call that gets past JSON parsing, including an empty
     * or "null" config. After that the one-time fields never change.
     */
    public static final AtomicBoolean configParsed = new AtomicBoolean(false);

    public static volatile int defaultWarnMaxQueue = 512;
    /****
     * 只在首次解析配置时设置 后续更新无效
     */
    public static volatile int warnMaxQueue = defaultWarnMaxQueue;

    /**
     * Refreshed on every valid config, unlike the one-time fields above it.
     */
    public static volatile double warnInputWriteRate = 1.0;

    public static volatile boolean fixFileUploadContentError = true;
    public static volatile boolean enableBackgroundFlush = true;

    public static volatile boolean fixUploadFileNameError = true;

    public static volatile boolean fixShardError = false;
    public static volatile boolean useDefaultUploadUrl = true;
    public static volatile boolean checkNetworkBeforeRetry = true;

    /**
     * 10 * 1000 = 10000, used when fetch_interval_millis is absent.
     */
    public static volatile long defaultFetchInterval = 10 * 1000;
    public static volatile long fetchIntervalMillis = defaultFetchInterval;

    /**
     * The vip report settings are set only on the first parse, and all but this switch are plain
     * statics rather than volatile.
     */
    public static volatile boolean vipReportEnable = false;
    public static int vipReportWifiDelay = 60;
    public static int vipReportTrafficPeriod = 2 * 60 * 60;
    public static double loganVipReportRate = 1.0;
    public static int vipReportWifiPeriod = 3 * 60;

    /**
     * True only when a context is set, the VIP switch is on, and the current process is in
     * processMaxLength. It starts registration first so the cached config can be applied before
     * the check.
     */
    public static boolean isWarnEnabled(){
        if (appContext == null){
            return false;
        }
        registerHornConfig();
        boolean enable = false;

        if (warnVipEnable){
            if (appContext != null) {
                enable = processMaxLength.containsKey(ProcessName.getProcessName(appContext));
            }
        }
        return  enable;
    }


    public static void registerHornConfig() {
        try{
            // Fast path once registration has started. The compareAndSet below lets only one of
            // several concurrent callers go on to register.
            if (initStarted.get()){
                return;
            }

            if (initStarted.compareAndSet(false, true)){
                IHorn horn  = NVLinker.a();
                if (horn  == null){
                    LogUtils2.logDebug("LoganNewConfig", "horn is null.");
                    initStarted.set(false);
                    return;
                }

                // Only change notifications whose first argument is true are applied.
                horn.register("logan-android-v2", new IHornCallback() {
                    @Override
                    public void onChanged(boolean b, String s) {
                        if (b){
                            applyConfig(s);
                        }
                    }
                });


                // Applies the cached config right away, so values are available before any change
                // notification arrives.
                applyConfig(horn.accessCache("logan-android-v2"));
            }

        }catch (Throwable t){
            // Any failure is printed and swallowed. If it happens after the compareAndSet,
            // initStarted stays true and registration is not retried.
            t.printStackTrace();
        }
    }

    public static class WarnBizInfo{
        public String bizId;
    }

    /**
     * Each entry needs a non-empty processName. warnDayMaxLength defaults to 30 * 1024 * 1024 =
     * 31457280. Biz ids are appended to any list already stored for that process, so a repeated
     * process keeps the ids from both entries and the limit from the last one.
     */
    public static void parseWarnWhitelist(JSONArray w) {
        if (w != null && w.length() > 0) {
            for (int i = 0; i < w.length(); i++) {
                JSONObject obj = w.optJSONObject(i);
                if (obj != null) {
                    String processName = obj.optString("processName");
                    if (!TextUtils.isEmpty(processName)){
                        long dayLength = obj.optLong("warnDayMaxLength", 30 * 1024 * 1024);
                        processMaxLength.put(processName, dayLength);
                        List<WarnBizInfo> list = processBizMap.get(processName);
                        if ( list == null){
                            list = new ArrayList<WarnBizInfo>();
                        }
                        // bizInfo
                        JSONArray bizInfo = obj.optJSONArray("bizInfo");
                        if (bizInfo != null && bizInfo.length() > 0){

                            for (int j = 0; j < bizInfo.length(); j++) {
                                JSONObject biz = bizInfo.optJSONObject(j);
                                if (biz != null){
                                    String bizId = biz.optString("bizId");
                                    biz.optInt("maxLimitCount", 0);
                                    if (!TextUtils.isEmpty(bizId)){
                                        WarnBizInfo warnBizInfo = new WarnBizInfo();
                                        warnBizInfo.bizId = bizId;
                                        list.add(warnBizInfo);
                                    }
                                }
                            }

                        }

                        // The list is stored even when it is empty. The process then counts as
                        // enabled in isWarnEnabled, while isBizWarnAllowed rejects every tag.
                        processBizMap.put(processName, list);
                    }
                }
            }
        }
    }

    /**
     * Uses an exact, case-sensitive equals on each entry. A process with no list gets false.
     */
    public static boolean isBizWarnAllowed(@NonNull String processName, @NonNull String bizId){
        List<WarnBizInfo> list = processBizMap.get(processName);
        if (list == null){
            return false;
        }
        for (WarnBizInfo obj : list) {
            if (obj.bizId.equals(bizId)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when the process name is empty or has no configured limit.
     */
    public static long getWarnDayMaxLength(){
        registerHornConfig();
        String processName = ProcessName.getProcessName(appContext);
        if (TextUtils.isEmpty(processName)){
            return 0;
        }
        Long ret = processMaxLength.get(processName);
        if (ret == null){
            return 0;
        }
        return ret;
    }

    public static void applyConfig(String theirs) {
        try {
            // An empty string or the literal "null" still marks the config as parsed, so a later
            // real config can no longer set the one-time fields.
            if (TextUtils.isEmpty(theirs)
                    || "null".equals(theirs)) {
                configParsed.compareAndSet(false, true);
                return ;
            }

            JSONObject newcfg = new JSONObject(theirs);
            // A JSON parse error on the line above throws before configParsed changes, so a later
            // valid config can still set these fields.
            if ( configParsed.compareAndSet(false, true)) {
                // 白名单只更新1次
                warnVipEnable = newcfg.optBoolean("warn_vip_enable", false);
                warnMaxQueue = newcfg.optInt("warn_max_queue", defaultWarnMaxQueue);

                JSONArray wl = newcfg.optJSONArray("warn_bizid_whitelist");
                parseWarnWhitelist(wl);

                fixFileUploadContentError = newcfg.optBoolean("fix_file_upload_content_error", true);
                fixUploadFileNameError = newcfg.optBoolean("fix_upload_file_name_error", true);

                vipReportEnable = newcfg.optBoolean("vip_report_enable", false);
                vipReportWifiDelay = newcfg.optInt("vip_report_wifi_delay", 60);
                vipReportTrafficPeriod = newcfg.optInt("vip_report_traffic_period", 2 * 60 * 60);
                vipReportWifiPeriod = newcfg.optInt("vip_report_wifi_period", 3 * 60);
            }

            // These values are overwritten by every valid config, falling back to their defaults
            // when a key is absent.
            warnInputWriteRate = newcfg.optDouble("warn_input_write_rate", 1.0);
            enableBackgroundFlush = newcfg.optBoolean("enable_background_flush", true);
            fixShardError = newcfg.optBoolean("fix_shard_error", false);
            fetchIntervalMillis = newcfg.optLong("fetch_interval_millis", defaultFetchInterval );

            loganVipReportRate = newcfg.optDouble("logan_vip_report_rate", 1.0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One fifth of the daily limit using integer division. The default 31457280 gives 6291456, and
     * a missing limit gives 0.
     */
    public static long getWarnSliceLength(){
        return  getWarnDayMaxLength() / 5L;
    }
}
