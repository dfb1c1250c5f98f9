/*
 * Context passed to a component's lifecycle calls. It identifies the component and its service and
 * offers two hooks, one to report an error triple and one to report a render result code and
 * message.
 */
package com.meituan.android.sakbus.service;

import android.content.Context;

public interface BusComponentContext {
    Context getBaseContext();

    String getTraceId();

    String getComponentName();

    String getServiceId();

    void dispatchOnError(String errorType, String errorCode, String errorMessage);

    void dispatchOnRenderFinish(int code, String message);
}
