/*
 * Keeps, for each access point keyed by a long hash of its BSSID, the latest signal level and the
 * elapsed-realtime moment that level first appeared or last changed, so callers can ask how long a
 * reading has stayed the same. setWifiLists merges each non-empty scan into the map under
 * refreshLock and records wall-clock start and end times and the reading count. getAgeMillis reads
 * the current map reference without locking. A single shared instance comes from getInstance.
 */
package com.meituan.android.common.locate.wifi;

import android.os.SystemClock;
import android.util.LongSparseArray;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.WifiInfoUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 指纹库单例
 */
public final class FingerprintCache {

    /**
     * Guards only the creation of the shared instance in getInstance; refreshes use refreshLock
     * instead.
     */
    public static final Object INSTANCE_LOCK = new Object();

    // singleton, volatile prevents other threads from seeing partially initialized instance.
    public static volatile FingerprintCache instance;

    // BSSID hash -> last RSSI and the time it last changed
    public LongSparseArray<Entry> entries = new LongSparseArray<>();

    // only one thread can perform full refresh.
    public final Object refreshLock = new Object();

    /**
     * Wall-clock millis at the start and end of the last non-empty refresh, unlike Entry.timestamp
     * which uses elapsed realtime; they are set apart, so an unlocked reader can see a new start
     * beside the previous end.
     */
    public AtomicLong startTime = new AtomicLong();
    public AtomicLong endTime = new AtomicLong();
    /**
     * Size of the list given to the last non-empty refresh; repeated BSSID hashes count here but
     * collapse to one key in entries, so it can exceed entries.size().
     */
    public AtomicInteger count = new AtomicInteger();

    /**
     * timestamp is the elapsedRealtime at which rssi was first seen or last changed, not when the
     * access point was last seen.
     */
    public static class Entry {
        public int rssi;
        public long timestamp;
    }

    public FingerprintCache() {

    }

    public static FingerprintCache getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new FingerprintCache();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh map holding only the hashes in wifiLists; prevEntries must be non-null, and
     * an Entry already present is reused and updated in place rather than copied. If the list
     * repeats a hash, the last reading wins.
     */
    public static LongSparseArray<Entry> mergeEntries(List<WifiReading> wifiLists,
                                                      LongSparseArray<Entry> prevEntries) {
        LongSparseArray<Entry> newEntries = new LongSparseArray<Entry>();
        final long now = SystemClock.elapsedRealtime();

        int prevSize = prevEntries.size();
        Iterator<WifiReading> iterator = wifiLists.iterator();

        // With no history every reading starts its age at now.
        if (prevSize == 0) {
            while (iterator.hasNext()) {
                WifiReading sample = iterator.next();
                Entry newEntry = new Entry();
                newEntry.rssi = sample.getRssi();
                newEntry.timestamp = now;
                newEntries.put(sample.getBssidHash(), newEntry);
            }
            return newEntries;
        }

        while (iterator.hasNext()) {
            WifiReading sample = iterator.next();
            long key = sample.getBssidHash();
            Entry entry = prevEntries.get(key);
            if (entry == null) {
                // new entry
                entry = new Entry();
                entry.rssi = sample.getRssi();
                entry.timestamp = now;
            } else {
                // existing entry
                if (entry.rssi != sample.getRssi()) {
                    entry.rssi = sample.getRssi();
                    entry.timestamp = now;
                }
            }
            // Hashes in prevEntries that are absent from this scan are not carried over, so
            // getAgeMillis returns 0 for them afterwards.
            newEntries.put(key, entry);
        }

        return newEntries;
    }

    public final void setWifiLists(List<WifiReading> wifiLists) {
        // An empty scan leaves the map untouched, so existing ages keep growing; a null list would
        // throw here.
        if (!wifiLists.isEmpty()) {
            // Serializes refreshes so two scans never merge against the same previous map at once.
            synchronized (refreshLock) {
                    startTime.set(System.currentTimeMillis());
                    count.set(wifiLists.size());
                    entries = mergeEntries(wifiLists, entries);
                    LogUtils.log(" FingerprintRefresh::setWifiLists:" + (entries == null ? 0 : entries.size()));

                    endTime.set(System.currentTimeMillis());
            }
        } else {
            LogUtils.log(" FingerprintRefresh::setWifiLists:0");
        }

    }

    public final long getAgeMillis(String bssid) {
        // Reading the field once keeps the emptiness check and the lookup on the same map even if
        // a refresh swaps it meanwhile.
        LongSparseArray<Entry> entries = this.entries;
        // Same hash function WifiUpdater uses to build the keys, so lookups match stored entries.
        long key = WifiInfoUtil.bssidToLong(bssid);

        // max age of 0 if fingerprint is empty
        if (entries == null || entries.size() == 0) {
            return 0;
        }

        // An unknown BSSID also gives 0; otherwise, e.g. timestamp 10000 and elapsedRealtime
        // 25000, the result is 15000 ms.
        Entry entry = entries.get(key);
        return (entry == null ? 0 : SystemClock.elapsedRealtime() - entry.timestamp);
    }
}
