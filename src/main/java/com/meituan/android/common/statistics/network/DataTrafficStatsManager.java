/*
 * Tracks network byte usage in two independent ways. The first is an estimate for requests and
 * responses passed in by callers: accumulateLxTxBytes and accumulateLxRxBytes add these into Wi-Fi
 * or mobile totals, and getAndResetLxDataTraffic reports and zeroes those totals. The second is a
 * snapshot of system counters: getDataTraffic reads today's per-network usage and since-boot
 * counters, DataTraffic.minus subtracts two snapshots, and one snapshot can be stored and read
 * back through the last-app-start accessors. A single shared instance is reached through
 * getInstance.
 */
package com.meituan.android.common.statistics.network;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DataTrafficStatsManager {

    /**
     * Guards only mLastAppStartDataTraffic; the Lx totals are guarded by synchronizing on
     * mLxDataTraffic itself.
     */
    private final Object mAppDataTrafficLock = new Object();
    private DataTraffic mLastAppStartDataTraffic;

    @NonNull
    private final Gson mGson = new Gson();
    @NonNull
    private final LxDataTraffic mLxDataTraffic = new LxDataTraffic();

    /**
     * "Day" fields cover local midnight up to the snapshot time and stay 0 below API 23 or when
     * the query fails; "Boot" fields are TrafficStats counters since boot; elapsedRealtime is
     * milliseconds since boot.
     */
    public static class DataTraffic {

        private long txWifiBytesDay;
        private long rxWifiBytesDay;
        private long txMobileBytesDay;
        private long rxMobileBytesDay;
        private long txBytesTotalBoot;
        private long rxBytesTotalBoot;
        private long txBytesMobileBoot;
        private long rxBytesMobileBoot;
        private long txBytesUidBoot;
        private long rxBytesUidBoot;
        private long elapsedRealtime;

        public DataTraffic() {
        }

        /**
         * Used by getLastAppStartDataTraffic so callers get an independent object instead of the
         * stored one.
         */
        public DataTraffic(@NonNull DataTraffic other) {
            txWifiBytesDay = other.txWifiBytesDay;
            rxWifiBytesDay = other.rxWifiBytesDay;
            txMobileBytesDay = other.txMobileBytesDay;
            rxMobileBytesDay = other.rxMobileBytesDay;
            txBytesTotalBoot = other.txBytesTotalBoot;
            rxBytesTotalBoot = other.rxBytesTotalBoot;
            txBytesMobileBoot = other.txBytesMobileBoot;
            rxBytesMobileBoot = other.rxBytesMobileBoot;
            txBytesUidBoot = other.txBytesUidBoot;
            rxBytesUidBoot = other.rxBytesUidBoot;
            elapsedRealtime = other.elapsedRealtime;
        }

        /**
         * Plain field-by-field difference with no clamping; e.g. rxBytesUidBoot 5000 now minus
         * 3000 earlier gives 2000, and elapsedRealtime gives the milliseconds between snapshots. A
         * reboot or a midnight between the two snapshots can make fields negative.
         */
        @NonNull
        public DataTraffic minus(@NonNull DataTraffic other) {
            DataTraffic dataTraffic = new DataTraffic();
            dataTraffic.txWifiBytesDay = this.txWifiBytesDay - other.txWifiBytesDay;
            dataTraffic.rxWifiBytesDay = this.rxWifiBytesDay - other.rxWifiBytesDay;
            dataTraffic.txMobileBytesDay = this.txMobileBytesDay - other.txMobileBytesDay;
            dataTraffic.rxMobileBytesDay = this.rxMobileBytesDay - other.rxMobileBytesDay;
            dataTraffic.txBytesTotalBoot = this.txBytesTotalBoot - other.txBytesTotalBoot;
            dataTraffic.rxBytesTotalBoot = this.rxBytesTotalBoot - other.rxBytesTotalBoot;
            dataTraffic.txBytesMobileBoot = this.txBytesMobileBoot - other.txBytesMobileBoot;
            dataTraffic.rxBytesMobileBoot = this.rxBytesMobileBoot - other.rxBytesMobileBoot;
            dataTraffic.txBytesUidBoot = this.txBytesUidBoot - other.txBytesUidBoot;
            dataTraffic.rxBytesUidBoot = this.rxBytesUidBoot - other.rxBytesUidBoot;
            dataTraffic.elapsedRealtime = this.elapsedRealtime - other.elapsedRealtime;
            return dataTraffic;
        }

        @Override
        @NonNull
        public String toString() {
            // Eleven unnamed values in field declaration order, so any consumer parsing this
            // string depends on that order.
            return txWifiBytesDay + "," + rxWifiBytesDay + "," + txMobileBytesDay + "," + rxMobileBytesDay
                    + "," + txBytesTotalBoot + "," + rxBytesTotalBoot + "," + txBytesMobileBoot + "," + rxBytesMobileBoot
                    + "," + txBytesUidBoot + "," + rxBytesUidBoot + "," + elapsedRealtime;
        }

    }

    /**
     * Running totals of estimated bytes split by direction and network type; all access goes
     * through a synchronized block on this object.
     */
    public static class LxDataTraffic {
        private long txMobileBytes;
        private long rxMobileBytes;
        private long txWifiBytes;
        private long rxWifiBytes;

        public void reset() {
            txMobileBytes = 0;
            rxMobileBytes = 0;
            txWifiBytes = 0;
            rxWifiBytes = 0;
        }

        @Override
        @NonNull
        public String toString() {
            // Order is tx mobile, rx mobile, tx Wi-Fi, rx Wi-Fi, which differs from DataTraffic's
            // order.
            return txMobileBytes + "," + rxMobileBytes + "," + txWifiBytes + "," + rxWifiBytes;
        }
    }

    /**
     * Sums the string byte lengths of each header's a and b; a null or empty list, or null
     * entries, contribute 0.
     */
    private static long calcHeaderBytesLength(@Nullable List<Header> headers) {
        long headersLength = 0;
        if (headers != null && !headers.isEmpty()) {
            for (Header header: headers) {
                if (header != null) {
                    headersLength += LXAppUtils.getStrBytesLength(header.a);
                    headersLength += LXAppUtils.getStrBytesLength(header.b);
                }
            }
        }
        return headersLength;
    }

    /**
     * An approximation, not wire bytes: header bytes plus the length of the body re-serialized to
     * JSON with Gson. If serialization throws, only the header bytes count.
     */
    private long calcLxRxBytes(@Nullable Response<NetworkController.RealResponse> response) {
        if (response == null) {
            return 0;
        }

        long rxBytes = calcHeaderBytesLength(response.headers());
        NetworkController.RealResponse body = response.body();
        if (body != null) {
            try {
                rxBytes += LXAppUtils.getStrBytesLength(mGson.toJson(body));
            } catch (Exception ignore) {
            }
        }

        return rxBytes;
    }

    /**
     * URL bytes plus header bytes plus the body's reported contentLength.
     */
    private long calcLxTxBytes(@Nullable Request request) {
        if (request == null) {
            return 0;
        }

        long txBytes = LXAppUtils.getStrBytesLength(request.url());
        txBytes += calcHeaderBytesLength(request.headers());
        RequestBody body = request.body();
        txBytes += body != null ? body.contentLength() : 0;

        return txBytes;
    }

    /**
     * Anything other than an exact "WIFI" entry under "net", including a missing map or key, is
     * counted as mobile.
     */
    private static boolean isWifiNet() {
        boolean result = false;
        Map<String, String> map = StatisticsDelegate.getInstance().getDefaultEnvEnvironmentMap();
        String net = map != null ? map.get("net") : null;
        if ("WIFI".equals(net)) {
            result = true;
        }
        return result;
    }

    public void accumulateLxRxBytes(@Nullable Response<NetworkController.RealResponse> response) {
        long rxBytes = calcLxRxBytes(response);
        // A zero or negative estimate, such as from a null response, is dropped before taking the
        // lock.
        if (rxBytes <= 0) {
            return;
        }

        // Network type is read outside the lock, so it reflects the moment of this call.
        boolean isWifi = isWifiNet();
        synchronized (mLxDataTraffic) {
            if (isWifi) {
                mLxDataTraffic.rxWifiBytes += rxBytes;
            } else {
                mLxDataTraffic.rxMobileBytes += rxBytes;
            }
        }
    }

    /**
     * Transmit counterpart of accumulateLxRxBytes, with the same skip rule and locking.
     */
    public void accumulateLxTxBytes(@Nullable Request request) {
        long txBytes = calcLxTxBytes(request);
        if (txBytes <= 0) {
            return;
        }

        boolean isWifi = isWifiNet();
        synchronized (mLxDataTraffic) {
            if (isWifi) {
                mLxDataTraffic.txWifiBytes += txBytes;
            } else {
                mLxDataTraffic.txMobileBytes += txBytes;
            }
        }
    }

    @NonNull
    public String getAndResetLxDataTraffic() {
        // Reading and resetting under one lock means bytes added concurrently land in this report
        // or the next, never in neither.
        synchronized (mLxDataTraffic) {
            String traffic = mLxDataTraffic.toString();
            mLxDataTraffic.reset();

            return traffic;
        }
    }

    @NonNull
    public DataTraffic getDataTraffic(Context context) {
        DataTraffic dataTraffic = new DataTraffic();

        // NetworkStatsManager is only available from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // "netstats" is the value of Context.NETWORK_STATS_SERVICE. Any failure, such as
                // lacking usage-access permission, is logged and leaves the day fields at 0.
                NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getApplicationContext().getSystemService("netstats");
                Calendar calendar = Calendar.getInstance();
                // Truncates the current time to local midnight so both queries cover today only.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // A null subscriber ID is passed, and querySummaryForUser returns one bucket
                // summed across the device for that network type.
                NetworkStats.Bucket mobileBucket = networkStatsManager.querySummaryForUser(ConnectivityManager.TYPE_MOBILE,
                        null, calendar.getTimeInMillis(), System.currentTimeMillis());
                dataTraffic.txMobileBytesDay = mobileBucket.getTxBytes();
                dataTraffic.rxMobileBytesDay = mobileBucket.getRxBytes();

                NetworkStats.Bucket wifiBucket = networkStatsManager.querySummaryForUser(ConnectivityManager.TYPE_WIFI,
                        null, calendar.getTimeInMillis(), System.currentTimeMillis());
                dataTraffic.txWifiBytesDay = wifiBucket.getTxBytes();
                dataTraffic.rxWifiBytesDay = wifiBucket.getRxBytes();
            } catch (Exception e) {
                LogUtil.log(e.getMessage());
            }
        }

        // On devices that lack these counters, TrafficStats reports UNSUPPORTED (-1). An exception
        // here leaves the remaining fields at 0.
        try {
            dataTraffic.txBytesTotalBoot = TrafficStats.getTotalTxBytes();
            dataTraffic.rxBytesTotalBoot = TrafficStats.getTotalRxBytes();
            dataTraffic.txBytesMobileBoot = TrafficStats.getMobileTxBytes();
            dataTraffic.rxBytesMobileBoot = TrafficStats.getMobileRxBytes();
            int uid = android.os.Process.myUid();
            dataTraffic.txBytesUidBoot = TrafficStats.getUidTxBytes(uid);
            dataTraffic.rxBytesUidBoot = TrafficStats.getUidRxBytes(uid);
        } catch (Exception ignore) {
        }

        // Always set, even when the other reads fail, so minus still yields a valid interval.
        dataTraffic.elapsedRealtime = SystemClock.elapsedRealtime();

        return dataTraffic;
    }

    @Nullable
    public DataTraffic getLastAppStartDataTraffic() {
        // Returns a copy so callers cannot alter the stored snapshot; the setter stores the passed
        // object itself without copying it.
        synchronized (mAppDataTrafficLock) {
            return mLastAppStartDataTraffic != null ? new DataTraffic(mLastAppStartDataTraffic) : null;
        }
    }

    public void setLastAppStartDataTraffic(@Nullable DataTraffic dataTraffic) {
        synchronized (mAppDataTrafficLock) {
            mLastAppStartDataTraffic = dataTraffic;
        }
    }

    // -------------------- singleton --------------------
    private DataTrafficStatsManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once across threads.
     */
    public static class SingletonHolder {
        private static final DataTrafficStatsManager INSTANCE = new DataTrafficStatsManager();

        private SingletonHolder() {
        }
    }

    public static DataTrafficStatsManager getInstance() {
        return DataTrafficStatsManager.SingletonHolder.INSTANCE;
    }
}
