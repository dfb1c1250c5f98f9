/*
 * A location strategy that counts a fix as good enough only when its provider is "mark". It adopts
 * every fix that is not cached, and drops cached fixes by age, measuring "mark" fixes against a
 * separate validity window taken from the base class.
 */
package com.meituan.android.common.locate.loader.strategy;

import android.os.SystemClock;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;

public class Normal extends BaseLocationStrategy {

    public Normal() {
    }

    public Normal(LocationLoaderFactory.LoadStrategy loadStrategy) {
    }

    @Override
    public final boolean goodEnough(MtLocationInfo mtLocationInfo) {
        return "mark".equals(mtLocationInfo.location.getProvider());
    }

    @Override
    public final boolean adopt(MtLocationInfo mtLocationInfo) {
        boolean result = true;
        // A fix that is not cached is always adopted. A cached fix is rejected once its age
        // reaches the limit, because the test uses >=: with a limit of 30000 ms, a fix got exactly
        // 30000 ms ago is rejected.
        if (mtLocationInfo.isCachedLocation) {
            // "mark" locations use their own cache validity time
            if (mtLocationInfo.location != null && "mark".equals(mtLocationInfo.location.getProvider())) {
                if (SystemClock.elapsedRealtime() - mtLocationInfo.locationGotTime >= markCacheValidTime) {
                    result = false;
                }
            } else {
                if (SystemClock.elapsedRealtime() - mtLocationInfo.locationGotTime >= cacheValidTime) {
                    result = false;
                }
            }
        }
        return result;
    }


    @Override
    public String getName() {
        return "normal";
    }
}
