/*
 * Turns one incoming fix into a ranking candidate on the handler thread. The constructor sets the
 * source to 5. run copies the location, validates it with the manager's checkValidity, and stores
 * either the elapsed time or the negated rejection code in the matching marker. A valid fix
 * becomes a candidate whose kind follows the source number, and it goes to rankAndDispatch with
 * refresh set, so it is judged as an entry against the pool.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 校验传入的定位并记录耗时，有效时包装成 {@link FusionCandiPoint} 交给排序分发
 *   @see FastLocationManager#postLocation(MtLocation)
 */
class LocationSourceTask implements Runnable {

    public final FastLocationManager manager;
    public final MtLocation location;
    public final int source;

    public LocationSourceTask(FastLocationManager manager, MtLocation location) {
        this.manager = manager;
        this.location = location;
        // Used as the pool key, as the marker selector below and, on a failed ranking, as
        // errorLocationType.
        this.source = 5;
    }

    @Override
    public final void run() {
        // Copy, so setFrom and setProvider below leave the caller's object untouched.
        MtLocation realLocation = new MtLocation(location);
        FastLocationManager manager = this.manager;
        int source1 = this.source;
        boolean isValid = false;
        int status = manager.checkValidity(realLocation);
        switch (source1) {
            case 5: {
                AtomicLong fastGearsTime = manager.fastGearsTime;
                if (status != 0) {
                    fastGearsTime.set(-status);
                } else {
                    fastGearsTime.set(SystemClock.elapsedRealtime() - manager.baseTime.get());
                    isValid = true;
                }
                break;
            }
            case 4:
                if (status == 0) {
                    realLocation.setFrom("network");
                    manager.masterNlpTime.set(SystemClock.elapsedRealtime() - manager.baseTime.get());
                    isValid = true;
                } else {
                    manager.masterNlpTime.set(-status);
                }
                break;
            case 3:
                if (status == 0) {
                    manager.masterGearsTime.set(SystemClock.elapsedRealtime() - manager.baseTime.get());
                    isValid = true;
                } else {
                    manager.masterGearsTime.set(-status);
                }
                break;
            case 2:
                if (status == 0) {
                    realLocation.setProvider("mars");
                    realLocation.setFrom("gps");
                    manager.masterGpsTime.set(SystemClock.elapsedRealtime() - manager.baseTime.get());
                    isValid = true;
                } else {
                    manager.masterGpsTime.set(-status);
                }
                break;
            case 1:
                if (status == 0) {
                    realLocation.setFrom("cache");
                    // After this flag is set, rankAndDispatch only pools points until the next
                    // reset.
                    manager.cacheHit.set(true);
                    manager.fromCacheTime.set(SystemClock.elapsedRealtime() - manager.baseTime.get());
                    isValid = true;
                } else {
                    manager.fromCacheTime.set(-status);
                }
                break;
            default:
                // A source without its own case is accepted without looking at the validity
                // status.
                isValid = true;
        }
        if (!isValid) {
            return;
        }
        // Kind mapping: 2 to 5 give NEW_POINT, 6 and 7 SYS_CACHE, 1 SDK_CACHE, anything else
        // LAST_POINTS; source 5 therefore yields NEW_POINT.
        final Integer[] PTYPE_NEW_POINT = new Integer[]{2, 3, 4, 5};
        final Integer[] PTYPE_SYS_CACHE_POINT = new Integer[]{6, 7};
        final Integer[] PTYPE_SDK_CACHE_POINT = new Integer[]{1};
        FusionCandiPoint candiPoint = new FusionCandiPoint(realLocation,
                !Arrays.asList(PTYPE_NEW_POINT)
                        .contains(source1) ? (Arrays.asList(PTYPE_SYS_CACHE_POINT)
                        .contains(source1) ? (FusionCandiPoint.PointKind.SYS_CACHE) : (Arrays.asList(PTYPE_SDK_CACHE_POINT)
                        .contains(source1) ? (FusionCandiPoint.PointKind.SDK_CACHE) : (FusionCandiPoint.PointKind.LAST_POINTS))) : (FusionCandiPoint.PointKind.NEW_POINT),
                realLocation.getFrom(),
                "");
        FastLocationManager.rankAndDispatch(this.manager, this.source, candiPoint, true);
    }
}
