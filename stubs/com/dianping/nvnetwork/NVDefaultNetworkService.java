// Stand-in for Shark's default network service: keeps the interceptors it is built with; requests run through its interceptors, then over the okhttp3 client (RxDefaultHttpService) instead of the maker's tunnel.
package com.dianping.nvnetwork;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NVDefaultNetworkService implements NVNetworkService, dianping.com.nvlinker.stub.ISharkService {
    public static int loadMarker;

    public final Context context;
    public final List<RxInterceptor> rxInterceptors;
    public final boolean enableMock;

    public NVDefaultNetworkService(Context context) {
        this(new Builder(context));
    }

    NVDefaultNetworkService(Builder builder) {
        this.context = builder.context;
        this.rxInterceptors = Collections.unmodifiableList(new ArrayList<>(builder.rxInterceptors));
        this.enableMock = builder.enableMock;
    }

    private final java.util.Map<String, rx.Subscription> running = new java.util.concurrent.ConcurrentHashMap<>();

    /** Runs the request through the interceptors in order; the last step is a plain HTTP exchange. */
    public rx.Observable<Response> exec(Request request) {
        return rx.Observable.create(new OnSubscribeWithCache(request, new com.dianping.nvnetwork.http.impl.RxDefaultHttpService(), null, new ArrayList<>(rxInterceptors), false));
    }

    /** Runs the request and reports to the handler; abort(request) cancels it. */
    public void exec(final Request request, final RequestHandler handler) {
        rx.Subscription sub = exec(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(resp -> {
                    running.remove(request.reqId());
                    if (handler == null) return;
                    if (resp != null && resp.isSuccess()) handler.onRequestFinish(request, resp);
                    else handler.onRequestFailed(request, resp);
                }, t -> {
                    running.remove(request.reqId());
                    if (handler != null) {
                        Response.Builder b = new Response.Builder();
                        b.statusCode = -1;
                        b.error = t;
                        handler.onRequestFailed(request, (Response) b.build());
                    }
                });
        running.put(request.reqId(), sub);
    }

    public void abort(Request request) {
        if (request == null) return;
        rx.Subscription sub = running.remove(request.reqId());
        if (sub != null) sub.unsubscribe();
    }

    public static class Builder {
        final Context context;
        final List<RxInterceptor> rxInterceptors = new ArrayList<>();
        boolean enableMock;

        public Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addRxInterceptor(RxInterceptor interceptor) {
            rxInterceptors.add(interceptor);
            return this;
        }

        public Builder enableMock(boolean enable) {
            this.enableMock = enable;
            return this;
        }

        /** Statistics are the maker's reports, not sent here: nothing to turn off. */
        public Builder disableStatistics(boolean disable) {
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(this);
        }
    }
}
