/*
 * Sends SDK monitoring records to Cat and writes selected events to Logan. The public entry points
 * funnel into the nine-argument monitor method: network results, SDK exceptions, upload statistics
 * and generic commands. That method reports only from the main process and only once the Cat
 * service exists. A call made before then just tries to pick up the app id of an already
 * initialized Cat, and its own record is dropped. Records go through one single-thread executor,
 * where time, launch id, a UUID and a running sequence number are added to the caller's JSON.
 * Exception reports are capped per known type for the life of the instance, and upload statistics
 * kept in shared preferences are reset after each report.
 */
package com.meituan.android.common.statistics.cat;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.monitor.impl.CatConfig;
import com.dianping.networklog.Logan;
import com.meituan.android.common.statistics.Lx;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.channel.ChannelManager;
import com.meituan.android.common.statistics.innerdatabuilder.GlobalSeqCounterBuilder;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.statistics.utils.SntpUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * SDK 的监控上报: 通过 Cat 上报监控数据, 并写入 Logan 日志
 */
public class LxMonitorManager {

    // 默认渠道相关的上报 path
    private static final String LX_SDK_LOGAN_DEFAULT_CHANNEL = "lxsdk_default_channel";

    // sdk 内部发生异常
    private static final String LX_SDK_EXCEPTION = "lxsdk_exception";

    // sdk 初始化完成
    private static final String LX_SDK_LOGAN_INITIALIZED = "lxsdk_initialized";


    /**
     * Returned by getResponseCode when there is no response, so a missing response is reported
     * with this code.
     */
    private static final int UNKNOWN_ERROR_CODE = -201;
    // 一次生命周期中, 每种 sdk exception 最多上报 10 次
    private static final int SDK_EXCEPTION_MAX_REPORT_CNT = 10;

    /**
     * Drives the sampling draw in reportNetworkResult.
     */
    @NonNull
    private final Random mRandom = new Random();
    /**
     * Source of log_seq; getAndIncrement gives every record its own increasing number.
     */
    @NonNull
    private final AtomicInteger mRaptorLogSeq = new AtomicInteger(0);

    /**
     * Single worker thread, so Cat records are sent one at a time in the order monitor queued
     * them.
     */
    private ExecutorService mCatExecutorService;
    /**
     * Stays 0 until markInitTimestamp runs, in which case active_duration is the whole time since
     * device boot.
     */
    private long mInitTimestamp;
    /**
     * Null until initCat succeeds; monitor sends nothing while it is null.
     */
    private LxCatMonitorService mLxMonitorService;

    private static final String LX_SDK_UPLOAD_STAT = "lxsdk_upload_stat";
    // 网络请求监控的命令字
    private static final String LX_NET_CMD = "lx_api";

    /**
     * 累计一次生命周期中相应类型的异常上报次数
     */
    private final Map<String, Integer> mSDKExceptionTypeCntMap = new ConcurrentHashMap<String, Integer>() {{
        // Only the types preset here are counted and capped; any other type is reported without
        // limit.
        put("db_query", 0);
        put("db_insert", 0);
        put("db_delete", 0);
        put("db_rebuild", 0);
        put("db_upgrade", 0);
        put("db_downgrade", 0);
        put("cip_set", 0);
    }};

    private LxMonitorManager() {
        mCatExecutorService = Jarvis.newSingleThreadExecutor("cat_monitor");
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily.
     */
    public static class SingletonHolder {
        private static final LxMonitorManager INSTANCE = new LxMonitorManager();

        private SingletonHolder() {
        }
    }

    public static LxMonitorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Maps a missing response to UNKNOWN_ERROR_CODE instead of throwing.
     */
    public static int getResponseCode(Response<?> response) {
        if (response != null) {
            return response.code();
        }
        return UNKNOWN_ERROR_CODE;
    }

    /**
     * Uses the monotonic elapsedRealtime clock, so wall-clock changes do not affect the delta.
     */
    public long getDeltaTimeFromLxInit() {
        return SystemClock.elapsedRealtime() - mInitTimestamp;
    }

    public void markInitTimestamp() {
        mInitTimestamp = SystemClock.elapsedRealtime();
    }


    @NonNull
    private JSONObject addCommonParam(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            //客户端上报时间
            jsonObject.put("stm", SntpUtil.currentTimeMillis());
            //使用sdk版本
            jsonObject.put("lxVersion", "4.109.0");
            StatisticsDelegate statisticsDelegate = StatisticsDelegate.getInstance();
            ChannelManager channelManager = statisticsDelegate.getChannelManager();
            // Without a channel manager or default environment, appName and union_id are simply
            // left out.
            Map<String, String> defaultChannelTags = channelManager != null ? channelManager.getDefaultEnvironment() : null;
            if (defaultChannelTags != null) {
                JsonUtil.putStringIfNotEmpty(jsonObject, "appName", defaultChannelTags.get("appnm"));
                JsonUtil.putStringIfNotEmpty(jsonObject, "union_id", defaultChannelTags.get("union_id"));
            }
            //每次应用启动都有应启动一个id标识，通过此启动id，可以关联客户同个启动内的各个事件
            jsonObject.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            // 上报标示符
            jsonObject.put("reportId", UUID.randomUUID().toString());
            // 启动至今的 delta time
            jsonObject.put("active_duration", getDeltaTimeFromLxInit());
            // 全局自增的log上报序号
            jsonObject.put("log_seq", mRaptorLogSeq.getAndIncrement());

            // Stage last stored under stat_report_stage, or 0 when none was saved.
            jsonObject.put("report_stage", SharedPreferencesHelper.getInstance(Statistics.getContext()).getInteger(
                    "stat_report_stage", 0));
        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    private int getTunnel(String urlStr) {
        int tunnel = 0;
        try {
            URL url = new URL(urlStr);
            String protocol = url.getProtocol();
            if ("https".equalsIgnoreCase(protocol)) {
                tunnel = 8;
            }
        } catch (Throwable ignored) {
        }
        return tunnel;
    }

    /**
     * Synchronized on the same lock as initCat, so a concurrent initCat cannot create a second
     * service.
     */
    private synchronized void initCatIfNecessary() {
        // 读取 CatConfig 的静态字段, 确保其已加载
        String catConfigValue = CatConfig.a;
        // Reads the static monitorService field by reflection; null means Cat has not been set up,
        // and nothing is done.
        final Object monitorService = LXAppUtils.reflectField("com.dianping.monitor.impl.CatMonitorService", "monitorService");
        // Cat 已经初始化
        if (monitorService != null) {
            try {
                // appId 为私有字段, 使用反射读取
                final Field appId = monitorService.getClass().getDeclaredField("appId");
                appId.setAccessible(true);
                final Object appIdValue = appId.get(monitorService);

                // appId 存在才进行初始化 cat
                if (appIdValue != null) {
                    // A non-Integer value throws ClassCastException, which the catch below
                    // swallows just like a missing field.
                    final Integer appIdInstance = (Integer) appIdValue;
                    // initCat still ignores ids of 0 or less.
                    initCat(appIdInstance);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns true to block a report. With the cap of 10, the first ten calls for db_query raise
     * its count to 10 and pass, and the eleventh and later return true. Synchronized so that
     * reading and incrementing a count cannot interleave.
     */
    private synchronized boolean limitSDKExceptionReport(String type) {
        Integer cnt = null;
        if (type != null) {
            cnt = mSDKExceptionTypeCntMap.get(type);
        }

        if (cnt == null) {
            // no such type
            return false;
        }

        if (cnt >= SDK_EXCEPTION_MAX_REPORT_CNT) {
            // block when upload limited reached
            return true;
        }

        mSDKExceptionTypeCntMap.put(type, cnt + 1);
        return false;
    }

    /**
     * Sends without an immediate flush.
     */
    private void monitor(final String command, final int tunnel, final int code, final int requestBytes,
                         final int responseBytes, final int responseTime, JSONObject jsonObject, final int sampleRate) {
        monitor(command,tunnel,code,requestBytes,responseBytes,responseTime,jsonObject,sampleRate,false);
    }

    /**
     * 通过 Cat 上报一条监控数据, 公共参数在上报线程中补充
     * @param command
     * @param tunnel
     * @param code
     * @param requestBytes
     * @param responseBytes
     * @param responseTime
     * @param jsonObject 附加信息
     * @param sampleRate
     */
    private void monitor(final String command, final int tunnel, final int code, final int requestBytes,
                         final int responseBytes, final int responseTime, final JSONObject jsonObject,
                         final int sampleRate,final boolean isImediateFlush) {
        // 只在主进程上报监控数据
        if (!ProcessUtils.isMainProcess(Statistics.getContext())) {
            LogUtil.log("not main process, raptor report abort");
            return;
        }

        // The record that triggers initialization is dropped; only calls made after the service
        // exists are sent.
        if (mLxMonitorService == null) {
            initCatIfNecessary();
            return;
        }

        if (mCatExecutorService != null) {
            // The common fields are added here on the worker thread, so the caller's JSON object
            // is changed after this method has returned.
            mCatExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    mLxMonitorService.pv4(System.currentTimeMillis(), command, 0, tunnel, code,
                            requestBytes, responseBytes, responseTime, "", addCommonParam(jsonObject).toString(),
                            sampleRate);
                    // Pushes queued data out right after this record, only when the caller asked
                    // for it.
                    if (isImediateFlush) {
                        mLxMonitorService.flush();
                    }
                }
            });
        }
    }

    /**
     * 初始化 Cat
     */
    public synchronized void initCat(int appId) {
        // Requires a context and a positive app id; otherwise nothing is created and monitor keeps
        // dropping records.
        final Context context = Statistics.getContext();
        if (context != null && appId > 0) {
            // Later calls with another appId keep the first service.
            if (mLxMonitorService == null) {
                mLxMonitorService = new LxCatMonitorService(context, appId);
            }
        }
    }

    /**
     * 记录默认渠道改变的事件
     * @param defaultChannelName 默认渠道名称
     */
    public void logDefaultChannelChange(String defaultChannelName) {
        // Written to Logan only, with no Cat record; JSON errors are swallowed.
        JSONObject dataMap = new JSONObject();
        try {
            dataMap.put("path", LX_SDK_LOGAN_DEFAULT_CHANNEL);
            dataMap.put("channel", defaultChannelName);
            dataMap.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            Logan.w(dataMap.toString(), 8);
        } catch (Exception e) {
        }
    }

    /**
     * 记录 Statistics 初始化完成
     */
    public void logFinishInit() {
        // Written to Logan only, with no Cat record.
        JSONObject dataMap = new JSONObject();
        try {
            dataMap.put("path", LX_SDK_LOGAN_INITIALIZED);
            dataMap.put("appnm", LXAppUtils.getApplicationName(Statistics.getContext()));
            dataMap.put("default_channel", Lx.getDefaultChannelName());
            dataMap.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            // Report URLs are added only when extra parameters exist and that URL is non-empty.
            if (Statistics.getExtraParameter() != null) {
                String reportUrl = Statistics.getExtraParameter().getReportUrl();
                if (!TextUtils.isEmpty(reportUrl)) {
                    dataMap.put("report_url", reportUrl);
                }
                String hReportUrl = Statistics.getExtraParameter().getHReportUrl();
                if (!TextUtils.isEmpty(hReportUrl)) {
                    dataMap.put("quick_report_url", hReportUrl);
                }
            }
            Logan.w(dataMap.toString(), 8);
        } catch (Exception e) {
        }
    }

    /**
     * 上报接口类型的数据
     * @param command 请求地址
     * @param body 上报请求
     * @param response 上报响应
     * @param responseTime 响应时间
     * @param advJsonObj 其他信息的上报
     * @param sampleRate 采样率
     */
    public void reportNetworkResult(String command,
                                    final RequestBody body,
                                    final Response<NetworkController.RealResponse> response,
                                    final long responseTime, final JSONObject advJsonObj,
                                    double sampleRate) {
        // 实际采样率
        sampleRate = sampleRate * 10;

        // The sampleRate is read as a percentage. After scaling, 5 becomes 50 and draws 0 to 50
        // pass, which is 51 of 1001 values. A rate of 0 still passes when the draw is 0, and 100
        // passes every draw.
        final int MAX_RANGE_INCLUDE = 1000;
        // 生成 [0, 1000] 范围随机数
        int randNumInOneThousand = mRandom.nextInt(MAX_RANGE_INCLUDE + 1);
        // 随机数落在采样范围内才上报
        final boolean enableReport = randNumInOneThousand <= sampleRate;

        // advJsonObj must not be null, since this log line reads it before any check.
        LogUtil.log("reportNetworkResult " + "report Raptor enabled: " + enableReport + ", status=" + advJsonObj.optString("status")
                + ",randNumInOneThousand=" + randNumInOneThousand + ", adjustSampleRate=" + sampleRate);

        if (!enableReport) {
            return;
        }

        final int code = getResponseCode(response);
        final NetworkController.RealResponse realResponse = response != null ? response.body() : null;
        // Measures the length of the body's string form, not the raw transfer size.
        int responseBytes = realResponse != null ? realResponse.toString().length() : 0;
        int requestBytes = 0;
        if (body != null) {
            try {
                // A throwing contentLength leaves the request size at 0.
                requestBytes = (int) body.contentLength();
            } catch (Throwable t) {
            }
        }
        final int tunnel = getTunnel(command);

        // Sampling is already done above, so Cat gets a rate of 100 and the fixed network command
        // instead of the URL.
        monitor(LX_NET_CMD, tunnel, code, requestBytes, responseBytes, (int) responseTime, advJsonObj, 100);
    }

    /**
     * Delegates with an empty message.
     */
    public void sendSDKException(String type, JSONObject jsonObject) {
        sendSDKException(type, "", jsonObject);
    }

    /**
     * Reports the counters collected since the previous report and then resets them for the next
     * run.
     */
    public void sendUploadStat(Context context) {
        if (!ProcessUtils.isMainProcess(context)) {
            LogUtil.log("not main process, sendUploadStat abort");
            return;
        }

        SharedPreferencesHelper h = SharedPreferencesHelper.getInstance(context);
        // Used only in the log line below.
        final String preAppLaunchId = h.getString("stat_launch_id", "");
        final String curAppLaunchId = GlobalSeqCounterBuilder.getAppLauncherId();
        LogUtil.log("start sendUploadStat: pre " + preAppLaunchId + ", cur " + curAppLaunchId);
        JSONObject uploadStatJson = new JSONObject();

        // Each key is read with a default of 0 and reset to 0 after the report.
        String[] intStatusList = new String[]{
                "track_count",
                "all_upload_count",
                "upload_count",
                "request_success_count",
                "request_failed_count",
                "first_response_success",
                "db_query_success_count",
                "db_query_failed_count",
                "db_insert_success_count",
                "db_insert_failed_count",
                "db_delete_success_count",
                "db_delete_failed_count",
                "db_query_data_count",
                "db_delete_success_data_count",
                "db_delete_failed_data_count",
                "stat_report_stage",
                "database_log_status"
        };
        String[] longStatusList = new String[]{
                "request_rtt_duration",
                "first_request_active_duration",
                "first_response_active_duration",
                "last_upload_active_duration",
                "last_as_active_duration",
                "last_aq_active_duration",
                "stat_active_duration",
        };
        // These hold the launch id and versions written at the end of the previous call, so the
        // report describes the run that produced the counters.
        String[] commonInfoList = new String[]{
                "stat_launch_id",
                "stat_app_version",
                "stat_sdk_version",
        };
        try {
            for (String key : intStatusList) {
                uploadStatJson.put(key, h.getInteger(key, 0));
            }
            for (String key : longStatusList) {
                uploadStatJson.put(key, h.getLong(key, 0L));
            }
            for (String key : commonInfoList) {
                uploadStatJson.put(key, h.getString(key, ""));
            }
            LogUtil.log(LX_SDK_UPLOAD_STAT + ": \n" + uploadStatJson);
        } catch (Exception e) {
        }

        // The counters are reset below even when monitor drops this record because Cat is not yet
        // initialized.
        monitor(LX_SDK_UPLOAD_STAT, uploadStatJson, 100);

        for (String key : intStatusList) {
            h.setInteger(key, 0);
        }
        for (String key : longStatusList) {
            h.setLong(key, 0L);
        }
        // Stamps the current launch and versions for the next report.
        h.setString("stat_launch_id", curAppLaunchId);
        h.setString("stat_app_version", LXAppUtils.getVersionName(context));
        h.setString("stat_sdk_version", "4.109.0");
    }

    public void sendSDKException(String type, String msg) {
        sendSDKException(type, msg, null);
    }

    /**
     * 上报内部异常
     */
    public void sendSDKException(String type, String msg, JSONObject jsonObject) {
        // A capped type returns before anything is logged, so the Logan and debug logs are limited
        // too.
        if (limitSDKExceptionReport(type)) {
            return;
        }
        if (jsonObject == null) {
            // A caller's object is changed in place with type and msg, and later with the common
            // fields.
            jsonObject = new JSONObject();
        }
        JsonUtil.putStringIfNotEmpty(jsonObject,"type",type);
        JsonUtil.putStringIfNotEmpty(jsonObject,"msg",msg);
        String jsonStr = jsonObject.toString();
        Logan.w(jsonStr,8);
        LogUtil.log(LX_SDK_EXCEPTION + "\n"+ jsonStr);
        monitor(LX_SDK_EXCEPTION, jsonObject, 100);
    }

    /**
     * Generic report with tunnel 0, code 200 and zero sizes and time.
     */
    public void monitor(final String command, JSONObject advJsonObj,int sampleRate) {
        monitor(command, 0, 200, 0, 0, 0, advJsonObj,sampleRate);
    }

    /**
     * Same generic report, optionally flushed right after sending.
     */
    public void monitor(final String command, JSONObject advJsonObj,int sampleRate,boolean isImediateFlush) {
        monitor(command, 0, 200, 0, 0, 0, advJsonObj,sampleRate,isImediateFlush);
    }

}
