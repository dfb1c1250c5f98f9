// Stand-in for the retrofit2 fork's call: runs the interceptors, then the RawCall the call factory makes, and converts the body.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class RealCall<T> implements Call<T> {
    private final ServiceMethod serviceMethod;
    private final Object[] args;
    private final RequestFactory requestFactory;
    private volatile boolean canceled;
    private boolean executed;
    private volatile RawCall rawCall;
    private Request request;

    RealCall(ServiceMethod serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
        this.requestFactory = () -> serviceMethod.toRequest(args);
    }

    @Override
    public synchronized Request request() {
        if (request == null) {
            try {
                request = requestFactory.create();
            } catch (IOException e) {
                throw new RuntimeException("Unable to create request.", e);
            }
        }
        return request;
    }

    @Override
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        List<Interceptor> interceptors = new ArrayList<>(serviceMethod.retrofit.interceptors);
        interceptors.add(new BridgeInterceptor());
        interceptors.add(chain -> {
            Request request = chain.request();
            RawCall call = serviceMethod.retrofit.callFactory.get(request);
            if (call == null) {
                throw new IOException("no RawCall for " + request);
            }
            rawCall = call;
            if (canceled) {
                call.cancel();
            }
            return call.execute();
        });
        RawResponse raw = new RealInterceptorChain(interceptors, 0, request()).proceed(request());
        return parseResponse(raw);
    }

    @SuppressWarnings("unchecked")
    Response<T> parseResponse(RawResponse raw) throws IOException {
        ResponseBody body = raw.body();
        int code = raw.code();
        if (code < 200 || code >= 300) {
            try {
                return Response.error(body == null ? null : Utils.buffer(body), raw);
            } finally {
                if (body != null) {
                    body.close();
                }
            }
        }
        if (code == 204 || code == 205 || body == null) {
            if (body != null) {
                body.close();
            }
            return Response.success(null, raw);
        }
        T converted = (T) serviceMethod.responseConverter.convert(body);
        return Response.success(converted, raw);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        serviceMethod.retrofit.httpExecutor.execute(() -> {
            Response<T> response;
            try {
                response = execute();
            } catch (Throwable t) {
                serviceMethod.retrofit.callbackExecutor.execute(() -> callback.onFailure(RealCall.this, t));
                return;
            }
            serviceMethod.retrofit.callbackExecutor.execute(() -> callback.onResponse(RealCall.this, response));
        });
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
        RawCall call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new RealCall<>(serviceMethod, args);
    }
}
