// Stand-in for Shark's default network service: keeps the interceptors it is built with; requests go to the okhttp3 client instead of the maker's tunnel.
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

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(this);
        }
    }
}
