/*
 * Collects Bluetooth scan timing and filter settings in one process-wide instance and reports them
 * to babel a single time. Other code sets the public fields; reportBleTime then builds the common
 * parameters plus these values, sends them through BabelReporter2 and logs them as JSON.
 */
package com.meituan.android.common.locate.platform.logs;

import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.android.common.locate.util.JsonHelper2;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleDataWrapper extends BaseWrapper{

    /**
     * The holder class defers creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final BleDataWrapper INSTANCE = new BleDataWrapper();
    }

    public boolean isBeacon;
    public int filterSmallRssiBle;
    public boolean filterNoNameBle;
    /**
     * The three times start at -1, so a time that was never set is reported as "-1".
     */
    public long bleFirst = -1L;
    public long beaconFirst = -1L;
    public long firstValidTime = -1L;

    // set once the data has been reported, so it is reported only once
    public volatile AtomicBoolean reported = new AtomicBoolean();

    public static BleDataWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void reportBleTime() {
        if (!LocateConfig.getInstance(AppContextProvider.getContext()).enabled) {
            return;
        }
        // Only the first caller that finds the flag false goes on; the config check above runs
        // first, so calls made while reporting is disabled don't use up the single report.
        if(!reported.compareAndSet(false, true)){
            return;
        }
        try {
            ConcurrentHashMap<String, String> parms = new ConcurrentHashMap<>();
            addCommonParams(parms);
            parms.put("ble_first", String.valueOf(bleFirst));
            parms.put("beacon_first", String.valueOf(beaconFirst));
            parms.put("first_valid_time", String.valueOf(firstValidTime));
            parms.put("is_beacon", String.valueOf(isBeacon));
            parms.put("filterSmallRssiBle", String.valueOf(filterSmallRssiBle));
            parms.put("isFilterNoNameBle", String.valueOf(filterNoNameBle));
            BabelReporter2.report(parms);
            LogUtils.log("ble_data:" + JsonHelper2.getInstance().toJson(parms));
        } catch (Exception e) {
            // The flag stays set, so a report that fails here is not retried.
            com.veltefen.e.o.s(e, new StringBuilder("BleDataWrapper::exception"), 3);
        }
    }
}
