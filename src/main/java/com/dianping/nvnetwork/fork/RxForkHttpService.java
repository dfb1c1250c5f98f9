/*
 * Routes each outgoing request to one of three shared RxJava services: a default HTTP service, or
 * a failover service built over the tunnel service. In the main process, when the request listener
 * is enabled and has returned control info, it can also hold requests back by priority. Once
 * setMaxConcurrentRequests has turned flow control on, requests below VeryHigh are parked in a
 * priority queue, and their subscribers are stored by request id. processNextRequest later takes a
 * semaphore permit and polls the queue, or a scheduled task dispatches requests that waited too
 * long. executeRequest then runs the chosen service and forwards the outcome to the stored
 * subscriber.
 */
package com.dianping.nvnetwork.fork;

import android.content.Context;
import android.os.Build;

import com.dianping.monitor.impl.BaseMonitorService;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.InnerStatusHelper;
import com.dianping.nvnetwork.NVDelaySwitchChangeHelper;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVGlobalConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.debug.NVDebugEvent;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.failover.RxFailoverHttpService;
import com.dianping.nvnetwork.http.RxHttpService;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.dianping.nvnetwork.shark.monitor.TNNetMonitor;
import com.dianping.nvnetwork.shark.monitor.util.CategoryUtil;
import com.dianping.nvnetwork.tunnel2.RxForkTunnelService;
import com.dianping.nvnetwork.util.Log;
import com.dianping.nvnetwork.util.TraceIdManager;
import com.dianping.nvnetwork.util.UtilTool;
import com.dianping.nvtunnelkit.core.ExecutorTask;
import com.dianping.nvtunnelkit.logger.Logger;
import com.dianping.nvtunnelkit.utils.ProcessUtil;
import com.meituan.mquic.base.probe.ProbeConfig;
import com.meituan.mquic.base.probe.ProbeStatusProvider;
import com.meituan.mquic.base.util.NetMonitorLog;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.IRequestListener;
import com.sankuai.meituan.common.net.request.RequestControlInfo;
import com.sankuai.meituan.common.net.request.RequestInfo;
import com.sankuai.meituan.common.net.request.RequestListenerService;
import com.sankuai.meituan.common.net.request.RequestPriority;
import com.sankuai.meituan.mquic.MQuicManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * RxJava版本的外层请求服务
 */
public class RxForkHttpService implements RxHttpService {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public volatile static RxForkHttpService instance = null;

    /**
     * Shared by every instance, and each is created only by the first constructor that finds it
     * null. In a child process without childProcessTunnelEnabled, tunnel and failover stay null,
     * and selectService then always returns defaultService.
     */
    public static RxDefaultHttpService defaultService = null;
    public static RxForkTunnelService tunnelService = null;
    public static RxFailoverHttpService failoverService = null;
    /**
     * Fixed at construction. It decides whether exec applies flow control at all, and which quic
     * and host lists selectService consults.
     */
    public final boolean mainProcess;

    /**
     * Holds only requests parked by flow control, ordered by RequestPriorityComparators.PRIORITY.
     * The capacity of 40 is an initial size; a PriorityBlockingQueue grows without bound.
     */
    public final PriorityBlockingQueue<Request> requestQueue =
            new PriorityBlockingQueue<>(40, RequestPriorityComparators.PRIORITY);

    // 用于保存请求ID到Subscriber的映射
    public final ConcurrentHashMap subscriberMap = new ConcurrentHashMap();

    // Set to track requests that have acquired a semaphore permit but not yet released it
    public final Set<String> pendingReqIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

    // 是否已经流控
    public final AtomicBoolean concurrencyControlled = new AtomicBoolean(false);

    // 最大并发数
    public volatile int maxConcurrent;

    // 线程池，用来处理异常队头请求
    public volatile ScheduledExecutorService scheduler;

    /**
     * Ensures only one polling task is scheduled at a time. The task sets it back to false when it
     * shuts the scheduler down, so a later permit timeout can start a new one.
     */
    public final AtomicBoolean schedulerStarted = new AtomicBoolean(false);

    // 定时轮询，发现队列为空的次数
    public volatile AtomicInteger idleRounds = new AtomicInteger(0);

    // 并发请求控制信号量
    public volatile Semaphore concurrencySemaphore;

    /**
     * Double-checked locking. The instance is built with the application context, so the caller's
     * Context is not retained.
     */
    public static RxForkHttpService getInstance(Context context) {
        if (instance == null) {
            synchronized (RxForkHttpService.class) {
                if (instance == null) {
                    instance = new RxForkHttpService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * maxConcurrent starts at 4, but concurrencySemaphore stays null and concurrencyControlled
     * stays false until setMaxConcurrentRequests is called, so no request is queued before then.
     */
    public RxForkHttpService(Context context) {
        Context applicationContext = context.getApplicationContext();

        // Because these are static and guarded by null checks, a second constructed instance
        // reuses the services of the first.
        if (defaultService == null)
            defaultService = new RxDefaultHttpService();

        mainProcess = ProcessUtil.isMainProcess(applicationContext);
        // The failover service wraps the tunnel service, so it is created under the same condition
        // and after it.
        if (tunnelService == null && (mainProcess || NVGlobalConfig.getInstance().childProcessTunnelEnabled))
            tunnelService = new RxForkTunnelService(applicationContext);

        if (failoverService == null && (mainProcess || NVGlobalConfig.getInstance().childProcessTunnelEnabled))
            failoverService = new RxFailoverHttpService(defaultService, tunnelService);

        // 初始化默认并发请求数
        this.maxConcurrent = 4;
    }

    /**
     * Two paths. A throttled request returns a deferred Observable that only queues on subscribe.
     * Every other request goes straight to the service picked by selectService.
     */
    @Override
    public final Observable<Response> exec(final Request request) {
        try {
            // The listener is asked for control info on every request in every process, even
            // though only the main process acts on the result.
            RequestInfo requestInfo = new RequestInfo(request.url(), request.reqId());
            IRequestListener listener = RequestListenerService.getListener();
            RequestControlInfo controlInfo = null;
            if (listener != null) {
                controlInfo = listener.willStartRequest(requestInfo, "shark");
            }
            // Flow control applies only in the main process, only when the listener is enabled,
            // and only with non-null control info. Without any of these the request runs
            // immediately.
            if (mainProcess) {
                IRequestListener enableListener = RequestListenerService.getListener();
                if (enableListener != null && enableListener.isEnable() && controlInfo != null) {
                    // 设置当前请求的优先级
                    request.setPriority(controlInfo.priority.value);
                    // 根据请求优先级和当前并发情况决定处理方式
                    if (concurrencyControlled.get() && controlInfo.priority != RequestPriority.VeryHigh) {
                        // 需要流控制，将请求加入队列，等待获取许可
                        return Observable.create(new Observable.OnSubscribe() {
                            // Nothing is queued until the Observable is subscribed, so an
                            // unsubscribed Observable never occupies a queue slot.
                            @Override
                            public void call(final Object objSubscriber) {
                                Subscriber subscriber = (Subscriber) objSubscriber;
                                // The wait start is stamped before the request is offered, because
                                // dispatchTimedOutRequest may read it as soon as the request
                                // becomes the queue head.
                                request._internalSetWaitStartTime(System.currentTimeMillis());

                                // 保存Subscriber，等待后续消费
                                subscriberMap.put(request.reqId(), subscriber);
                                // 将请求加入优先级队列
                                requestQueue.offer(request);
                                Logger.info("RxForkHttpService", "request: " + request.reqId() +
                                        " \u8fdb\u5165\u961f\u5217\uff08" + requestQueue.size() +
                                        "\u4e2a\uff09, \u8bf7\u6c42\u4f18\u5148\u7ea7:" + request.getPriority() +
                                        ", url:" + request.url());
                                // 处理队列中的下一个请求
                                processNextRequest();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Any exception on the control path is logged, and the request falls through to
            // immediate, unthrottled execution below.
            Logan.w("exec with request control exception, req:" + request.reqId() +
                    ", msg:" + e.getMessage(), 4);
        }

        Observable<Response> observable;
        try {
            // A body without Content-Type fails hard in debug builds. AssertionError is not an
            // Exception, so it escapes the catch below and reaches the caller. Release builds fall
            // back to a form-encoded Content-Type.
            if (request.input() != null) {
                if (request.headers() == null || !hasContentTypeHeader(request.headers())) {
                    if (NVGlobal.debug()) {
                        Log.error("request body is not empty and must be set http header Content-Type");
                        throw new AssertionError("request body is not empty and must be set http header Content-Type");
                    } else {
                        request.addHeaders("Content-Type", "application/x-www-form-urlencoded");
                    }
                }
            }

            // 在创建Observable前生成traceId
            request.addHeaders("M-SHARK-TRACEID",
                    TraceIdManager.getInstance().generateTraceId());
            // selectService can throw, for example on a malformed URL. The catch below turns that
            // into an error Observable.
            RxHttpService selectService = selectService(request);
            // Only counts requests per route for debug events; routing is already decided.
            if (selectService instanceof RxFailoverHttpService) {
                // cip
                NVDebugEvent.post(
                        NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD, null);
            } else {
                // http
                NVDebugEvent.post(
                        NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD, null);
            }

            observable = selectService.exec(request);
        } catch (Exception e) {
            // Any Exception becomes Observable.error, so callers see the failure on subscription
            // rather than from exec itself.
            e.printStackTrace();
            observable = Observable.error(e);
        }
        return observable;
    }

    /**
     * 检查请求中是否包含 Content-Type header
     *
     * @param headers 请求头
     * @return 是否包含 Content-Type header
     */
    public final boolean hasContentTypeHeader(Map headers) {
        // Matches the key case-insensitively, so "content-type" also counts. Keys are cast to
        // String, so every key must be a String.
        if (headers == null) {
            return false;
        }

        for (Object o : headers.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (((String) entry.getKey()).equalsIgnoreCase("Content-Type")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 移除请求对应的Subscriber并通知错误
     */
    public final void onRequestError(String reqId, Throwable error) {
        // Removing before notifying makes repeated calls for the same reqId harmless: only the
        // first finds a subscriber. A subscriber that has already unsubscribed is dropped without
        // onError.
        Subscriber subscriber = (Subscriber) subscriberMap.remove(reqId);
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(error);
        }
    }

    /**
     * 处理请求结束，从队列中取出下一个请求执行
     */
    public final void processNextRequest() {
        // Called after each enqueue from exec, again from executeRequest's finally while flow
        // control is off, and as a delayed retry after an exception.
        try {
            // With flow control off, one request is polled and run with no permit.
            // executeRequest's finally then calls back here, so a backlog drains as a chain. For
            // example, three parked requests give three nested calls, and the fourth finds the
            // queue empty and returns.
            if (!concurrencyControlled.get()) {
                // 未流控，直接取出队列里第一个请求执行
                Request request = requestQueue.poll();
                if (request != null) {
                    Logger.debug("RxForkHttpService",
                            "\u5df2\u53d6\u6d88\u5e76\u53d1\u7ba1\u63a7\uff0c\u76f4\u63a5\u6267\u884c\u8bf7\u6c42\uff0curl:" + request.url());
                    executeRequest(request);
                }
                return;
            }
            // 检查队头请求是否超过最大等待时长，如果超过直接执行，如果队列已空，则不执行
            if (dispatchTimedOutRequest()) return;

            // 流控后，等到获取到请求执行权限后，再从队列中取出，这样保证高优先级的请求先执行
            // 尝试获取信号量（使用带超时的tryAcquire方法，最多等待100ms）
            if (concurrencySemaphore != null && concurrencySemaphore.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                Request request = requestQueue.poll();
                if (request != null) {
                    // 记录该请求已消费了一个信号量，等待释放
                    pendingReqIds.add(request.reqId());
                    executeRequest(request);
                } else {
                    // 队列已空，归还许可
                    concurrencySemaphore.release();
                }
            } else if (schedulerStarted.compareAndSet(false, true)) {
                // setMaxConcurrentRequests may already have created the executor. Otherwise it is
                // created here, or recreated after an idle shutdown nulled it.
                if (scheduler == null) {
                    scheduler = Jarvis.newSingleThreadScheduledExecutor("shark_priority_request_scheduler");
                }
                // 如果已经启动并发定时监控任务，不需要重复调用
                final int scheduleDelayMS = NVGlobalConfig.getInstance().queueScheduleInterval;
                final int maxRound = NVGlobalConfig.getInstance().queueMaxIdleRounds;
                // The first run is immediate, then each run starts scheduleDelayMS after the
                // previous one ends.
                scheduler.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.debug("RxForkHttpService", "shark_priority_request_scheduler, run....");
                            // 轮询队列，直到没有超时请求
                            if (requestQueue.size() > 0) {
                                idleRounds.set(0);
                                while (dispatchTimedOutRequest()) ;
                            } else if (idleRounds.incrementAndGet() >= maxRound) {
                                Logger.info("RxForkHttpService", "\u961f\u5217\u4e3a\u7a7a\uff0c\u8d85\u8fc7\u6700\u5927\u8f6e\u8be2\u6b21\u6570\uff0c\u7ed3\u675f\u5b9a\u65f6\u4efb\u52a1");
                                // Shutdown, then nulling the field, then clearing the flag. After
                                // this, the next permit timeout in processNextRequest builds a
                                // fresh executor.
                                scheduler.shutdown();
                                scheduler = null;
                                schedulerStarted.set(false);
                            }
                        } catch (Exception error1) {
                            // Exceptions are caught inside the run, because a
                            // ScheduledExecutorService suppresses all later runs of a periodic
                            // task once one run throws.
                            Logger.error("RxForkHttpService", "shark_priority_request_scheduler exception", error1);
                        }
                    }
                }, 0, scheduleDelayMS, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            // On failure, for example an interrupt during tryAcquire, the queue is checked again
            // after one second so parked requests are not left stranded.
            Logger.error("RxForkHttpService", "processNextRequest exception", e);
            ExecutorTask.instance.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    // 重新检查队列，确保流程正常，不会卡死
                    processNextRequest();
                }
            }, 1000L);
        }

    }

    /**
     * 检查队头请求是否超过最大等待时长，如果超过直接执行
     *
     * @return true: 表示有请求被调度执行
     * false: 表示队列为空或队头请求没有超时
     */
    public final boolean dispatchTimedOutRequest() {
        // The limit is re-read on every call. The condition short-circuits in order: a head must
        // exist, must have waited at least maxWaitTimeMS, and must be removed by this caller. For
        // example, with a wait start of 1000, now at 4000 and a limit of 3000, 3000 >= 3000, so
        // the request is dispatched.
        int maxWaitTimeMS = NVGlobalConfig.getInstance().maxQueueWaitTime;
        Request timeoutRequest = requestQueue.peek();
        long now;
        // remove returns false if another thread (the polling task or a request thread) took the
        // same head first, so the same request is never executed twice from here.
        if (timeoutRequest != null &&
                (now = System.currentTimeMillis()) - timeoutRequest.getWaitStartTime() >= maxWaitTimeMS &&
                requestQueue.remove(timeoutRequest)) {
            // Reporting is wrapped in catch Throwable, so a failure in the monitor (including a
            // monitor service that is not a BaseMonitorService) cannot stop the request from
            // running.
            try {
                long waitTime = now - timeoutRequest.getWaitStartTime();
                Logger.info("RxForkHttpService", "\u8bf7\u6c42\u8d85\u8fc7\u6700\u5927\u7b49\u5f85\u65f6\u95f4 (" + waitTime +
                        "ms)\uff0c\u76f4\u63a5\u6267\u884c\uff0creq:" + timeoutRequest.reqId());
                // 上报超时等待时长
                BaseMonitorService baseMonitorService =
                        (BaseMonitorService) NVGlobal.monitorService();
                baseMonitorService.pvShark(timeoutRequest.getWaitStartTime(),
                        "shark_request_wait_timeout", 0, 0, 0, 0,
                        0, 0, 0, (int) (waitTime), null, null, 100,
                        timeoutRequest.url(), null, timeoutRequest.method(), null, null, null,
                        null, null);
            } catch (Throwable ignored) {
            }
            // Runs outside the semaphore. The request is not added to pendingReqIds, so
            // releasePermit will not return a permit for it.
            executeRequest(timeoutRequest);
            return true;
        }
        return false;
    }

    /**
     * 执行请求
     */
    public final void executeRequest(final Request request) {
        // Shared by every path out of the queue: a permit grant, a timeout dispatch, or a drain
        // after flow control is switched off.
        try {
            // 排队结束，记录时间、计算等待时长
            request._internalSetWaitEndTime(System.currentTimeMillis());
            // Measured from the stamp set in exec's deferred subscribe, so it covers the full time
            // spent queued.
            long waitTime = request.getWaitEndTime() - request.getWaitStartTime();

            // queueWaitCount is the queue size after this request was removed, that is, how many
            // are still waiting.
            request.getPerfExtraMap().put("queueWaitTime",
                    String.valueOf(waitTime));
            request.getPerfExtraMap().put("queueWaitCount",
                    String.valueOf(requestQueue.size()));

            // The number of permits in use. For example, maxConcurrent 4 with 1 available gives 3.
            // A negative result is not recorded.
            int parallelReqCount = maxConcurrent - concurrencySemaphore.availablePermits();
            if (parallelReqCount >= 0) {
                // 记录并发请求数
                request.getPerfExtraMap().put("parallelReqCount",
                        String.valueOf(parallelReqCount));
            }

            // 如果请求有body且没有设置Content-Type，尝试自动添加
            if (request.input() != null) {
                // Parked requests returned from exec before its Content-Type and trace id steps,
                // so those steps run here instead, with the same debug and release behaviour.
                if (request.headers() == null || !hasContentTypeHeader(request.headers())) {
                    if (NVGlobal.debug()) {
                        Log.error("request body is not empty and must be set http header Content-Type");
                        throw new AssertionError("request body is not empty and must be set http header Content-Type");
                    } else {
                        request.addHeaders("Content-Type", "application/x-www-form-urlencoded");
                    }
                }
            }

            // 在创建Observable前生成traceId
            request.addHeaders("M-SHARK-TRACEID",
                    TraceIdManager.getInstance().generateTraceId());
            // Only in debug builds, since the message builds several strings on every dequeued
            // request.
            if (NVGlobal.debug()) {
                Logger.debug("RxForkHttpService", "\u5f00\u59cb\u6267\u884c, \u6392\u961f\u5f00\u59cb\u65f6\u95f4:" +
                        request.getWaitStartTime() + ", \u6392\u961f\u7ed3\u675f\u65f6\u95f4:" +
                        request.getWaitEndTime() + ", \u6392\u961f\u65f6\u95f4:" + waitTime +
                        "ms, \u961f\u5217\u7b49\u5f85\u8bf7\u6c42\u6570:" + requestQueue.size() +
                        ", \u5e76\u53d1\u8bf7\u6c42\u6570:" + parallelReqCount +
                        ", url:" + request.url());
            }
            Logger.info("RxForkHttpService", "\u8bf7\u6c42\u6392\u961f\u7ed3\u675f\uff0creq: " + request.reqId());
            // Routing is decided at execution time, so config changes made while the request
            // waited apply to it.
            RxHttpService selectService = selectService(request);
            if (selectService instanceof RxFailoverHttpService) {
                // cip
                NVDebugEvent.post(
                        NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD, null);
            } else {
                // http
                NVDebugEvent.post(
                        NVDebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD, null);
            }
            // doOnTerminate attaches a TerminateCleanupAction built from this service and the
            // request. In RxJava 1 it runs when the source completes or errors, before the
            // callbacks below.
            selectService.exec(request)
                    .doOnTerminate(new TerminateCleanupAction(RxForkHttpService.this, request))
                    .subscribe(new Action1<Response>() {
                        @Override
                        public void call(Response response) {
                            // Forwards the response and completes at once. If the service emitted
                            // a second response, the map entry would already be gone, so only the
                            // first reaches the caller.
                            String reqId = request.reqId();
                            Subscriber subscriber =
                                    (Subscriber) subscriberMap.get(reqId);
                            if (subscriber != null && !subscriber.isUnsubscribed()) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                            // Removed even when the subscriber has unsubscribed, so the map does
                            // not keep it.
                            subscriberMap.remove(reqId);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            // Errors take the same removal-then-notify path as exceptions, so the
                            // subscriber is notified at most once.
                            onRequestError(request.reqId(), error);
                        }
                    });
        } catch (Exception e) {
            // Synchronous failures release the permit first, and only if this request holds one,
            // then fail the stored subscriber.
            releasePermit(request.reqId());
            onRequestError(request.reqId(), e);
            Logger.error("RxForkHttpService", "executeRequest, req:" +
                    request.reqId() + ", exception", e);
        } finally {
            // Runs after success or failure alike. While flow control is off this continues the
            // drain chain described in processNextRequest. While it is on, the next request is
            // pulled by later processNextRequest calls.
            if (!concurrencyControlled.get()) {
                // 未流控，直接取下一个请求执行
                Logger.debug("RxForkHttpService",
                        "\u5df2\u53d6\u6d88\u5e76\u53d1\u7ba1\u63a7\uff0c\u76f4\u63a5\u53d6\u961f\u5217\u4e0b\u4e00\u4e2a\u8bf7\u6c42");
                processNextRequest();
            }
        }
    }

    /**
     * 根据请求获取合适的服务
     */
    public final RxHttpService selectService(Request request) throws Exception {
        // The rules below are tried in order, and the first that returns decides the route.
        // Without the tunnel or failover services, or when the request forces HTTP, nothing else
        // is checked.
        if (tunnelService == null || failoverService == null || request.forceHttpTunnel()) {
            RxForkHttpMonitor.report(request, "4", "*");
            return defaultService;
        }

        String urlStr = request.url();
        // MalformedURLException propagates to the caller. exec turns it into an error Observable,
        // and executeRequest fails the stored subscriber.
        URL url = new URL(request.url());
        String path = url.getPath();
        String host = url.getHost();
        NVGlobalConfig config = NVGlobalConfig.getInstance();
        // Lists are keyed by host plus path without scheme or query. For example, host "h" and
        // path "/p" give "h/p".
        String hostPath = host + path;
        // 请求体，后面判断大小用
        InputStream inputStream = request.input();
        String matchRule = null;
        // matchRule is only passed to RxForkHttpMonitor.report. "*" takes precedence over an exact
        // hostPath, and it stays null when neither is listed.
        HashSet requestHosts = config.monitorRules;
        if (requestHosts != null && requestHosts.size() > 0) {
            if (requestHosts.contains("*")) {
                matchRule = "*";
            } else if (requestHosts.contains(hostPath)) {
                matchRule = hostPath;
            }
        }

        if (request.getPriority() > 0) {
            // 请求优先级记录
            request.getPerfExtraMap().put("priority",
                    String.valueOf(request.getPriority()));
        }

        // abTag记录
        request.getPerfExtraMap().put("abTag",
                config.abTag);

        // 获取网络信号
        NetMonitorStatus tunnelNetStatus = NetStatusProvider.getInstance().status;

        // The same status is read again below when bad-network gating decides on QUIC.
        request.getPerfExtraMap().put("netStatus", "" + tunnelNetStatus.value);

        int dataLength = 0;
        if (inputStream != null) {
            // available() is the stream's estimate of the bytes readable without blocking. It
            // drives the QUIC and tunnel body-size limits below.
            dataLength = inputStream.available();
        }
        // Sets the refused flag only. It does not change which service is chosen here.
        HashSet refused = config.refusedHostPaths;
        if (refused != null && refused.size() > 0 && refused.contains(hostPath)) {
            // 配置为refused网络请求
            request.setIsRefused(true);
        }

        // A path suffix match sends the request to default HTTP before the TCP-only, child-process
        // and QUIC rules are even considered.
        ArrayList urlForceHttp = config.forceHttpSuffixes;
        if (urlForceHttp != null && urlForceHttp.size() > 0) {
            for (String suffix : (ArrayList<String>) urlForceHttp) {
                if (path != null && path.endsWith(suffix)) {
                    RxForkHttpMonitor.report(request, "2", matchRule);
                    return defaultService;
                }
            }
        }

        // TCP-only host paths skip the child-process, QUIC and body-size checks and go through
        // mode 2, which picks failoverService unless the tunnel is closed.
        HashSet onlyIPList = config.onlyTcpHostPaths;
        if (onlyIPList != null && onlyIPList.size() > 0 && onlyIPList.contains(hostPath)) {
            // 特殊请求，直接走cip通道
            request.setIsOnlyTcp(true);
            return selectServiceByMode(request, 2, matchRule);
        }
        HashSet failover = config.failoverHostPaths;
        if (failover != null && failover.size() > 0 && failover.contains(hostPath)) {
            // 是failover的
            request.setIsFailOver(true);
            request.setIsPostFailOver(true);
        }
        // Checked after the failover list, so a hostPath in both lists ends with both flags false.
        HashSet noFailover = config.noFailoverHostPaths;
        if (noFailover != null && noFailover.size() > 0 && noFailover.contains(hostPath)) {
            // 是no failover的
            request.setIsFailOver(false);
            request.setIsPostFailOver(false);
        }

        // 非主进程，只有配置过的host才走tunnel
        if (!mainProcess) {
            // In a child process, only hosts in childProcessHosts (or "*") go on. A missing or
            // empty list sends every request to default HTTP. Unlike the other lists, this one is
            // keyed by host, not hostPath.
            HashSet childProcess = config.childProcessHosts;
            if (childProcess != null && childProcess.size() > 0) {
                if (!childProcess.contains("*") && !childProcess.contains(host)) {
                    //不在子进程的开启列表就返回后续用default
                    RxForkHttpMonitor.report(request, "4", matchRule);
                    return defaultService;
                }
            } else {
                // 子进程未配置的不开启
                RxForkHttpMonitor.report(request, "4", matchRule);
                return defaultService;
            }
        }

        // A debug override. HTTPS still goes through selectServiceByConfig, which honours the same
        // forced mode, while plain HTTP uses the forced mode directly. Either way the QUIC and
        // size rules below are skipped.
        if (NVGlobal.debug() && NVGlobal.forceTunnel() != -1) {
            int forceTunnel = NVGlobal.forceTunnel();
            Log.debug("force select nioTunnel :" + (forceTunnel == 2 ? "cip"
                    : (forceTunnel == 3 ? "http"
                    : (forceTunnel == 4 ? "wns" : "?"))));
            if (UtilTool.isHttpsUrl(urlStr)) {
                // https 请求按配置选择
                return selectServiceByConfig(request, hostPath, matchRule);
            } else {
                return selectServiceByMode(request, NVGlobal.forceTunnel(), matchRule);
            }
        }

        HashSet httpsOnly = config.defaultHttpHostPaths;
        // These host paths stay on default HTTP unless the tunnel mode is 3.
        if (httpsOnly != null && config.getTunnelMode() != 3) {
            if (httpsOnly.contains(hostPath)) {
                RxForkHttpMonitor.report(request, "5", matchRule);
                return defaultService;
            }
        }

        HashSet specialRequest = config.forceFailoverHostPaths;
        // Forced-failover host paths apply only while the tunnel is open and the mode is not 2.
        // HTTPS requests must also pass the same whitelist and enable checks used in
        // selectServiceByConfig, while plain HTTP goes to failover directly.
        if (failoverService != null && !NVDelaySwitchChangeHelper.tunnelClosed) {
            if (config.getTunnelMode() != 2 && specialRequest != null) {
                if (specialRequest.contains(hostPath)) {
                    if (UtilTool.isHttpsUrl(urlStr)) {
                        NVGlobalConfig tunnelConfig = NVGlobalConfig.getInstance();
                        List<String> tunnelWhiteList = tunnelConfig.tunnelWhiteList;
                        if (!(tunnelWhiteList != null
                                && (tunnelWhiteList.contains(hostPath)
                                || tunnelWhiteList.size() == 1 && tunnelWhiteList.contains("*"))
                                && tunnelConfig.tunnelEnabled && !tunnelConfig.tunnelForceClosed)) {
                            // https请求，且不在通道白名单内，不走Failover
                            RxForkHttpMonitor.report(request, "6", matchRule);
                            return defaultService;
                        }
                    }
                    return failoverService;
                }
            }
        }
        // 判断QUIC能否走
        boolean quicEnable;
        // The main and child processes use separate QUIC switches.
        if (mainProcess) {
            quicEnable = config.isQuicEnabled();
        } else {
            quicEnable = config.childProcessQuicEnabled;
        }
        request.getPerfExtraMap().put("quic_enable",
                quicEnable ? "1" : "0");

        boolean quicLoadOk = false;
        boolean isQuicVersionOk = false;
        if (quicEnable) {
            quicLoadOk = MQuicManager.isQuicLoadedOk();
            request.getPerfExtraMap().put("quic_loadStatus",
                    String.valueOf(MQuicManager.soLoadStatus.get()));
            isQuicVersionOk = MQuicManager.isQuicVersionOk();
            request.getPerfExtraMap().put("quic_versionOk",
                    isQuicVersionOk ? "1" : "0");
        }
        // The device counts as supported only if it runs a 64-bit process and its SDK level is at
        // least quicMinSdkVersion.
        boolean isVersionOk = UtilTool.is64Bit()
                && Build.VERSION.SDK_INT >= config.quicMinSdkVersion;
        request.getPerfExtraMap().put("quic_deviceSupport",
                isVersionOk ? "1" : "0");

        // 获取探测状态
        ProbeStatusProvider probeStatusProvider = ProbeStatusProvider.getInstance(NVGlobal.context());
        boolean isUdpOk = true;
        // UDP is assumed usable unless the background probe is active. When it is, both cached
        // results are required, and UDP fails if its loss rate exceeds TCP's by more than the
        // threshold. For example, UDP 0.15 minus TCP 0.05 gives 0.10, which fails against a 0.05
        // threshold. A JSONException leaves isUdpOk true.
        if (probeStatusProvider.isProbeActive() && ProbeConfig.getInstance().backgroundProbeEnabled) {
            JSONObject tcpResult = probeStatusProvider.getCachedResult(probeStatusProvider.localIp + "-2");
            JSONObject udpResult = probeStatusProvider.getCachedResult(probeStatusProvider.localIp + "-1");
            if (tcpResult != null && udpResult != null) {
                try {
                    double tcpLossRate = tcpResult.getDouble("loss_rate");
                    double udpLossRate = udpResult.getDouble("loss_rate");
                    isUdpOk = udpLossRate - tcpLossRate <= ProbeConfig.getInstance().lossRateThreshold;
                    NetMonitorLog.log("ProbeStatusProvider", "isUdpOk: " + isUdpOk + " localIp: " + probeStatusProvider.localIp + " lossDiff: " + (udpLossRate - tcpLossRate));
                } catch (JSONException ignored) {
                }
            } else {
                NetMonitorLog.log("ProbeStatusProvider", "isUdpOk: " + false + " localIp: " + probeStatusProvider.localIp + " because: tcpResult: " + (tcpResult == null) + " udpResult: " + (udpResult == null));
                isUdpOk = false;
            }
        }
        request.getPerfExtraMap().put("quic_udpOk",
                isUdpOk ? "1" : "0");
        // The verdict is also stored in the per-request status kept by InnerStatusHelper, keyed by
        // request id.
        InnerStatusHelper.getStatus(request.reqId()).udpOk = isUdpOk;
        boolean enableProbe = ProbeConfig.getInstance().probeEnabled && ProbeConfig.getInstance().backgroundProbeEnabled;
        request.getPerfExtraMap().put("quic_enableUdpProbe",
                enableProbe ? "1" : "0");

        boolean isTcpRttOk;
        boolean enableWithTcpRtt = NVGlobalConfig.getInstance().quicEnableWithTcpRtt;
        request.getPerfExtraMap().put("quic_enableWithTcpRtt",
                enableWithTcpRtt ? "1" : "0");
        // In RTT mode, QUIC is allowed only when TCP RTT exceeds a threshold. Category 1 compares
        // tcpRtt2 against the first threshold, category 4 compares tcpRtt3 against the second, and
        // any other category, or no monitor output yet, gives false.
        if (enableWithTcpRtt) {
            TNNetMonitor tnNetMonitor = TNNetMonitor.getInstance(NVGlobal.context());
            if (tnNetMonitor.lastOutputStatus != null) {
                int category = CategoryUtil.getCategory(host);
                if (category == 1) {
                    isTcpRttOk = tnNetMonitor.lastOutputStatus.tcpRtt2 > NetMonitorConfig.getInstance().tcpRttQuicThresholdFirst;
                } else {
                    isTcpRttOk = category == 4 && tnNetMonitor.lastOutputStatus.tcpRtt3 > NetMonitorConfig.getInstance().tcpRttQuicThresholdSecond;
                }
            } else {
                isTcpRttOk = false;
            }
        } else {
            boolean enableBadNet = NVGlobalConfig.getInstance().quicEnableBadNet;
            request.getPerfExtraMap().put("quic_enableBadNet",
                    enableBadNet ? "1" : "0");
            // Without RTT gating: if bad-net gating is off, this check always passes. If it is on,
            // it passes only while the network status is BAD.
            isTcpRttOk = !enableBadNet || tunnelNetStatus == NetMonitorStatus.BAD;

        }

        // Every condition must hold, and requests with priority 4 never use QUIC.
        if (quicEnable && isVersionOk && quicLoadOk && isQuicVersionOk && isUdpOk && isTcpRttOk && request.getPriority() != 4) {
            HashSet single;
            // Debug QUIC mode treats every hostPath as whitelisted.
            if (NVGlobal.debug() && NVGlobal.isDebugQuic) {
                // 调试模式，走quic通道
                single = new HashSet<>();
                single.add("*");
            } else {
                single = config.quicHostPaths;
            }
            HashSet prefix = config.quicPrefixes;

            int quicSizeLimit = config.quicMaxBodySize;
            if (config.quicLogEnabled) {
                Logan.w("Start to enter the QUIC channel.", 4);
            }
            // An exact or "*" match that is over the size limit returns default HTTP at once,
            // without trying prefixes. A blacklisted match falls through to the prefix check.
            if (single != null && single.size() > 0 && (single.contains(hostPath) || single.contains("*"))) {
                // 在QUIC白名单内
                if (dataLength > quicSizeLimit) {
                    request.getPerfExtraMap().put("quic_notUseReason", "size");
                    RxForkHttpMonitor.report(request, "10", matchRule);
                    return defaultService;
                }
                if (!isInExcludeList(hostPath)) {
                    request.setIsOnlyQuic(true);
                    return selectServiceByMode(request, 5, matchRule);
                } else {
                    request.getPerfExtraMap().put("quic_notUseReason", "black");
                }
            }
            // isInExcludeList gives the same answer for every prefix, so once a blacklisted
            // hostPath matches, later matching prefixes also fall through.
            if (prefix != null && prefix.size() > 0) {
                // 域名前缀检查
                for (String singleRule : (HashSet<String>) prefix) {
                    if (hostPath.startsWith(singleRule)) {
                        // 满足前缀
                        if (dataLength > quicSizeLimit) {
                            request.getPerfExtraMap().put("quic_notUseReason", "size");
                            RxForkHttpMonitor.report(request, "10", matchRule);
                            return defaultService;
                        }
                        if (!isInExcludeList(hostPath)) {
                            request.setIsOnlyQuic(true);
                            return selectServiceByMode(request, 5, matchRule);
                        } else {
                            request.getPerfExtraMap().put("quic_notUseReason", "black");
                        }
                    }
                }
            }
            // Any request that reaches this line ends with reason "white", including one marked
            // "black" above.
            request.getPerfExtraMap().put("quic_notUseReason", "white");
            if (config.quicLogEnabled) {
                Logan.w("Failed to enter the QUIC channel.", 4);
            }
        } else if (quicEnable && config.quicLogEnabled) {
            Logan.w("Failed to enter the QUIC channel." +
                    " The reasons are:" +
                    " is64 " + UtilTool.is64Bit() +
                    " version " + Build.VERSION.SDK_INT +
                    " isQuicLoadedOk " + MQuicManager.isQuicLoadedOk() +
                    " isQuicVersionOk " + MQuicManager.isQuicVersionOk(), 4);
        }

        // 超过最大容量，且不在大请求白名单的走默认http
        int maxSizeLimit = config.tunnelMaxBodySize;
        // A body over tunnelMaxBodySize continues only if its hostPath is whitelisted and the body
        // is at most bigBodyMaxSize. For example, with limits 64 and 256, a whitelisted 100-byte
        // body continues and a 300-byte body goes to default HTTP.
        if (dataLength > maxSizeLimit) {
            HashSet bigSizeWhiteList = config.bigBodyWhiteList;
            if (bigSizeWhiteList == null || bigSizeWhiteList.size() <= 0 ||
                    !bigSizeWhiteList.contains(hostPath) || dataLength > config.bigBodyMaxSize) {
                RxForkHttpMonitor.report(request, "1", matchRule);
                return defaultService;
            }
        }

        // 黑名单和超大请求之外的https请求，走正常的自动切换通道
        if (UtilTool.isHttpsUrl(urlStr)) {
            // HTTPS requests that pass every rule above are decided by the tunnel whitelist.
            // Everything else uses the configured tunnel mode.
            return selectServiceByConfig(request, hostPath, matchRule);
        }

        return selectServiceByMode(request, config.getTunnelMode(), matchRule);
    }

    /**
     * Picks failoverService only if the tunnel is open, the hostPath is whitelisted (or the
     * whitelist is exactly ["*"]), the mode is 2, and the tunnel is enabled and not force-closed.
     * In debug, a forced mode replaces the configured one.
     */
    public final RxHttpService selectServiceByConfig(Request request, String hostPath, String matchRule) {
        RxHttpService selectedService;
        NVGlobalConfig config = NVGlobalConfig.getInstance();

        List<String> tunnelWhiteList = config.tunnelWhiteList;
        int serviceMode = config.getTunnelMode();
        if (NVGlobal.debug() && NVGlobal.forceTunnel() != -1) {
            serviceMode = NVGlobal.forceTunnel();
        }

        // A missing or empty whitelist, or mode 4, always means default HTTP.
        if (tunnelWhiteList == null || tunnelWhiteList.isEmpty() ||
                serviceMode == 4) {
            // 没有配置通道白名单的，不走tunnel
            RxForkHttpMonitor.report(request, "7", matchRule);
            selectedService = defaultService;
        } else if (!NVDelaySwitchChangeHelper.tunnelClosed &&
                (tunnelWhiteList.contains(hostPath) ||
                        tunnelWhiteList.size() == 1 && tunnelWhiteList.contains("*"))
                        && serviceMode == 2
                        && config.tunnelEnabled && !config.tunnelForceClosed) {
            // 在白名单里，走tunnel
            selectedService = failoverService;
        } else {
            // Whitelisted or not, failing any of the remaining conditions lands here.
            RxForkHttpMonitor.report(request, "8", matchRule);
            selectedService = defaultService;
        }

        // Child processes also need the hostPath, or "*", in childProcessTunnelHostPaths before
        // the tunnel result is kept.
        if (!mainProcess && selectedService == failoverService) {
            // 非主进程，https 请求必须是配置过的，才可以走tunnel
            HashSet childProcess = config.childProcessTunnelHostPaths;
            if (!childProcess.contains("*") && !childProcess.contains(hostPath)) {
                RxForkHttpMonitor.report(request, "9", matchRule);
                selectedService = defaultService;
            }
        }
        return selectedService;
    }

    /**
     * 根据通道模式选择处理的服务
     */
    public final RxHttpService selectServiceByMode(Request request, int mode, String matchRule) {
        // Modes 2 and 5 both use failoverService while it exists and the tunnel is open, and any
        // other mode uses default HTTP. Each fallback reports its own code.
        RxHttpService selectedService;
        switch (mode) {
            case 2:
            case 5:
                if (failoverService != null && !NVDelaySwitchChangeHelper.tunnelClosed) {
                    selectedService = failoverService;
                } else {
                    RxForkHttpMonitor.report(request, "3", matchRule);
                    selectedService = defaultService;
                }
                break;
            case 3:
                RxForkHttpMonitor.report(request, "4", matchRule);
                selectedService = defaultService;
                break;
            default:
                RxForkHttpMonitor.report(request, "9", matchRule);
                selectedService = defaultService;
                break;
        }
        return selectedService;
    }

    /**
     * Matches the given hostPath exactly against the blacklist, or by prefix against the
     * blacklisted prefixes. Either list may be null.
     */
    public final boolean isInExcludeList(String host) {
        HashSet exclude = NVGlobalConfig.getInstance().quicBlackList;
        HashSet single = NVGlobalConfig.getInstance().quicBlackPrefixes;
        if (exclude != null && exclude.contains(host)) {
            return true;
        }
        if (single != null) {
            for (String singleHost : (HashSet<String>) single) {
                if (host.startsWith(singleHost)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 请求结束后释放信号量
     *
     * @param reqId 请求ID
     */
    public final void releasePermit(String reqId) {
        // Does nothing before flow control was ever enabled, since there is no semaphore yet.
        if (concurrencySemaphore == null) return;
        // Only release if we actually acquired a permit for this request (and hasn't been released yet)
        if (pendingReqIds.contains(reqId)) {
            try {
                concurrencySemaphore.release();
                Logger.debug("RxForkHttpService",
                        "\u91ca\u653e\u5e76\u53d1\u69fd\u4f4d, reqId: " + reqId);
            } catch (Exception e) {
                Logger.error("RxForkHttpService", "\u91ca\u653e\u4fe1\u53f7\u91cf\u5f02\u5e38", e);
            } finally {
                // 记得从Set中移除
                pendingReqIds.remove(reqId);
            }
        }
    }

    /**
     * 设置最大并发请求数
     *
     * @param maxConcurrentRequests 最大并发请求数
     */
    public final synchronized void setMaxConcurrentRequests(int maxConcurrentRequests) {
        // Synchronized so concurrent resizes cannot interleave their diff arithmetic. A positive
        // value enables flow control and resizes the semaphore. On the first call the semaphore is
        // simply created with the new count, and diff is ignored.
        if (maxConcurrentRequests > 0) {
            Logger.info("RxForkHttpService",
                    "setMaxConcurrentRequests: " +
                            "old:" + maxConcurrent +
                            ", new:" + maxConcurrentRequests);
            // 计算并发请求数的变化量
            int oldMaxConcurrent = maxConcurrent;
            int diff = maxConcurrentRequests - oldMaxConcurrent;
            maxConcurrent = maxConcurrentRequests;
            // Only the executor is created here. The polling task is scheduled later, by
            // processNextRequest.
            if (scheduler == null) {
                scheduler = Jarvis.newSingleThreadScheduledExecutor("shark_priority_request_scheduler");
            }
            // 开启流控逻辑
            concurrencyControlled.set(true);
            if (concurrencySemaphore == null) {
                // 首次调用，创建Semaphore
                concurrencySemaphore = new Semaphore(maxConcurrentRequests);
            } else {
                // 已经调用过了，动态调整Semaphore
                if (diff > 0) {
                    // Growing is immediate. For example, going from 4 to 6 releases 2 permits.
                    concurrencySemaphore.release(diff);
                } else if (diff < 0) {
                    // 减少可用许可数，减少时不能直接调用acquire
                    int availablePermits = concurrencySemaphore.availablePermits();
                    // 想要减少的数量
                    int wantToReduce = -diff;
                    // Only currently free permits can be withdrawn. For example, going from 6 to 2
                    // with 1 free gives reduceCount 1, and maxConcurrent ends at 5, not 2.
                    int reduceCount = Math.min(availablePermits, wantToReduce);
                    Logger.info("RxForkHttpService",
                            "Current available permits:" + availablePermits +
                                    ", wantToReduce:" + wantToReduce);
                    // Reset first, so maxConcurrent reflects only the permits actually withdrawn
                    // if the loop stops early or is interrupted.
                    maxConcurrent = oldMaxConcurrent;
                    if (reduceCount > 0) {
                        // 实际减少的数量
                        int actualReduced = 0;
                        try {
                            // 尝试减少一定数量的许可
                            for (int i = 0; i < reduceCount; i++) {
                                // 使用短暂的tryAcquire尝试获取许可并丢弃，相当于是减少许可
                                if (concurrencySemaphore.tryAcquire(10, TimeUnit.MILLISECONDS)) {
                                    actualReduced++;
                                } else {
                                    break;
                                }
                            }
                            maxConcurrent = oldMaxConcurrent - actualReduced;
                            Logger.info("RxForkHttpService",
                                    "reduced permits by " + actualReduced + ", \u6700\u5927\u5e76\u53d1\u6570\uff1a" + maxConcurrent);
                        } catch (InterruptedException e) {
                            maxConcurrent = oldMaxConcurrent - actualReduced;
                            Logger.info("RxForkHttpService", "Interrupted while reducing permits");
                            // Restores the interrupt flag that tryAcquire cleared, so callers can
                            // still see the interrupt.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        } else {
            // 取消流控，放行所有请求
            concurrencyControlled.set(false);
        }
    }
}
