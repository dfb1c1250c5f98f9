/*
 * Describes one bus call. ServiceManager casts it to BusCallContextImpl, so only that class works
 * there.
 */
package com.meituan.android.sakbus.service;

import android.content.Context;

public interface BusCallContext {
    String getTraceId();

    String getServiceId();

    String getMethodName();

    Context getBaseContext();
}
