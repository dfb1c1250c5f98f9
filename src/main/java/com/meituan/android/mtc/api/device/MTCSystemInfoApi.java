/*
 * Answers the getSystemInfo and getSystemInfoSync events from a shared cache. onInvoke looks up
 * the payload stored under this API's name in MTCSystemInfoCache and sends it back through reject,
 * keeping the caller's callbackId. parseParam hands the raw text to parseEvent.
 */
package com.meituan.android.mtc.api.device;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.api.framework.MTCAbsApi;
import com.meituan.android.mtc.api.framework.MTCEvent;

public class MTCSystemInfoApi extends MTCAbsApi {
    @NonNull
    @Override
    public final String[] getEventNames() {
        return new String[]{"getSystemInfo", "getSystemInfoSync"};
    }

    @Override
    public final void onInvoke(@NonNull String eventName, @NonNull MTCEvent event) {
        switch (eventName) {
            case "getSystemInfo":
            case "getSystemInfoSync":
                final int callbackId = event.callbackId;
                // The lookup is keyed by apiName, not eventName, so both events return the same
                // cached payload, or null if nothing is stored.
                final MTCPayloadSystemInfo cachedPayload = MTCSystemInfoCache.getInstance().payloads.get(apiName);
                reject(event, new MTCEvent<>(eventName, callbackId, cachedPayload, true));
                break;
            default:
        }
    }

    @Override
    public final MTCEvent parseParam(@NonNull String eventName, @NonNull String paramStr) {
        return parseEvent(paramStr);
    }

    public MTCSystemInfoApi(String apiName) {
        super(apiName);
    }
}
