/*
 * Builds a FingerprintManager at launch in every process and wires it to an inline provider. The
 * provider pulls identity, keys, channel, cached location and server time from Mark's environment
 * and props whenever the manager asks. The manager is kept in a static field, so getFingerprint
 * can reach it from anywhere once execute has run.
 */
package com.meituan.mark.ability.fingerprint;

import android.app.Application;

import com.meituan.android.common.fingerprint.FingerprintManager;
import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.android.time.SntpClock;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class FingerprintMarkTask extends MarkTask {
    /**
     * Null until execute runs, and replaced if execute runs again in the same process.
     */
    public static FingerprintManager manager;

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public int getPriority() {
        return -2;
    }

    @Override
    public void execute(Application application) {
        manager = new FingerprintManager(application, new FingerprintInfoProvider() {
            @Override
            public String getPushToken() {
                return Mark.environment.pushToken();
            }

            @Override
            public LocationInfo getCachedLocation() {
                // Stays null when the cache holds no location, so the manager gets null rather
                // than an empty LocationInfo; only latitude and longitude are copied.
                LocationInfo locationInfo = null;
                MtLocation location = MtLocationCache.getInstance().getCachedLocation("FingerprintMarkTask");
                if (location != null) {
                    locationInfo = new LocationInfo();
                    locationInfo.latitude = location.getLatitude();
                    locationInfo.longitude = location.getLongitude();
                }
                return locationInfo;
            }

            @Override
            public List<AccelerometerInfo> getAccelerometerInfoList() {
                // No accelerometer samples are supplied, and the empty list is immutable.
                return Collections.emptyList();
            }

            @Override
            public String key() {
                return Mark.props.mtguardDesKey();
            }

            @Override
            public String getUUID() {
                return Mark.environment.uuid();
            }

            @Override
            public String getMagicNumber() {
                return Mark.props.mtguardMagicNumber();
            }

            @Override
            public String getChannel() {
                return Mark.environment.buildChannel();
            }

            @Override
            public String source() {
                // source, dpid and business all report the same fixed tag.
                return "DP";
            }

            @Override
            public String dpid() {
                return "DP";
            }

            @Override
            public String business() {
                return "DP";
            }

            @Override
            public long serverCurrentTimeMillions() {
                // Uses SntpClock rather than System.currentTimeMillis, so the reported time comes
                // from the NTP-based clock instead of the device clock.
                return SntpClock.currentTimeMillis();
            }
        });
    }

    /**
     * Precondition: execute must already have run in this process, because manager is read
     * directly with no null check.
     */
    public static String getFingerprint() {
        return manager.getFingerprint();
    }
}
