/*
 * Immutable carrier of one call's ids, method name and Android context. ServiceManager reads its
 * public fields directly rather than calling the getters.
 */
package com.meituan.android.sakbus.service;

import android.content.Context;

public class BusCallContextImpl implements BusCallContext {
    public final String traceId;
    public final String serviceId;
    public final String methodName;
    public final Context baseContext;

    @Override
    public final Context getBaseContext() {
        return this.baseContext;
    }

    @Override
    public final String getMethodName() {
        return this.methodName;
    }

    @Override
    public final String getServiceId() {
        return this.serviceId;
    }

    @Override
    public final String getTraceId() {
        return this.traceId;
    }

    /**
     * The arguments run serviceId, traceId, methodName, context, which differs from the field
     * order. Swapping the first two strings makes ServiceManager look up the trace id as a service
     * id.
     */
    public BusCallContextImpl(String serviceId, String traceId, String methodName, Context context) {
        this.serviceId = serviceId;
        this.traceId = traceId;
        this.methodName = methodName;
        this.baseContext = context;
    }
}
