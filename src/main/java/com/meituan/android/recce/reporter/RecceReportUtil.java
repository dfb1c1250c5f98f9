/*
 * Builds and sends the SDK's telemetry: statistic and numeric events go to the configured
 * RecceReporter both as SC events and as Raptor values, while error events are also turned into
 * JSON and posted over HTTP. Each statistic-style method records the time on the caller's thread.
 * It then runs the report on the serial executor when called from the main thread, or inline
 * otherwise. Every path merges the per-call tags with buildTags, which adds context, device and
 * app tags. Error posts go through the shared client in RecceErrorReportRetrofit, finish
 * asynchronously, and log their outcome only in debuggable builds.
 */
package com.meituan.android.recce.reporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.context.RecceContextCompat;
import com.meituan.android.recce.host.HostConstants;
import com.meituan.android.recce.utils.AppUtils;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.tti.TTIData;
import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;
import com.meituan.android.regioninfo.serviceinterface.utils.BaseServiceLoaderHelper;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecceReportUtil {

    /**
     * 上报错误类JSON日志
     *
     * @param context           {@link RecceContextCompat} 时间范围内的context以及context内部属性
     * @param reportErrorInfo   {@link ReportErrorInfo} 用于上报的错误信息
     * @param dynamicMetric     附加的动态标签
     */
    public static void reportErrorJson(RecceContextCompat context, ReportErrorInfo reportErrorInfo, Map<String, String> dynamicMetric) {
        // If any put throws JSONException, the whole report is dropped silently and nothing is
        // posted.
        try {
            JSONObject errorObj = new JSONObject();
            errorObj.put("project", reportErrorInfo.project);
            errorObj.put("category", HostConstants.ErrorCategory.getRaptorErrorCategory(reportErrorInfo.category));
            errorObj.put("level", HostConstants.ErrorLevel.getLevelName(reportErrorInfo.level));
            errorObj.put("sec_category", reportErrorInfo.secCategory);
            errorObj.put("content", reportErrorInfo.content);
            errorObj.put("unionId", RecceConfig.getUuid());
            errorObj.put("timestamp", System.currentTimeMillis());
            errorObj.put("resourceUrl", "");
            errorObj.put("realUrl", "");
            errorObj.put("pageUrl", "");
            errorObj.put("os", "Android");

            Map<String, Object> dynamicMetrics = buildTags(context);
            // dynamicMetric is merged after buildTags, so a caller's key such as uuid replaces the
            // built value.
            if (dynamicMetric != null) dynamicMetrics.putAll(dynamicMetric);
            errorObj.put("dynamicMetric", new JSONObject(dynamicMetrics));

            // The payload is a one-element JSON array, which postErrorLog sends as the form field
            // c.
            JSONArray logInfo = new JSONArray();
            logInfo.put(errorObj);
            postErrorLog(logInfo.toString(), reportErrorInfo.webVersion);
        } catch (JSONException ignore) {
            // ignore
        }
    }

    /**
     * Sends an already serialized log string as a form post. The call is enqueued, so this returns
     * before the upload finishes, and the outcome reaches only logUploadResult.
     */
    public static void postErrorLog(String logInfo, String webVersion) {
        Map<String, String> logQueryMap = new HashMap<>();
        logQueryMap.put("v", "1");
        logQueryMap.put("sdk", "1.10.1");
        logQueryMap.put("pageId", "owl-recce");
        logQueryMap.put("webVersion", webVersion);

        Map<String, String> logHeaderMap = new HashMap<>();
        logHeaderMap.put("Accept", "*/*");
        logHeaderMap.put("Accept-Language", "zh-CN,zh;q=0.9");
        logHeaderMap.put("Content-Type", "application/x-www-form-urlencoded");
        logHeaderMap.put("Referer", "https://referer.host.example/");
        logHeaderMap.put("User-Agent", RecceConfig.getUserAgent());

        HashMap<String, Object> logData = new HashMap<>();
        logData.put("c", logInfo);

        String catFrontUrl = "https://log.host.example/";
        IRegionInfoService infoService = BaseServiceLoaderHelper.loadRegionInfoService();
        if (infoService != null) {
            String catfront_domain = infoService.getStringRegionInfoByKey("Raptor.webUrl");
            if (!TextUtils.isEmpty(catfront_domain)) {
                catFrontUrl = "https://" + catfront_domain + "/";
            }
        }
        String api = catFrontUrl + "api/log/";

        Retrofit retrofit = RecceErrorReportRetrofit.Inner.instance.retrofit;
        // With no client, nothing is sent and no result is logged.
        if (retrofit != null) {
            Call<ResponseBody> errorReport = retrofit.create(RecceErrorReportService.class)
                    .postError(api, logQueryMap, logHeaderMap, logData);

            errorReport.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A null response ends the callback without logging anything.
                    if (response == null) {
                        return;
                    }
                    if (response.body() != null) {
                        String responseMessage;
                        // If reading the body fails, the message becomes null, which counts as a
                        // failure and is logged as null.
                        try {
                            responseMessage = response.body().string();
                        } catch (java.io.IOException e) {
                            responseMessage = null;
                        }
                        // Success needs both the success message marker and the result 0 marker as
                        // raw substrings of the body; a body with only one of them is logged as
                        // failed.
                        boolean isUploadSuccess = !TextUtils.isEmpty(responseMessage)
                                && responseMessage.contains("\"message\":\"success\"") &&
                                responseMessage.contains("\"result\":0");
                        RecceReportUtil.logUploadResult(isUploadSuccess, responseMessage);
                    } else {
                        // A null body is logged as failed with the HTTP status, for example
                        // code=500.
                        RecceReportUtil.logUploadResult(false, "code=" + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    RecceReportUtil.logUploadResult(false, t.getMessage());
                }
            });
        }
    }

    /**
     * Writes the outcome to the debug log only when a context is set and the app is debuggable;
     * otherwise the result is discarded.
     */
    public static void logUploadResult(boolean isSuccess, String message) {
        Context context = RecceConfig.getContext();
        if (context != null && AppUtils.isDebuggable(context)) {
            Log.d("RecceReportUtil",
                    isSuccess ? "错误日志上报成功: " + message : "错误日志上报失败: " + message);
        }
    }

    /**
     * 上报统计类埋点
     *
     * @param context           {@link RecceContextCompat} 时间范围内的context以及context内部属性
     * @param eventName         event名
     * @param extraTags         本次event的动态标签
     */
    public static void reportStatistic(RecceContextCompat context, String eventName, Map<String, ?> extraTags) {
        // The timestamp is taken on the caller's thread before any dispatch, so a queued report
        // still carries the time of the call.
        long recceTimestamp = System.currentTimeMillis();
        //先记录时间戳, 再上报
        Runnable reportRunnable = () -> {
            HashMap<String, Object> baseTags = new HashMap<>();
            if (extraTags != null) {
                baseTags.putAll(extraTags);
            }
            baseTags.put("recce_timestamp", recceTimestamp);
            // buildTags is merged last, so its keys override extraTags entries with the same name,
            // unlike reportErrorJson where caller tags win.
            baseTags.putAll(buildTags(context));
            reportScEvent(eventName, baseTags);
            // Statistic events always pass the single value 1 to sendRaptorReport.
            List<Float> list = Arrays.asList(1f);
            sendRaptorReport(eventName, baseTags, list);
        };

        // Off the main thread, tag building and both reporter calls run synchronously on the
        // caller's thread.
        if (UiThreadUtil.isOnMainThread()) {
            //主线程上交给串行线程池执行，避免主线程的卡顿。
            Jarvis.obtainSerialExecutor().execute(reportRunnable);
        } else {
            //已经在子线程中，直接执行
            reportRunnable.run();
        }
    }

    /**
     * 上报数值类埋点
     * key-value类
     */
    public static void reportDoubleValue(RecceContextCompat context, String eventName, HashMap<String, Object> extraTags, double processTime) {
        long recceTimestamp = System.currentTimeMillis();
        Runnable reportRunnable = () -> {
            HashMap<String, Object> baseTags = new HashMap<>();
            if (extraTags != null) {
                baseTags.putAll(extraTags);
            }
            baseTags.put("recce_timestamp", recceTimestamp);
            // value holds the raw processTime even when the list below substitutes 1.
            baseTags.put("value", processTime);
            baseTags.putAll(buildTags(context));
            reportScEvent(eventName, baseTags);
            //对于数值类埋点, 需要转换为List<Float>
            List<Float> floatList = new ArrayList<>();
            // Zero, negative or NaN times are replaced by 1 in the value list: 12.5 sends [12.5],
            // while 0.0 or -3.0 sends [1.0].
            if (processTime > 0.0)
                floatList.add((float) processTime);
            else
                floatList.add(1f);
            sendRaptorReport(eventName, baseTags, floatList);
        };
        if (UiThreadUtil.isOnMainThread()) {
            Jarvis.obtainSerialExecutor().execute(reportRunnable);
        } else {
            reportRunnable.run();
        }
    }

    /**
     * 上报数值类埋点的快捷方式, 事件名为 bus_kernal_native_end
     */
    public static void reportFloatValue(RecceContextCompat context, float processTime, @Nullable HashMap extraMonitorTags) {
        long recceTimestamp = System.currentTimeMillis();
        // The process status is read now, on the caller's thread, so the report reflects the
        // monitor state at the call and not when the runnable runs; a null context gives an empty
        // string.
        String process_status = "";
        if (context != null) {
            process_status = context.processMonitor.getStatusString();
        }
        String finalProcess_status = process_status;
        Runnable reportRunnable = () -> {
            HashMap<String, Object> baseTags = new HashMap<>();
            if (extraMonitorTags != null) {
                baseTags.putAll(extraMonitorTags);
            }
            baseTags.put("recce_timestamp", recceTimestamp);
            baseTags.put("process_status", finalProcess_status);
            // status is always success here, and the value is sent unchanged, with no substitution
            // for zero or negative times as in reportDoubleValue.
            baseTags.put("status", "success");
            baseTags.put("value", processTime);
            baseTags.putAll(buildTags(context));
            reportScEvent("bus_kernal_native_end", baseTags);
            //对于数值类埋点, 需要转换为List<Float>
            List<Float> floatList = new ArrayList<>();
            floatList.add(processTime);
            sendRaptorReport("bus_kernal_native_end", baseTags, floatList);
        };
        if (UiThreadUtil.isOnMainThread()) {
            Jarvis.obtainSerialExecutor().execute(reportRunnable);
        } else {
            reportRunnable.run();
        }
    }

    /**
     * 过程打点
     */
    public static void reportProcessStatus(RecceContextCompat context, String eventName, float processTime, @Nullable String modulesForNativeInit) {
        long recceTimestamp = System.currentTimeMillis();
        // Read before dispatch, as in reportFloatValue.
        String finalProcess_status = context != null ? context.processMonitor.getStatusString() : "";
        Runnable reportRunnable = () -> {
            HashMap<String, Object> baseTags = new HashMap<>();
            baseTags.put("recce_timestamp", recceTimestamp);
            baseTags.put("process_status", finalProcess_status);
            baseTags.put("status", "success");
            baseTags.put("value", processTime);
            // extraTag is added only when modules are given; buildTags below can still override
            // any of these keys.
            if (modulesForNativeInit != null) {
                baseTags.put("extraTag", modulesForNativeInit);
            }
            baseTags.putAll(buildTags(context));
            reportScEvent(eventName, baseTags);
            //对于数值类埋点, 需要转换为List<Float>
            List<Float> floatList = new ArrayList<>();
            floatList.add(processTime);
            sendRaptorReport(eventName, baseTags, floatList);
        };
        if (UiThreadUtil.isOnMainThread()) {
            Jarvis.obtainSerialExecutor().execute(reportRunnable);
        } else {
            reportRunnable.run();
        }
    }

    /**
     * 本地错误
     * @param context               {@link RecceContextCompat} 时间范围内的context以及context内部属性
     * @param reportErrorInfo       {@link ReportErrorInfo} 用于上报的错误信息
     * @param extraMonitorTags
     * @param eventName
     */
    public static void reportError(RecceContextCompat context, ReportErrorInfo reportErrorInfo, Map<String, String> extraMonitorTags, String eventName) {
        // Only the error name and level go into the statistic event; the full error info and
        // extraMonitorTags go to the JSON post.
        HashMap<String, Object> baseTags = new HashMap<>();
        baseTags.put("error_name", reportErrorInfo.secCategory);
        baseTags.put("error_level", HostConstants.ErrorLevel.getLevelName(reportErrorInfo.level));
        // The statistic may run later on the executor, while reportErrorJson builds its tags and
        // enqueues the post now, so the two can finish in either order.
        reportStatistic(context, eventName, baseTags);
        reportErrorJson(context, reportErrorInfo, extraMonitorTags);

    }

    public static void reportScEvent(String eventName, Map<String, Object> baseTags) {
        // 平台事件不上报 SC
        if (ReccePlatformEvent.platformEvents.contains(eventName)) {
            return;
        }
        // The event name is wrapped; for example, recce_platform_error becomes
        // b_pay_recce_platform_error_sc.
        String newEventName = "b_pay_" + eventName + "_sc";
        RecceReporter recceReporter = RecceConfig.reporter;
        // With no reporter configured, both this method and sendRaptorReport drop the event
        // silently.
        if (recceReporter != null) {
            recceReporter.reportLx("SC", "c_pay_neo", newEventName, "", baseTags);
        }
    }

    public static void sendRaptorReport(String eventName, Map<String, Object> baseTags, List<Float> valueList) {
        RecceReporter recceReporter = RecceConfig.reporter;
        if (recceReporter != null) {
            recceReporter.reportRaptor(eventName, baseTags, valueList);
        }
    }

    /**
     * Context tags are added only for a non-null context, while device, app and user tags are
     * always added, so a null context still yields a usable map. Custom tags go in first and are
     * overwritten by any built tag with the same key.
     */
    public static Map<String, Object> buildTags(RecceContextCompat context) {
        Map<String, Object> tags = new HashMap<>();

        if (context != null) {
            if (context.customTagsProvider != null)
                tags.putAll(context.customTagsProvider.getCustomStatisticsTags());

            HostRunData hostRunData = context.getHostRunData();
            if (hostRunData != null) {
                tags.put("bundle_name", TextUtils.isEmpty(hostRunData.getBundleName()) ? "" : hostRunData.getBundleName());
                tags.put("wasm_version", TextUtils.isEmpty(hostRunData.getBundleVersion()) ? "" : hostRunData.getBundleVersion());
                tags.put("biz", TextUtils.isEmpty(hostRunData.getHost()) ? "" : hostRunData.getHost());
                tags.put("component", TextUtils.isEmpty(hostRunData.getComponent()) ? "" : hostRunData.getComponent());
            }

            tags.put("container", TextUtils.isEmpty(context.containerName) ? "" : context.containerName);
            tags.put("isTTI", context.ttiData.getTtiStatus() == TTIData.TTIStatus.Reported);
            tags.put("onBackground", context.isPaused);
            tags.put("isPreload", context.isDestroyed);
            // direction is RTL only when cachedFlagR is a non-null true; null or false give LTR.
            tags.put("direction", (context.cachedFlagR != null && context.cachedFlagR) ? "RTL" : "LTR");
            tags.put("hasShown", !context.isDestroyed || context.hasRendered);
            tags.put("isHostRunOnUIThread", context.isReady);
            tags.put("recce_session_id", context.sessionId);
        }

        tags.put("nb_platform", "android");
        tags.put("platform_version", String.valueOf(Build.VERSION.SDK_INT));
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        StringBuilder abiStringBuilder = new StringBuilder();
        // Joins the ABIs with commas and no trailing comma, so arm64-v8a and armeabi-v7a give
        // arm64-v8a,armeabi-v7a; a null array gives an empty string.
        if (supportedAbis != null) {
            for (int i = 0; i < supportedAbis.length; i++) {
                abiStringBuilder.append(supportedAbis[i]);
                if (i != supportedAbis.length - 1) {
                    abiStringBuilder.append(",");
                }
            }
        }
        tags.put("cpu_abi", abiStringBuilder.toString());
        tags.put("app_name", TextUtils.isEmpty(RecceConfig.getAppName()) ? "" : RecceConfig.getAppName());
        tags.put("app_version", TextUtils.isEmpty(RecceConfig.getAppVersion()) ? "" : RecceConfig.getAppVersion());
        tags.put("debug", AppUtils.isDebuggable(RecceConfig.getContext()));
        // With no appEnvProvider, flavor and channel hold the literal text AppEnvProvider is null;
        // with a provider that returns null or empty, they hold an empty string.
        tags.put("flavor",
                TextUtils.isEmpty(RecceConfig.appEnvProvider != null ? RecceConfig.appEnvProvider.getAppFlavor() : "AppEnvProvider is null")
                        ? "" : RecceConfig.appEnvProvider != null ? RecceConfig.appEnvProvider.getAppFlavor() : "AppEnvProvider is null");
        tags.put("channel",
                TextUtils.isEmpty(RecceConfig.appEnvProvider != null ? RecceConfig.appEnvProvider.getAppChannel() : "AppEnvProvider is null")
                        ? "" : RecceConfig.appEnvProvider != null ? RecceConfig.appEnvProvider.getAppChannel() : "AppEnvProvider is null");
        tags.put("uuid", TextUtils.isEmpty(RecceConfig.getUuid()) ? "" : RecceConfig.getUuid());
        tags.put("isDevMode", false);
        tags.put("app_abi", ProcessUtils.is64Bit() ? "64" : "32");
        tags.put("technology_log_version", "9.6.0");
        tags.put("recce_version", "1.26.0.7");
        // user_id is empty both when the provider is missing and when it returns no id, unlike
        // flavor and channel above.
        tags.put("user_id", RecceConfig.appEnvProvider == null ? "" : TextUtils.isEmpty(RecceConfig.appEnvProvider.getUserId()) ? "" : RecceConfig.appEnvProvider.getUserId());
        return tags;
    }
    public static void reportPlatformError(RecceContextCompat context, String errorName, @Nullable String errorMessage) {
        // Reports a platform error both as a recce_platform_error statistic and as a JSON error
        // post.
        HashMap<String, Object> baseTags = new HashMap<>();
        baseTags.put("error_name", errorName);
        if (errorMessage != null) {
            // Only the tag is truncated, to the first 200 characters (a 350-character message
            // keeps indices 0 to 199); the ReportErrorInfo below receives the full message, which
            // may be null.
            baseTags.put("error_message",
                    errorMessage.length() > 200 ? errorMessage.substring(0, 200) : errorMessage);
        }
        reportStatistic(context, "recce_platform_error", baseTags);
        ReportErrorInfo errorInfo = new ReportErrorInfo(
                1, 1, 2,
                "YOUR_PLATFORM_PROJECT_ID", "1.26.0.7", errorName, errorMessage
        );
        // An empty map is passed, so dynamicMetric holds only the buildTags entries.
        reportErrorJson(context, errorInfo, new HashMap<>());
    }
}
