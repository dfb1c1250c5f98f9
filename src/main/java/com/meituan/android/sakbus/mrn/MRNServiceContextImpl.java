/*
 * Adapts a React application context to BusServiceContext. The service id, name and version are
 * set at construction and returned as given. The base context and current activity are read from
 * the React context on each call.
 */
package com.meituan.android.sakbus.mrn;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.sakbus.service.BusServiceContext;

public class MRNServiceContextImpl implements BusServiceContext {
    /**
     * These fields are public and not final, so any caller can replace them, and later getter
     * calls return the new values.
     */
    public ReactApplicationContext reactContext;
    public String serviceId;
    public String serviceName;
    public String serviceVersion;

    public MRNServiceContextImpl(String serviceId, String serviceName, String serviceVersion, ReactApplicationContext reactContext) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.serviceVersion = serviceVersion;
        this.reactContext = reactContext;
    }

    @Override // com.meituan.android.sakbus.service.BusServiceContext
    public final Context getBaseContext() {
        return this.reactContext.getBaseContext();
    }

    @Override // com.meituan.android.sakbus.service.BusServiceContext
    public final String getServiceId() {
        return this.serviceId;
    }

    @Override // com.meituan.android.sakbus.service.BusServiceContext
    public final String getServiceName() {
        return this.serviceName;
    }

    @Override // com.meituan.android.sakbus.service.BusServiceContext
    public final String getServiceVersion() {
        return this.serviceVersion;
    }

    @Override // com.meituan.android.sakbus.service.BusServiceContext
    public final Activity getCurrentActivity() {
        // Returns whatever activity the React context holds at call time, which may be null when
        // no activity is attached.
        return this.reactContext.getCurrentActivity();
    }
}
