/*
 * Base of a bridge command: a subclass supplies an action name and a handle method, and execute
 * wraps handle with logging, option parsing, error mapping and statistics reporting. Results carry
 * code, message, options and data. Code 201 means the command will answer later through
 * notifySuccess, which needs a callback. execute stores the options, callback, container and start
 * time on the instance, so notifySuccess, addOption and report depend on an earlier execute call
 * on the same instance. notifySuccess delivers on the main thread.
 */
package com.meituan.android.neohybrid.protocol.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.context.AppContext;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.services.LoggerService;
import com.meituan.android.neohybrid.protocol.services.StatisticService;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Neo桥接交互抽象协议接口类
 */
public abstract class NeoBridge {

    /**
     * Parsed from the options string in execute and embedded in every buildResult output; it is
     * null until execute runs, so addOption needs execute to have run first.
     */
    public JsonObject options;

    /**
     * Set in execute; null marks a synchronous call, in which a 201 result is rejected and
     * notifySuccess does nothing.
     */
    public Callback callback;

    /**
     * Held weakly so a pending async command does not keep the container reachable; notifySuccess
     * drops its result once the reference is cleared.
     */
    public WeakReference<ContainerContext> containerRef;

    // 开始时间
    public long startTime = 0;


    //主线程handler,全局共享
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 执行子线程中需要在主线程中执行的任务
     */
    public static void runOnMainThread(Runnable runnable) {
        // Runs the task inline when already on the main looper, so main-thread callers see its
        // effect before this returns; otherwise queues it on the shared handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 桥接协议通信action标识符
     */
    @NonNull
    public abstract String getAction();

    /**
     * Neo桥接命令的具体处理过程
     */
    @Nullable
    public abstract JsonObject handle(ContainerContext context, JsonObject params);

    /**
     * 调用各种类型的桥接通信方式的方法，包括同步、异步回调
     */
    /** execute, with the result as UTF-8 JSON bytes (for the Recce custom APIs). */
    public final byte[] execute2(@NonNull ContainerContext containerContext, String options, String data, Callback callback) {
        // Serializes execute's result to UTF-8 JSON text; a null result stays null.
        JsonObject result = execute(containerContext, options, data, callback);
        return result == null ? null : result.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Nullable
    @WorkerThread
    public final JsonObject execute(@NonNull ContainerContext containerContext, String options, String data, Callback callback) {
        containerContext.getAppContext().getServiceManager().getLoggerService().log("Neo桥-开始调用:" + getAction() + " | " + options + " | " + data);

        // startTime is set before the start report so that later reports can compute a duration;
        // report adds a duration only when startTime > 0.
        startTime = System.currentTimeMillis();
        this.containerRef = new WeakReference<>(containerContext);
        report(containerContext, REPORT_START, "");
        this.options = GsonProvider.a().fromJson(options, JsonObject.class);
        // If parsing yields null, an empty object is used so that addOption and buildResult have
        // options to write to.
        if (this.options == null) {
            this.options = new JsonObject();
        }
        this.callback = callback;
        JsonObject result = null;
        // Any exception from handle is logged and treated like a null result, which becomes a 500
        // Internal Server Error below.
        try {
            result = handle(containerContext, new Gson().fromJson(data, JsonObject.class));
        } catch (Exception e) {
            containerContext.getAppContext().getServiceManager().getLoggerService().log(this.getClass().getSimpleName() + "e:" + e.toString());
        }
        if (result == null) {
            result = buildResult(500, "Internal Server Error", null);
        }

        // 该桥接命令为同步命令，但却在具体命令中使用异步返回协议
        if (callback == null && 201 == result.get("code").getAsInt()) {
            // For example, handle returning code 201 with no callback yields code 400 Bad Request
            // instead of a pending result.
            result = buildResult(400, "Bad Request", null);
        }

        //recce的异步桥接
        if (callback != null && 201 != result.get("code").getAsInt() && "recce".equals(containerContext.getContainerKernel().getKernel())) {
            report(containerContext, REPORT_SUCCESS, "async");
            callback.success(result);
            return result;
        }

        // A 201 result is returned without a success report; that report comes later from
        // notifySuccess as async.
        if (201 != result.get("code").getAsInt()) {
            report(containerContext, REPORT_SUCCESS, "sync");
        }

        return result;
    }


    /**
     * Values for report's messageType; each one selects the pair of keys used for statistics and
     * logging.
     */
    private static final String REPORT_START = "start";
    private static final String REPORT_SUCCESS = "succ";
    private static final String REPORT_FAIL = "fail";

    /**
     * 桥接数据上报
     */
    public final void report(ContainerContext context, String messageType, String callType) {
        // Reporting is skipped silently when the app context, statistic service or logger service
        // is missing.
        AppContext appContext = context.getAppContext();
        if (appContext == null) return;
        StatisticService statisticService = appContext.getServiceManager().getStatisticService();
        LoggerService loggerService = appContext.getServiceManager().getLoggerService();
        if (statisticService == null || loggerService == null) return;
        String raptorKey = "";
        String autoKey = "";
        // An unknown messageType leaves both keys empty but still reports.
        switch (messageType) {
            case REPORT_START:
                raptorKey = "b_pay_neo_bridge_start_sc";
                autoKey = "neo_bridge_start";
                break;
            case REPORT_SUCCESS:
                raptorKey = "b_pay_neo_bridge_succ_sc";
                autoKey = "neo_bridge_succ";
                break;
            case REPORT_FAIL:
                raptorKey = "b_pay_neo_bridge_fail_sc";
                autoKey = "neo_bridge_fail";
                break;
        }

        // Elapsed milliseconds since execute started; for example, startTime 1000 and a current
        // time of 1250 give [250.0]. The list stays empty while startTime is 0.
        List<Float> values = new ArrayList<>();
        if (startTime > 0) {
            values.add((float) (System.currentTimeMillis() - startTime));
        }

        JsonObject params = new JsonObject();
        params.addProperty("action", this.getAction());
        params.addProperty("method", callType);
        statisticService.reportRaptor(context, autoKey, params, values);


        // 接收字段有action,method,以及总耗时ms
        JsonObject lxParams = new JsonObject();
        lxParams.addProperty("action", this.getAction());
        lxParams.addProperty("method", callType);
        if (startTime > 0) {
            lxParams.addProperty("duration", System.currentTimeMillis() - startTime);
        }
        loggerService.log(raptorKey + lxParams.toString(), "BRIDGE");
    }

    /**
     * 同步返回协议命令处理完成后的反馈
     */
    public final JsonObject buildResult(int statusCode, String message, JsonObject data) {
        // For example, buildResult(200, null, null) gives code 200, message "", the current
        // options and an empty data object.
        JsonObject result = new JsonObject();
        result.addProperty("code", statusCode);
        result.addProperty("message", message == null ? "" : message);
        result.add("options", options);
        result.add("data", data == null ? new JsonObject() : data);
        return result;
    }

    /**
     * 添加回调协议的选项内容
     */
    public final void addOption(String key, @Nullable Object value) {
        // Empty keys and null values are ignored; JSON elements are added as they are, primitive
        // wrappers as JSON primitives, and anything else by its toString.
        if (TextUtils.isEmpty(key) || value == null) return;
        if (value instanceof JsonElement) {
            options.add(key, (JsonElement) value);
        } else if (value instanceof String) {
            options.addProperty(key, (String) value);
        } else if (value instanceof Boolean) {
            options.addProperty(key, (Boolean) value);
        } else if (value instanceof Number) {
            options.addProperty(key, (Number) value);
        } else if (value instanceof Character) {
            options.addProperty(key, (Character) value);
        } else {
            options.addProperty(key, value.toString());
        }
    }

    /**
     * 异步回调协议的成功端桥接协议
     */
    public final void notifySuccess(final int statusCode, final String message, final JsonObject data) {
        // Off the main thread, the call re-posts itself as a type-0 BridgeRunnable, which calls
        // this method again on the main thread with the same arguments.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnMainThread(new BridgeRunnable(this, statusCode, message, data, 0));
            return;
        }

        if (callback == null) return;
        // Results are delivered only while the container and its activity exist and the activity
        // is neither finishing nor destroyed; otherwise they are dropped without a report.
        if (containerRef != null && containerRef.get() != null && containerRef.get().getActivity() != null
                && !(containerRef.get().getActivity().isFinishing() || containerRef.get().getActivity().isDestroyed())) {
            report(containerRef.get(), REPORT_SUCCESS, "async");
            callback.success(buildResult(statusCode, message, data));
        }
    }

    /**
     * 异步回调协议执行后的同步反馈接口类
     */
    public interface Callback {
        /**
         * Receives the final result JSON: either a finished recce result from execute or a later
         * notifySuccess result.
         */
        public void success(JsonObject kw);
    }

}
