// Stands in for the pay common request entry (paycommon.lib.retrofit.PayRetrofit) to the maker's pay server: every
// request of a created service answers, on the main thread, start -> exception ("pay server not available") -> final,
// so nothing is ever paid or confirmed. Service methods returning a Call get an already-finished call.
package com.meituan.android.paycommon.lib.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Request;

import java.lang.reflect.Proxy;

public final class PayRetrofit {
    public static final int CODE_NOT_AVAILABLE = -1;
    private static final PayRetrofit INSTANCE = new PayRetrofit();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PayRetrofit getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service, final IRequestCallback callback, final int tag) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : service.getName() + "@pay";
            }
            final FinishedCall<Object> call = new FinishedCall<>();
            if (callback != null) {
                mainHandler.post(() -> {
                    if (call.isCanceled()) {
                        return;
                    }
                    callback.onRequestStart(tag);
                    callback.onRequestException(tag, new PayException(CODE_NOT_AVAILABLE, "pay server not available", 0, null, null));
                    callback.onRequestFinal(tag);
                });
            }
            return Call.class.isAssignableFrom(method.getReturnType()) ? call : null;
        });
    }

    static final class FinishedCall<T> implements Call<T> {
        private volatile boolean canceled;

        @Override
        public com.sankuai.meituan.retrofit2.Response<T> execute() throws java.io.IOException {
            throw new PayException(CODE_NOT_AVAILABLE, "pay server not available", 0, null, null);
        }

        @Override
        public void enqueue(Callback<T> callback) {
            if (callback != null) {
                callback.onFailure(this, new PayException(CODE_NOT_AVAILABLE, "pay server not available", 0, null, null));
            }
        }

        @Override
        public boolean isExecuted() {
            return true;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new FinishedCall<>();
        }

        @Override
        public Request request() {
            return null;
        }
    }
}
