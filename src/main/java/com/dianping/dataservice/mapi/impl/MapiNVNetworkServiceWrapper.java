/*
 * Sends network requests through the wrapped NVDefaultNetworkService in one of two ways. With a
 * null or main-thread callback scheduler it uses the service's callback-based exec. Otherwise it
 * subscribes to the service's Observable on one shared exec thread and delivers the result on the
 * caller's scheduler. Requests on the scheduled path are tracked in a static map keyed by reqId; a
 * RespSubscriber removes its own entry when a response or error arrives, and abort removes and
 * cancels it. A static RxBus listener reads the same map to forward progress events to
 * FullRequestHandler callbacks on each request's own scheduler.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.mapi.utils.LogUtils;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.dataservice.mapi.utils.ThreadScheduler;
import com.dianping.nvnetwork.FullRequestHandler;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestHandler;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.util.RxBus;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MapiNVNetworkServiceWrapper {

    /**
     * Every scheduled exec subscribes on this one thread, so subscription work for different
     * requests runs one at a time.
     */
    public static final Scheduler execScheduler = Schedulers.from(Jarvis.newSingleThreadExecutor("mapi-sdk-exec-thread"));

    /**
     * Holds only requests started with a non-main callback scheduler; the progress dispatcher
     * thread reads it while other threads write it.
     */
    public static final ConcurrentHashMap<String, RespSubscriber> subscribers = new ConcurrentHashMap<>();

    public final NVDefaultNetworkService networkService;

    public MapiNVNetworkServiceWrapper(NVDefaultNetworkService networkService) {
        this.networkService = networkService;
    }

    /**
     * The service abort runs first, then local teardown so no later result reaches the handler;
     * any failure during teardown is logged rather than thrown.
     */
    public final void abort(Request request) {
        networkService.abort(request);
        if (request != null) {
            try {
                RespSubscriber subscriber = subscribers.remove(request.reqId());
                if (subscriber != null) {
                    // Both the subscriber and the chain's Subscription are unsubscribed, and the
                    // handler reference is dropped.
                    subscriber.unsubscribe();
                    if (subscriber.subscription != null) {
                        subscriber.subscription.unsubscribe();
                    }
                    subscriber.handler = null;
                }
            } catch (Throwable e) {
                LogUtils.logError("failed.abort.request", "Failed abort request: " + request.url(), e);
            }
        }
    }

    public final void exec(Request request, RequestHandler handler, Scheduler callbackScheduler) {
        // An identity comparison with AndroidSchedulers.mainThread(); requests on this branch
        // never enter subscribers, so abort cleanup and progress dispatch here do not reach them.
        if (callbackScheduler == AndroidSchedulers.mainThread() || callbackScheduler == null) {
            if (MapiConfig.getInstance().yodaBypass) {
                LogUtils.logRequestStart("Exec", request);
            }
            networkService.exec(request, handler);
        } else {
            // A second exec with the same reqId while the first is pending only logs; the first
            // handler still receives the result.
            if (subscribers.containsKey(request.reqId())) {
                LogUtils.logMessage("cannot exec duplicate request (same instance)");
                return;
            }
            if (MapiConfig.getInstance().yodaBypass) {
                LogUtils.logRequestStart("SchedulerExec", request);
            }
            // onRequestStart is posted to the same scheduler that later delivers the finish or
            // failure callback.
            ThreadScheduler.schedule(callbackScheduler, new Runnable() {
                @Override
                public void run() {
                    if (handler instanceof FullRequestHandler) {
                        ((FullRequestHandler) handler).onRequestStart(request);
                    }
                }
            });
            Observable<Response> observable = networkService.exec(request);
            RespSubscriber subscriber = new RespSubscriber(request, handler, callbackScheduler);
            // Registered before subscribing so that a progress event or abort arriving as soon as
            // the request starts can find the subscriber.
            subscribers.put(request.reqId(), subscriber);
            // subscribeOn puts the exec work on execScheduler and observeOn moves onNext and
            // onError to callbackScheduler; the Subscription is kept for abort.
            subscriber.subscription = observable
                    .subscribeOn(execScheduler)
                    .observeOn(callbackScheduler)
                    .subscribe(subscriber);
        }
    }

    /**
     * Receives the single Response for one request and forwards it to the handler. The handler
     * field is not final so that abort can clear it.
     */
    public static class RespSubscriber extends Subscriber<Response> {
        public final Request request;
        public RequestHandler handler;
        public final Scheduler scheduler;

        public Subscription subscription;

        public RespSubscriber(Request req, RequestHandler handler, Scheduler scheduler) {
            this.handler = handler;
            this.request = req;
            this.scheduler = scheduler;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable e) {
            // Removing the entry first stops progress dispatch and frees the reqId for a new exec.
            subscribers.remove(request.reqId());
            Response.Builder responseBuilder = new Response.Builder();
            // The throwable is wrapped in a failed Response with the fixed status code -170, so
            // the handler sees it through the same onRequestFailed path as a server failure.
            responseBuilder.statusCode = -170;
            responseBuilder.error = e;
            Response error = new Response(responseBuilder);
            handler.onRequestFailed(request, error);
            LogUtils.logError("mapi.met.inner.error", "Met inner error: " + request.url(), e);
        }

        @Override
        public final void onNext(Response response) {
            subscribers.remove(request.reqId());
            try {
                // isSuccess chooses between the two callbacks; a handler exception is caught here,
                // so RxJava's safe subscriber does not turn it into an onError and a second,
                // failure callback.
                if (response.isSuccess()) {
                    handler.onRequestFinish(request, response);
                } else {
                    handler.onRequestFailed(request, response);
                }
            } catch (Exception e) {
                LogUtils.logError("mapi.handle.req.finish.error", "Handle request callback failed: " + request.url(), e);
            }
        }
    }

    /**
     * Carries a handler, a request and the progress counts from the flatMap step to the final
     * subscriber.
     */
    public static class ProgressCallback {
        public FullRequestHandler handler;
        public Request request;
        public int total;
        public int current;

        public ProgressCallback(FullRequestHandler handler, Request request, int total, int current) {
            this.handler = handler;
            this.request = request;
            this.total = total;
            this.current = current;
        }
    }

    // Progress callback handler
    static {
        // Runs once at class load, giving one progress subscription for the life of the process.
        final Scheduler progressDispatcher = Schedulers.from(Jarvis.newSingleThreadExecutor("mapi-progress-dispatcher"));
        // onBackpressureBuffer queues progress events instead of dropping them when dispatch falls
        // behind.
        RxBus.getInstance().toObservable(RxDefaultHttpService.Progress.class)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(progressDispatcher)
                .flatMap(new Func1<RxDefaultHttpService.Progress, Observable<ProgressCallback>>() {
                    @Override
                    public Observable<ProgressCallback> call(RxDefaultHttpService.Progress progress) {
                        // A reqId missing from the map (main-thread path, finished or aborted)
                        // yields the placeholder below.
                        RespSubscriber respSubscriber = subscribers.get(progress.reqId);
                        if (respSubscriber != null &&
                                respSubscriber.handler instanceof FullRequestHandler &&
                                respSubscriber.scheduler != null) {
                            ProgressCallback progressCallback = new ProgressCallback(
                                    (FullRequestHandler) respSubscriber.handler,
                                    respSubscriber.request,
                                    progress.total,
                                    progress.current);
                            // observeOn moves the progress callback onto the scheduler that will
                            // also deliver this request's result.
                            return Observable.just(progressCallback).observeOn(respSubscriber.scheduler);
                        }
                        // A placeholder with a null handler keeps the stream uniform; onNext skips
                        // it.
                        return Observable.just(new ProgressCallback(null, null, 0, 0));
                    }
                })
                .subscribe(new Subscriber<ProgressCallback>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends this shared subscription, so later progress events are no
                        // longer dispatched.
                        LogUtils.logError("failed.handle.request.progress", "Handle request progress error.", e);
                    }

                    @Override
                    public void onNext(ProgressCallback progressCallback) {
                        FullRequestHandler handler = progressCallback.handler;
                        if (handler != null && progressCallback.request != null) {
                            // Current comes before total: a Progress with total 1000 and current
                            // 250 becomes onRequestProgress(request, 250, 1000).
                            handler.onRequestProgress(progressCallback.request,
                                    progressCallback.current,
                                    progressCallback.total);
                        }
                    }
                });
    }
}
