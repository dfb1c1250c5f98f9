/*
 * Invokes APIs from string request data, asynchronously through a String callback or synchronously
 * returning a String, and dispatches broadcast events.
 */
package com.meituan.msi.api;

import androidx.annotation.NonNull;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.StringRequestData;

public interface IMSIInvoker {

    void invokeApi(@NonNull StringRequestData request, @NonNull ApiCallback<String> apiCallback);

    String invokeApiSync(@NonNull StringRequestData request);

    void dispatchEvent(@NonNull BroadcastEvent broadcastEvent);
}
