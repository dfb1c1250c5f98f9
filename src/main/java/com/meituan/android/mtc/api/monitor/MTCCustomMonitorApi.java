/*
 * Handles onMTCanvasEvent and offMTCanvasEvent. parseParam wraps the raw JSON string, unparsed, in
 * a payload on an event with callbackId -1. onInvoke then resolves the event with itself, so the
 * caller receives back an event built from what it sent.
 */
package com.meituan.android.mtc.api.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.mtc.api.framework.MTCAbsApi;
import com.meituan.android.mtc.api.framework.MTCEvent;
import com.meituan.android.mtc.log.MTCLogUtils;

public class MTCCustomMonitorApi extends MTCAbsApi {
    public MTCCustomMonitorApi(String sliceName) {
        super(sliceName);
    }

    @Nullable
    @Override
    public final MTCEvent parseParam(@NonNull String eventName, @NonNull String param) {
        // parseParam never returns null, so invoke never takes its parse-failure path for these
        // events.
        MTCOnMTCanvasPayload onMTCanvasPayload = new MTCOnMTCanvasPayload(api_name, param);
        MTCEvent<MTCOnMTCanvasPayload> device = new MTCEvent<MTCOnMTCanvasPayload>(eventName, -1, onMTCanvasPayload, true);
        return device;
    }

    @Override
    public final void onInvoke(@NonNull String eventName, @NonNull MTCEvent<?> event) {
        // The event is both the lookup key and the result, which removes the callback stored by
        // invoke and fires onSuccess.
        resolve(event, event);
        MTCLogUtils.logError("MTCCustomMonitorApi", eventName + " onInvoke success");
    }

    @Override
    @NonNull
    public final String[] getEventNames() {
        return new String[]{"onMTCanvasEvent", "offMTCanvasEvent"};
    }


}
