/*
 * Exposes device and network time to the host. getCurrentTimeSync reads the clocks once, and
 * getCurrentTime delivers that same result through the context callback. getNetworkTimeSync syncs
 * SntpClock with the global context, then reads its time and both reports it via onSuccess and
 * returns it. getNetworkTime simply calls getNetworkTimeSync.
 */
package com.meituan.msi.api.time;

import android.os.SystemClock;

import com.meituan.android.time.SntpClock;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

public class TimeApi implements IMsiApi {

    @MsiApiMethod(name = "getCurrentTime", response = GetCurrentTimeResponse.class)
    public void getCurrentTime(MsiContext iMsiContext) {
        GetCurrentTimeResponse response = getCurrentTimeSync();
        iMsiContext.onSuccess(response);
    }


    @MsiApiMethod(name = "getCurrentTimeSync", response = GetCurrentTimeResponse.class)
    public GetCurrentTimeResponse getCurrentTimeSync() {
        // elapsedRealtime counts time since boot including deep sleep, so deviceStartupTime is a
        // duration, not a wall-clock timestamp.
        long startTime = SystemClock.elapsedRealtime();
        long deviceTime = System.currentTimeMillis();
        // uptimeMillis excludes deep sleep, so the difference is the time spent asleep; elapsed
        // 10,000 ms with uptime 7,000 ms gives 3,000 ms.
        long sleepTime = startTime - SystemClock.uptimeMillis();

        GetCurrentTimeResponse response = new GetCurrentTimeResponse();
        response.deviceStartupTime = startTime;
        response.deviceTime = deviceTime;
        response.systemSleepTime = sleepTime;
        return response;
    }

    @MsiApiMethod(name = "getNetworkTimeSync", response = GetNetworkTimeResponse.class)
    public GetNetworkTimeResponse getNetworkTimeSync(MsiContext iMsiContext) {
        GetNetworkTimeResponse result = new GetNetworkTimeResponse();

        SntpClock.syncTime(ApiPortalGlobalEnv.context);
        result.timestamp = SntpClock.currentTimeMillis();
        // The result goes both to the callback and to the return value, so the async wrapper below
        // needs no callback of its own.
        iMsiContext.onSuccess(result);
        return result;
    }


    @MsiApiMethod(name = "getNetworkTime", response = GetNetworkTimeResponse.class)
    public void getNetworkTime(MsiContext iMsiContext) {
        getNetworkTimeSync(iMsiContext);
    }


}
