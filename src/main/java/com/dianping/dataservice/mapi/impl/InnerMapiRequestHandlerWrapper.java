/*
 * Bridges nvnetwork request callbacks back to a mapi RequestHandler for one request. Each callback
 * swaps the network Request for the stored mapiRequest, and the failure and finish paths convert
 * the network Response with MAPIConverter before delivery. Failures pass through the interrupter
 * given at construction and then the global list in MapiInterceptorManager, any of which can
 * swallow them. Both terminal callbacks remove the request from the handlerMap shared with
 * DefaultMApiService, and every callback logs its elapsed time when MapiConfig's yodaBypass flag
 * is on.
 */
package com.dianping.dataservice.mapi.impl;

import android.os.SystemClock;

import com.dianping.dataservice.FullRequestHandle;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.interceptors.MapiInterceptorManager;
import com.dianping.dataservice.mapi.utils.LogUtils;
import com.dianping.dataservice.mapi.utils.MAPIConverter;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.FullRequestHandler;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class InnerMapiRequestHandlerWrapper implements FullRequestHandler {
    public final MApiRequest mapiRequest;
    public final Request netRequest;
    public final RequestHandler<MApiRequest, MApiResponse> handler;
    public final ConcurrentHashMap<HttpRequest, InnerMapiRequestHandlerWrapper> handlerMap;
    public final DefaultMApiService service;
    public final MapiInterceptorManager.MapiResponseInterrupter interrupter;

    /**
     * The handlerMap and service come from the creator; this wrapper only removes its own entry
     * from the map and passes the service on to the interrupters.
     */
    public InnerMapiRequestHandlerWrapper(MApiRequest mapiRequest, Request netRequest, RequestHandler<MApiRequest, MApiResponse> handler, ConcurrentHashMap<HttpRequest, InnerMapiRequestHandlerWrapper> handlerMap, DefaultMApiService service, MapiInterceptorManager.MapiResponseInterrupter interrupter) {
        this.mapiRequest = mapiRequest;
        this.netRequest = netRequest;
        this.handler = handler;
        this.handlerMap = handlerMap;
        this.service = service;
        this.interrupter = interrupter;
    }

    @Override
    public final void onRequestFailed(Request request, Response response) {
        // Taken before conversion, so the logged duration covers converting the response.
        long startTime = SystemClock.elapsedRealtimeNanos();
        // 401的响应不回调给handler
        if (response.statusCode() != 401) {
            MApiResponse mapiResponse;
            if (handler != null) {
                mapiResponse = MAPIConverter.toMApiResponse(response);
                if (MapiConfig.getInstance().yodaBypass) {
                    LogUtils.logRequestSize("失败结果完成转换", request, SystemClock.elapsedRealtimeNanos() - startTime);
                }
                // The per-request interrupter is asked first; if it claims the response, the
                // global interrupters are not consulted and the handler is not called.
                boolean interrupt = interrupter.shouldInterruptMapiResponse(service, mapiRequest, handler, mapiResponse);
                if (!interrupt) {
                    CopyOnWriteArrayList<MapiInterceptorManager.MapiResponseInterrupter> interrupters = MapiInterceptorManager.getInstance().responseInterrupters;
                    // Global interrupters are tried in list order, skipping null entries, and the
                    // first that returns true stops the loop.
                    for (int i = 0; i < interrupters.size(); i++) {
                        MapiInterceptorManager.MapiResponseInterrupter interrupter = interrupters.get(i);
                        if (interrupter != null && interrupter.shouldInterruptMapiResponse(service, mapiRequest, handler, mapiResponse)) {
                            interrupt = true;
                            break;
                        }
                    }
                }
                if (!interrupt) {
                    handler.onRequestFailed(mapiRequest, mapiResponse);
                }
            } else {
                Logan.w("mapi handler is null --> url: " + mapiRequest.url(), 3);
            }
        }
        // Runs whatever the status code or handler, so a 401 or a null handler still clears the
        // entry.
        handlerMap.remove(mapiRequest);
        if (MapiConfig.getInstance().yodaBypass) {
            LogUtils.logRequestEnd("Failed", request);
        }
    }

    @Override
    public final void onRequestFinish(Request request, Response response) {
        long startTime = SystemClock.elapsedRealtimeNanos();
        // 401的响应不回调给handler
        if (response.statusCode() != 401) {
            // Unlike the failure path, successful responses go to the handler without any
            // interrupter check.
            if (handler != null) {
                MApiResponse mapiResponse = MAPIConverter.toMApiResponse(response);
                if (MapiConfig.getInstance().yodaBypass) {
                    LogUtils.logRequestSize("成功结果完成转换", request, SystemClock.elapsedRealtimeNanos() - startTime);
                }
                handler.onRequestFinish(mapiRequest, mapiResponse);
            } else {
                Logan.w("mapi handler is null --> url: " + mapiRequest.url(), 3);
            }
        }
        handlerMap.remove(mapiRequest);
        if (MapiConfig.getInstance().yodaBypass) {
            LogUtils.logRequestEnd("Success", request);
        }
    }

    @Override
    public final void onRequestProgress(Request request, int current, int total) {
        long startTime = SystemClock.elapsedRealtimeNanos();
        // Only handlers implementing FullRequestHandle see progress; plain RequestHandlers get
        // just the finish or failure call.
        if (handler instanceof FullRequestHandle) {
            ((FullRequestHandle) handler).onRequestProgress(mapiRequest, current, total);
        }
        if (MapiConfig.getInstance().yodaBypass) {
            // The percentage is current * 100F / total, so 50 of 200 logs 25; float division means
            // a total of 0 gives Infinity or NaN instead of throwing.
            LogUtils.logRequestSize("请求进度(" + LogUtils.decimalFormat.format(current * 100F / total) + "%)", request, SystemClock.elapsedRealtimeNanos() - startTime);
        }
    }

    @Override
    public final void onRequestStart(Request request) {
        long startTime = SystemClock.elapsedRealtimeNanos();
        // Start is forwarded the same way as progress, with mapiRequest in place of the network
        // request.
        if (handler instanceof FullRequestHandle) {
            ((FullRequestHandle) handler).onRequestStart(mapiRequest);
        }
        if (MapiConfig.getInstance().yodaBypass) {
            LogUtils.logRequestSize("执行OnStart回调", request, SystemClock.elapsedRealtimeNanos() - startTime);
        }
    }
}
