/*
 * Performs one network pull of a project's config and reports its start, success or failure. Each
 * instance takes a unique request id from a shared counter. startPull builds the request with this
 * instance as a weakly held callback, and the outcome arrives through onRequestSuccess or
 * onRequestFail. Those methods report the timing and forward the result to observer. The static
 * pullers map keeps the instance reachable until onRequestFinal removes it.
 */
package com.meituan.android.paykeqing.core.action;

import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.paykeqing.KQEnvManager;
import com.meituan.android.paykeqing.KQReporter;
import com.meituan.android.paykeqing.request.KQRequestCallback;
import com.meituan.android.paykeqing.request.KQRetrofitService;
import com.meituan.android.paykeqing.request.ResponseExtras;
import com.meituan.android.paykeqing.utils.AppStatusUtils;
import com.meituan.android.paykeqing.utils.IdCreator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

/**
 * 拉取数据
 */
public final class KQPuller implements KQRequestCallback {
    /**
     * Holds live pullers keyed by requestId. The request service holds its callback only through a
     * WeakReference, so this map is what keeps an in-flight puller reachable.
     */
    public static final HashMap<Integer, KQPuller> pullers = new HashMap<>();

    /**
     * 请求id
     */
    public int requestId;
    /**
     * 工程id
     */
    public String projectId;
    /**
     * 请求参数
     */
    public HashMap<String, Object> params;
    /**
     * 上报参数
     */
    public Map<String, Object> reportParams;
    /**
     * 拉取结果回调监听
     */
    public Subscriber<KQPullResult> observer;
    /**
     * 开始拉取的时间
     */
    public long startTime;

    static {
        // Seeds the shared counter once, so the first puller gets id 2748, the next 2749, and so
        // on.
        if (IdCreator.idMap.get("kqPuller") == null) {
            IdCreator.idMap.put("kqPuller", new AtomicInteger(2748));
        }
    }

    /**
     * Takes the counter stored in IdCreator.idMap so ids stay unique across instances.
     * getAndIncrement is atomic, so two constructions never receive the same id.
     */
    public KQPuller() {
        // 取出请求id计数器
        AtomicInteger counter = (AtomicInteger) IdCreator.idMap.get("kqPuller");
        if (counter == null) {
            synchronized (IdCreator.class) {
                if (counter == null) {
                    counter = new AtomicInteger(2748);
                }
            }
        }
        requestId = counter.getAndIncrement();
        params = new HashMap<>();
        reportParams = new HashMap<>();
    }

    /**
     * 开始拉取指定工程id的数据
     */
    public void startPull() {
        // This block emits nothing to the subscriber; the result is pushed to the same observer
        // later by the request callbacks.
        Observable.<KQPullResult>create(asyncResult -> {
            // Debug mode targets the test entry of the config module; otherwise the prod entry is
            // used.
            String path = KQEnvManager.isDebugMode() ? "/horn/v1/modules/keqing_config_entry/test"
                    : "/horn/v1/modules/keqing_config_entry/prod";
            KQRetrofitService.Builder builder = new KQRetrofitService.Builder();
            // Registers this puller as the callback and passes requestId as requestCode, which the
            // callbacks receive back.
            builder.service.callbackRef = new WeakReference<>(this);
            KQRetrofitService service = builder.service;
            service.path = path;
            service.requestCode = requestId;
            if (this.params != null) {
                if (service.params == null) {
                    service.params = new HashMap<>();
                }
                // Copies the caller-supplied request parameters into the service before build is
                // called.
                builder.service.params.putAll((Map) this.params);
            }
            builder.build();
            if (reportParams == null) {
                reportParams = new HashMap<>();
            }
            reportParams.put("request_scenario", getRequestScenario());
            // Set at the start so that onRequestSuccess and onRequestFail can compute the request
            // duration.
            startTime = System.currentTimeMillis();
            CatUtils.report("kq_request_start", KQReporter.buildBaseParams(projectId, reportParams),
                    null);
            LoganUtils.logWithParams("刻晴请求开始", KQReporter.buildFullParams(projectId, reportParams),
                    LoganUtils.networkTags);
        }).subscribe(observer);
    }

    @Override
    public void onRequestSuccess(int requestCode, Object object, ResponseExtras extras) {
        String content = (String) object;
        if (reportParams == null) {
            reportParams = new HashMap<>();
        }
        reportParams.put("request_scenario", getRequestScenario());
        // Duration in milliseconds, or "-1" if startPull never set startTime; with startTime 1000
        // and now 1350 this is "350".
        reportParams.put("duration",
                startTime == 0 ? "-1" : String.valueOf(System.currentTimeMillis() - startTime));
        CatUtils.report("kq_request_success", KQReporter.buildBaseParams(projectId, reportParams), null);
        LoganUtils.logWithParams("刻晴请求成功", KQReporter.buildFullParams(projectId, reportParams), LoganUtils.networkTags);
        // Delivers one result, then completes and unsubscribes, so the observer receives nothing
        // further from this puller.
        if (observer != null) {
            observer.onNext(KQPullResult.create(content, extras.getServerDate()));
            observer.onCompleted();
            observer.unsubscribe();
        }
    }

    @Override
    public void onRequestFail(int requestCode, Exception exception) {
        if (reportParams == null) {
            reportParams = new HashMap<>();
        }
        String requestScenario = getRequestScenario();
        // A null exception is recorded as "unknown".
        reportParams.put("errorMessage", exception == null ? "unknown" : exception.getMessage());
        reportParams.put("request_scenario", requestScenario);
        reportParams.put("duration",
                startTime == 0 ? "-1" : String.valueOf(System.currentTimeMillis() - startTime));
        CatUtils.report("kq_request_fail", KQReporter.buildBaseParams(projectId, reportParams),
                null);
        // Failures always go to CAT, but they are written to the Logan log only while the app is
        // in the foreground.
        if (TextUtils.equals(requestScenario, "foreground")) {
            LoganUtils.logWithParams("刻晴请求失败", KQReporter.buildFullParams(projectId, reportParams),
                    LoganUtils.networkErrorTags);
        }
        if (observer == null) {
            return;
        }
        observer.onError(exception);
        observer.unsubscribe();
    }

    @Override
    public void onRequestFinal(int requestCode) {
        // Drops the strong reference held in pullers, after which the weakly held puller can be
        // collected.
        pullers.remove(requestId);
    }

    /**
     * Reads the foreground flag each time it is called, so the start, success and failure reports
     * can show different scenarios if the app changes state during a request.
     */
    public static String getRequestScenario() {
        return AppStatusUtils.inForeground ? "foreground" : "background";
    }

    /**
     * The puller, with its fresh request id, is created as soon as the builder is constructed.
     */
    public static class Builder {
        public KQPuller puller = new KQPuller();
    }
}
