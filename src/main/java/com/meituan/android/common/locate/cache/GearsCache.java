/*
 * Keeps an in-memory cache of past network fixes, each a wifi and cell scan paired with the
 * location it produced, backed by a SQLite table whose wifi, cell and location columns pass
 * through dbManager's encryptString and decryptString. It also answers new requests from that
 * cache when the current scan matches a stored one. loadDB prunes and reads the table on a private
 * handler thread, fills cachedGears, typeCounts and geoQueue, and only then sets cacheReady. Until
 * cacheReady is set, addCache drops entries and getEnabledCachedLocation returns null. New entries
 * enter memory on the caller's thread, while the matching database deletes and inserts are posted
 * to the same handler, so they run in posting order after loading. Matching uses a wifi similarity
 * test, optionally replaced by a scored model, and otherwise compares cell keys.
 */
package com.meituan.android.common.locate.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.veltefen.reader.o;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.displacement.DisplacementRecognitionController;
import com.meituan.android.common.locate.displacement.SimilarityModel;
import com.meituan.android.common.locate.fusionlocation.utils.LocationFormatUtils;
import com.meituan.android.common.locate.locator.GearsLocator;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.platform.logs.ExceptionReporter2;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.provider.LocationProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.CellStrategyConfig;
import com.meituan.android.common.locate.reporter.DbSimilarityConfig;
import com.meituan.android.common.locate.reporter.DisplacementRecognitionConfig;
import com.meituan.android.common.locate.reporter.LocateConfigPreferences;
import com.meituan.android.common.locate.reporter.NewWifiStrategy;
import com.meituan.android.common.locate.util.LimitedQueue;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.SharedPreferencesUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.FakeHandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class GearsCache {
    /**
     * Process-wide instance, created on first use by getInstance.
     */
    public static GearsCache instance;
    /**
     * Monitor held by addCache while it mutates the collections, and by CacheFillCallback while it
     * refills them.
     */
    public final Object lock = new Object();
    /**
     * Becomes true once a load has finished, including when the table was empty. Volatile so that
     * callers on other threads see the change.
     */
    public volatile boolean cacheReady;
    /**
     * Bound to the dedicated cache thread. All database reads, writes and closes in this class are
     * posted here, so they run one at a time in posting order.
     */
    public final Handler handler;
    public final Context context;
    public LocationDbManager dbManager;
    /**
     * Wifi-bearing entries in insertion order, oldest at the head. Lookups walk from the tail
     * (newest first), and quota eviction removes from the head.
     */
    public LinkedList<GearsInfo> cachedGears;
    /**
     * Number of cachedGears entries for each typeIndex. It must stay in step with cachedGears,
     * because the eviction rule in putIntoCache compares these counts against
     * LocationDbManager.limitTable.
     */
    public SparseIntArray typeCounts;
    /**
     * Entries stored without a wifi key, such as GPS_GEO fixes, bounded by
     * LocationDbManager.retentionDays.
     */
    public LimitedQueue<GearsInfo> geoQueue;
    public final LocationProvider locationProvider;

    /**
     * Starts a thread named gears_cache_thread and binds the handler to its looper, so work can be
     * posted as soon as construction returns.
     */
    public GearsCache(@NonNull final Context context) {
        this.context = context;
        this.locationProvider = LocationProvider.getInstance(context);
        FakeHandlerThread thread = new FakeHandlerThread("gears_cache_thread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Double-checked creation under the class lock. Only the context passed on the very first call
     * is kept; later contexts are ignored.
     */
    public static GearsCache getInstance(final Context context) {
        if (instance == null) {
            synchronized (GearsCache.class) {
                if (instance == null) {
                    instance = new GearsCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates the three collections if they are absent, builds a new LocationDbManager, and posts
     * the whole prune-and-read job to the handler. The caller returns at once, and cacheReady
     * flips later on the cache thread.
     */
    public final void loadDB() {
        if (this.cachedGears == null) {
            this.cachedGears = new LinkedList<>();
        }

        if (this.typeCounts == null) {
            this.typeCounts = new SparseIntArray();
        }

        if (this.geoQueue == null) {
            this.geoQueue = new LimitedQueue<>(LocationDbManager.retentionDays);
        }

        try {
            this.dbManager = new LocationDbManager(this.context);
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LocationDbManager dbManager = GearsCache.this.dbManager;
                        // Runs at the end of the same posted job, so it sees the finished read
                        // lists. It appends to the existing collections rather than replacing
                        // them.
                        LoadCallback loadCallback = new LoadCallback() {
                            @Override
                            public void onLoaded(List<GearsInfo> gearsInfo, List<GearsInfo> cellList) {
                                if (gearsInfo != null && !gearsInfo.isEmpty()) {
                                    for (GearsInfo info : gearsInfo) {
                                        if (info != null) {
                                            // Each loaded entry raises its type's count by one, so
                                            // typeCounts matches cachedGears before any quota
                                            // decision is made.
                                            int index = info.typeIndex;
                                            GearsCache.this.cachedGears.add(info);
                                            int t = GearsCache.this.typeCounts.get(index, 0);
                                            GearsCache.this.typeCounts.put(index, t + 1);
                                        }
                                    }
                                    if (LogUtils.isDebug()) {
                                        LogUtils.log("GearsCache loadDB gears cache size: " + GearsCache.this.cachedGears.size());
                                    }
                                }
                                if (cellList != null && !cellList.isEmpty()) {
                                    for (GearsInfo info : cellList) {
                                        if (info != null) {
                                            GearsCache.this.geoQueue.add(info);
                                        }
                                    }
                                }
                                // Set even when both lists are empty, so an empty table still lets
                                // addCache start accepting entries.
                                GearsCache.this.cacheReady = true;
                                if (LogUtils.isDebug() && GearsCache.this.geoQueue != null) {
                                    LogUtils.log("GearsCache loadDB geo cache size: " + GearsCache.this.geoQueue.size());
                                }
                            }
                        };
                        Objects.requireNonNull(dbManager);
                        SharedPreferences configPreferences = LocateConfigPreferences.getPreferences();
                        // A value of -1 means either preference is missing. With no configured
                        // version there is never a wipe, only the pruning branch below.
                        int localDbVersion = configPreferences != null ? configPreferences.getInt("local_db_version", -1) : -1;
                        SharedPreferences versionPreferences = SharedPreferencesUtils.getPreferences("db_data_version");
                        int storedVersion = versionPreferences != null ? versionPreferences.getInt("version", -1) : -1;
                        // A changed data version wipes the table; otherwise only excess and overdue rows are removed
                        if (localDbVersion != -1 && localDbVersion != storedVersion) {
                            try {
                                if (dbManager.dbHelper == null) {
                                    dbManager.dbHelper = new LocationDbHelper(dbManager.context);
                                }
                                if (dbManager.database == null || !dbManager.database.isOpen()) {
                                    dbManager.database = dbManager.dbHelper.getWritableDatabase();
                                }
                                // A null where clause deletes every row in the table.
                                dbManager.database.delete("MTLocationTableV2", null, null);
                            } catch (Throwable e) {
                                LogUtils.log("LocationDbManager queryTheCursor exception: " + e.getMessage());
                            }
                            SharedPreferences newVersionPreferences = SharedPreferencesUtils.getPreferences("db_data_version");
                            if (newVersionPreferences != null) {
                                SharedPreferences.Editor editor = newVersionPreferences.edit();
                                if (editor != null) {
                                    // Records the new version so that the wipe happens only once
                                    // per version change.
                                    editor.putInt("version", localDbVersion);
                                    editor.apply();
                                }
                            }
                        } else {
                            // Trims rows in two passes bounded by retentionDays, one with the
                            // condition suffix " is not null" and one with " is null".
                            dbManager.deleteExcessData(LocationDbManager.retentionDays, " is not null");
                            dbManager.deleteExcessData(LocationDbManager.retentionDays, " is null");
                            Cursor c = dbManager.queryAllRecords();
                            if (c != null) {
                                try {
                                    c.moveToFirst();
                                    while (!c.isAfterLast()) {
                                        try {
                                            // Reads columns by position: 4 holds the time and 7
                                            // the type index. This matches the layout read further
                                            // down (0 id, 1 wifi, 2 cell, 3 location, 5 geohash, 6
                                            // ctrl).
                                            long time = c.getLong(4);
                                            int type = c.getInt(7);
                                            boolean flag;
                                            // Type 0 rows use the normal overdue rule and all
                                            // other types use the wh expiry rule.
                                            // getEnabledCachedLocation applies the same split.
                                            if (type == 0) {
                                                flag = CacheJsonUtils.isNormalCacheOverdue(time);
                                            } else {
                                                flag = CacheJsonUtils.isWhCacheExpired(time);
                                            }
                                            if (flag) {
                                                // Deletes by TIME value, so every row sharing that
                                                // timestamp goes too.
                                                dbManager.database.delete("MTLocationTableV2", "TIME = ?", new String[]{String.valueOf(time)});
                                            }
                                        } catch (Exception e) {
                                            LogUtils.log("LocationDbManager delete overdue Location error: " + e.getMessage());
                                        }
                                        // Advancing outside the inner try keeps the loop moving
                                        // even when a single row fails to read or delete.
                                        c.moveToNext();
                                    }
                                } catch (Exception e) {
                                    LogUtils.log("LocationDbManager delete Location error: " + e.getMessage());
                                } finally {
                                    // Closes the cursor and the database after pruning.
                                    // queryAllRecords below is called again on dbManager.
                                    c.close();
                                    dbManager.closeDatabase();
                                }
                            }
                        }
                        List<GearsInfo> query = new ArrayList<>();
                        List<GearsInfo> geoLocations = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            cursor = dbManager.queryAllRecords();
                            if (cursor != null) {
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    try {
                                        int columnIndex = cursor.getInt(0);
                                        String wifiKey = cursor.getString(1);
                                        String cellKey = cursor.getString(2);
                                        String locationInfo = cursor.getString(3);
                                        String geoHash = cursor.getString(5);
                                        String ctrl = cursor.getString(6);
                                        int index = cursor.getInt(7);
                                        // The three stored strings are decrypted and parsed into
                                        // one GearsInfo. Rows that parse to null are skipped, and
                                        // the id, geohash, ctrl and type come from plain columns.
                                        GearsInfo info = CacheJsonUtils.gearsInfoFromJson(dbManager.decryptString(wifiKey), dbManager.decryptString(cellKey), dbManager.decryptString(locationInfo));
                                        if (info != null) {
                                            info.id = (long) columnIndex;
                                            info.geoHash = geoHash;
                                            info.ctrl = ctrl;
                                            info.typeIndex = index;
                                            // The raw WIFI column decides the list. AddInfoTask
                                            // never writes WIFI for GPS_GEO entries, so those rows
                                            // land in geoLocations and later in geoQueue.
                                            if (TextUtils.isEmpty(wifiKey)) {
                                                geoLocations.add(info);
                                            } else {
                                                query.add(info);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.log("LocationDbManager getInfoFromDB Exception: " + e.getMessage());
                                    }
                                    cursor.moveToNext();
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.log("LocationDbManager getInfo failed: " + e.getMessage());
                        } finally {
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                    dbManager.closeDatabase();
                                } catch (Throwable ignored) {
                                    // errors while closing are ignored
                                }
                            }
                        }
                        // Called even after a read failure, with whatever rows were collected, so
                        // cacheReady still becomes true.
                        loadCallback.onLoaded(query, geoLocations);
                    }
                });
            }
        } catch (Exception e) {
            // Reached only if constructing LocationDbManager or posting the job throws. In that
            // case cacheReady stays false.
            ExceptionReporter2.report("GearsCache loadDB exception: ", e);
        }
    }

    /**
     * Entry point for storing a new fix. It is ignored until loading has finished, and otherwise
     * runs putIntoCache while holding lock.
     */
    public final void addCache(GearsInfo info, Long replacedGearsId) {
        synchronized (this.lock) {
            if (this.cachedGears == null || !this.cacheReady) {
                LogUtils.log("GearsCache db init exception return");
            } else {
                putIntoCache(info, replacedGearsId);
            }
        }
    }

    /**
     * Only closes the database. Being posted, it runs after every task already queued on the cache
     * thread.
     */
    public final void clearPendingLocations() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (GearsCache.this.dbManager != null) {
                    GearsCache.this.dbManager.closeDatabase();
                }
            }
        });
    }

    /**
     * Adds a fix to memory and then queues the database work. It expects lock to be held, as
     * addCache does. GPS_GEO fixes go to geoQueue, and other fixes must pass the wifi and accuracy
     * check before quota handling.
     */
    public final void putIntoCache(final GearsInfo info, Long replacedGearsId) {
        Long removedId = null;
        if (info.location == null) {
            LogUtils.log("GearsCache cache info is null return");
            return;
        }
        LogUtils.log("GearsCache start store cache location");
        int type = info.typeIndex;
        // Geo entries skip the wifi check and the type quota, but are still persisted by the
        // posted task at the end.
        if (info.gearsType == GearsInfo.GearsType.GPS_GEO) {
            this.geoQueue.add(info);
            LogUtils.log("GearsCache addGeoInfo size: " + this.geoQueue.size());
        } else {
            // Admission needs a non-empty wifi list and an accuracy in [20, 300). For example, 15
            // and 300 are rejected and 150 is accepted.
            boolean hasValidWifiTowers = info.location != null && info.wifiList != null && !info.wifiList.isEmpty() && info.location.getAccuracy() >= 20.0f && info.location.getAccuracy() < 300.0f;
            LogUtils.log("GearsCache putIntoCache  hasValidWifiTowers:" + hasValidWifiTowers);
            if (!hasValidWifiTowers) {
                LogUtils.log("GearsCache putIntoCache 不符合缓存要求");
                return;
            }
            Bundle b = info.location.getExtras();
            if (b != null) {
                // ctrl travels with the entry and is later passed to the similarity checks and to
                // filterGears for this cached scan.
                info.ctrl = b.getString("ctrl");
            }
            int insertIndex = 0;
            // When an id is given, the entry with that id is removed from memory and its count
            // lowered, and its row deletion is queued before the new entry's insert.
            if (replacedGearsId != null) {
                GearsInfo removedInfo = null;
                Iterator<GearsInfo> iterator = this.cachedGears.iterator();
                while (iterator.hasNext()) {
                    GearsInfo oldInfo = iterator.next();
                    if (oldInfo.id == replacedGearsId.longValue()) {
                        removedInfo = oldInfo;
                        iterator.remove();
                        break;
                    }
                }
                if (removedInfo != null) {
                    // SparseIntArray.get without a default returns 0 for a missing key.
                    int oldCount = this.typeCounts.get(removedInfo.typeIndex);
                    this.typeCounts.put(removedInfo.typeIndex, oldCount - 1);
                    final Long removedGearsId = removedInfo.id;
                    if (removedGearsId != null) {
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (GearsCache.this.dbManager != null) {
                                    // Queued before the insert task posted below, and the handler
                                    // runs tasks in posting order.
                                    new RemoveFromDbTask(GearsCache.this, removedGearsId).run();
                                }
                            }
                        });
                    }
                }
            }
            // Cache full: evict the oldest entry of a type whose count reached its limit
            if (this.cachedGears.size() >= LocationDbManager.maxCount) {
                int overflowIndex = type;
                int targetCount = this.typeCounts.get(overflowIndex);
                // Picks which type loses its oldest entry. If the new entry's own type is at its
                // limit, that type is picked. Otherwise, if type 0 is within its limit, the first
                // key at or over its limit is picked. If neither applies, insertIndex stays 0.
                // Example: limits {0:50, 1:20} and counts {0:40, 1:20}, with a new type 0 entry:
                // 40 < 50, then the scan finds key 1 at 20, so type 1 is evicted.
                if (targetCount >= LocationDbManager.limitTable.get(overflowIndex)) {
                    insertIndex = type;
                } else if (this.typeCounts.get(0) <= LocationDbManager.limitTable.get(0)) {
                    int length = this.typeCounts.size();
                    for (int index = 0; index < length; index++) {
                        int key = this.typeCounts.keyAt(index);
                        int count = this.typeCounts.get(key);
                        if (count >= LocationDbManager.limitTable.get(key)) {
                            insertIndex = key;
                            break;
                        }
                    }
                }
                // Removes the oldest entry of the chosen type, because the list is scanned from
                // its head. If no entry has that type, nothing is removed and the list grows past
                // maxCount.
                Iterator<GearsInfo> gearsIterator = this.cachedGears.iterator();
                while (gearsIterator.hasNext()) {
                    GearsInfo oldInfo = gearsIterator.next();
                    if (oldInfo.typeIndex == insertIndex) {
                        removedId = oldInfo.id;
                        gearsIterator.remove();
                        break;
                    }
                }
                // When the victim has the new entry's type, one leaves and one arrives, so the
                // counts are unchanged. Otherwise one count moves from the victim type to the new
                // type.
                if (type != insertIndex) {
                    SparseIntArray sparseIntArray = this.typeCounts;
                    sparseIntArray.put(type, sparseIntArray.get(type) + 1);
                    SparseIntArray sparseIntArray2 = this.typeCounts;
                    sparseIntArray2.put(insertIndex, sparseIntArray2.get(insertIndex) - 1);
                }
                this.cachedGears.add(info);
            } else {
                this.cachedGears.add(info);
                int currentCount = this.typeCounts.get(type, 0);
                this.typeCounts.put(type, currentCount + 1);
            }
            LogUtils.log("GearsCache addGearsInfo size: " + this.cachedGears.size());
        }
        // Copied into a final local for the runnable. Inside it, the eviction delete runs before
        // the insert, both on the cache thread.
        final Long evictedId = removedId;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (GearsCache.this.dbManager != null) {
                    if (evictedId != null) {
                        new RemoveFromDbTask(GearsCache.this, evictedId).run();
                    }
                    // The null id means no extra delete. AddInfoTask writes the inserted row id
                    // back into info.id, so the in-memory entry gets its database id only after
                    // this runs.
                    new AddInfoTask(GearsCache.this, info, null).run();
                }
            }
        });
    }

    /**
     * Returns a fresh copy of a matching cached fix, or null when not loaded, when nothing
     * matches, when the match is expired or when its location is invalid.
     */
    public final MtLocation getEnabledCachedLocation(GearsLocator.LocateRequest req, CacheConfig config) {
        boolean hasValidReqCell;
        if (!this.cacheReady || this.cachedGears == null || this.cachedGears.isEmpty()) {
            LogUtils.log("GearsCache  getValidCachedLocation is null");
            return null;
        }
        ArrayList<?> reqWifiList = req.getWifiInfo().results;
        // The wifi path needs at least 3 scan results. The cell path is used only when cells are
        // present and the wifi list is null or empty. Example: 2 wifi results plus cells use
        // neither path and return null.
        boolean hasValidReqWifi = reqWifiList != null && reqWifiList.size() >= 3;
        if (req.cellList == null || req.cellList.isEmpty() || !(reqWifiList == null || reqWifiList.isEmpty())) {
            hasValidReqCell = false;
        } else {
            hasValidReqCell = true;
        }
        LogUtils.log("GearsCache getEnableCachedLocation hasValidReqWifi:" + hasValidReqWifi + " hasValidReqCell:" + hasValidReqCell);
        GearsInfo locationFromCache = null;
        if (hasValidReqWifi) {
            locationFromCache = getValidWifiCacheLocation(req, config, this.cachedGears);
        } else if (hasValidReqCell) {
            locationFromCache = getValidCellCacheLocation(req, this.cachedGears);
        }
        LogUtils.log("GearsCache getEnableCachedLocation result:" + locationFromCache);
        if (locationFromCache != null && locationFromCache.location != null) {
            // Expiry rule chosen by typeIndex, the same split the loader uses when pruning rows.
            boolean isOverCache = locationFromCache.typeIndex == 0 ? CacheJsonUtils.isNormalCacheOverdue(locationFromCache.location.getTime()) : CacheJsonUtils.isWhCacheExpired(locationFromCache.location.getTime());
            boolean isLocValid = LocationUtils.isLocationValid(locationFromCache.location);
            LogUtils.log("GearsCache getEnableCachedLocation isOverCache:" + isOverCache + " isLocValid:" + isLocValid);
            if (!isOverCache && isLocValid) {
                // Records which entry served the request on the request object.
                req.gearsId = locationFromCache.id;
                MtLocation location = new MtLocation(locationFromCache.location);
                long gotTime = location.getTime();
                // The copy is stamped with the current time. The cached fix time is kept in
                // time_got_location unless the extras already hold a non-zero value.
                location.setTime(System.currentTimeMillis());
                Bundle extras = location.getExtras();
                if (extras != null) {
                    extras.putString("from", "db");
                    extras.putParcelableArrayList("wifiInfo", req.getWifiInfo().results);
                    extras.putParcelable("connectWifi", req.connectWifi);
                    if (extras.getLong("time_got_location", 0L) == 0) {
                        extras.putLong("time_got_location", gotTime);
                    }
                }
                location.setFrom("db");
                return location;
            }
            return null;
        }
        return null;
    }

    /**
     * Walks from newest to oldest but keeps overwriting res, so the result is the oldest entry
     * whose geohash starts with targetPrefix. It returns that entry's own location object.
     * Example: prefixLen 5 matches geohash "abcdefg" against target "abcde". An empty target, an
     * empty cache or prefixLen ≤ 0 gives null.
     */
    public final MtLocation findLocationByPrefix(String targetPrefix, int prefixLen, LinkedList<GearsInfo> cache) {
        MtLocation res = null;
        if (TextUtils.isEmpty(targetPrefix) || cache == null || cache.isEmpty()) {
            return null;
        }
        for (int i = cache.size() - 1; i >= 0; i--) {
            GearsInfo info = cache.get(i);
            if (info != null) {
                String geoHash = info.geoHash;
                if (!TextUtils.isEmpty(geoHash) && prefixLen > 0 && geoHash.length() >= prefixLen && targetPrefix.equals(geoHash.substring(0, prefixLen))) {
                    res = info.location;
                }
            }
        }
        return res;
    }

    /**
     * Builds wifi items for the current scan once, then checks cached entries newest first and
     * returns the first one judged similar. The maxCount test compares the whole cache size, which
     * does not change inside the loop, so it either allows the full scan or none of it.
     */
    private GearsInfo getValidWifiCacheLocation(GearsLocator.LocateRequest req, CacheConfig config, LinkedList<GearsInfo> cache) {
        if (cache != null && !cache.isEmpty()) {
            List<GearsInfo.GearsItem> currentWifiItems = WifiInfoProvider.getInstance(this.context).buildWifiItems(req.getWifiInfo(), config);
            Iterator<GearsInfo> iterator = cache.descendingIterator();
            while (iterator.hasNext() && (config.maxCount <= 0 || cache.size() < config.maxCount)) {
                GearsInfo info = iterator.next();
                if (info == null) {
                    continue;
                }
                ArrayList<GearsInfo.GearsItem> cacheWifiItems = info.wifiList;
                String ctrl = info.ctrl;
                // Everything in this block only builds debug log text and does not affect the
                // result.
                if (LogUtils.isDebug()) {
                    MtLocation cacheLocation = info.location;
                    LogUtils.log("GearsCache getValidWifiCacheLocation cache location: " + new StringBuilder("lat=").append(cacheLocation.getLatitude()).append(",lon=").append(cacheLocation.getLongitude()).append(",provider=").append(cacheLocation.getProvider()).append(",acc=").append(cacheLocation.getAccuracy()).append(",speed=").append(cacheLocation.getSpeed()).append(",bear=").append(cacheLocation.getBearing()).append(",from=").append(cacheLocation.getFrom()).append(",gettime=").append(cacheLocation.getTime()).append(",currenttime=").append(System.currentTimeMillis()).toString());
                    JSONArray wifiJson = new JSONArray();
                    if (info.wifiList != null && !info.wifiList.isEmpty()) {
                        for (GearsInfo.GearsItem item : info.wifiList) {
                            if (item.bssid == null) {
                                continue;
                            }
                            try {
                                JSONObject object = new JSONObject();
                                object.put("bssid", item.bssid);
                                object.put("ssid", item.ssid);
                                object.put("rssi", item.rssi);
                                object.put("age", 0);
                                wifiJson.put(object);
                            } catch (Exception e) {
                                o.s(e, new StringBuilder("GearsInfo getWifiJson exception: "), 3);
                            }
                        }
                    }
                    LogUtils.log("GearsCache getValidWifiCacheLocation cache wifi: " + wifiJson.toString());
                    LogUtils.log("GearsCache getValidWifiCacheLocation cache cell: " + info.cellList);
                }
                // The baseline verdict. It stays final unless NewWifiStrategy is enabled, in which
                // case the model verdict below replaces it.
                boolean isSimilar = WifiInfoProvider.getInstance(this.context).isSimilar(cacheWifiItems, currentWifiItems, config, ctrl);
                LogUtils.log("GearsCache getValidWifiCacheLocation isSimilar: " + isSimilar);
                boolean similar = isSimilar;
                if (NewWifiStrategy.getInstance(this.context).enabled) {
                    HashMap<Integer, String> data = new HashMap<>();
                    int n = DisplacementRecognitionConfig.getInstance(this.context).selectedWifiCount;
                    double similar_score = NewWifiStrategy.getInstance(this.context).similarityThreshold;
                    // Both scans are cut to n items by filterGears, the cached one using its ctrl
                    // and the current one using null. isSimilarByMethod on these cut lists is only
                    // recorded, not used.
                    List<GearsInfo.GearsItem> db_wifi_trunk = DisplacementRecognitionController.getInstance(this.context).filterGears(n, cacheWifiItems, ctrl);
                    List<GearsInfo.GearsItem> local_wifi_trunk = DisplacementRecognitionController.getInstance(this.context).filterGears(n, currentWifiItems, null);
                    boolean isSimilarByMethod = WifiInfoProvider.getInstance(this.context).isSimilar(db_wifi_trunk, local_wifi_trunk, config, "");
                    DisplacementRecognitionController instance = DisplacementRecognitionController.getInstance(this.context);
                    Objects.requireNonNull(instance);
                    boolean similarByModel;
                    int db_query_size = db_wifi_trunk == null ? 0 : db_wifi_trunk.size();
                    int local_query_size = local_wifi_trunk == null ? 0 : local_wifi_trunk.size();
                    // Two empty lists count as similar. A list shorter than cacheMinWifiNum fails
                    // at once without scoring.
                    if (db_query_size == 0 && local_query_size == 0) {
                        LocateLogger.log("DisplacementRecognitionController getValidWifiCacheLocation isSimilarByModel true: cacheWifiSize=" + db_query_size + " currentWifiSize=" + local_query_size, 3);
                        similarByModel = true;
                    } else if (db_query_size < DbSimilarityConfig.getInstance(instance.context).cacheMinWifiNum || local_query_size < DbSimilarityConfig.getInstance(instance.context).cacheMinWifiNum) {
                        LocateLogger.log("DisplacementRecognitionController getValidWifiCacheLocation isSimilarByModel false: cacheWifiSize=" + db_query_size + " currentWifiSize=" + local_query_size, 3);
                        data.put(33, String.valueOf(false));
                        data.put(34, "列表长度过短");
                        similarByModel = false;
                    } else {
                        int n_diff = Math.abs(db_query_size - local_query_size);
                        int n_same = 0;
                        double w_dist_sum = 0.0d;
                        int idx_dist_sum = 0;
                        int db_idx_sum = 0;
                        int local_idx_sum = 0;
                        // Match access points by BSSID and sum up rssi and rank differences
                        for (int i = 0; i < db_query_size; i++) {
                            GearsInfo.GearsItem db_gear = db_wifi_trunk.get(i);
                            int j = 0;
                            // Linear search for the first current item with the same BSSID. Each
                            // cached item counts at most once.
                            while (j < local_query_size) {
                                GearsInfo.GearsItem local_gear = local_wifi_trunk.get(j);
                                if (TextUtils.equals(local_gear.bssid, db_gear.bssid)) {
                                    n_same++;
                                    w_dist_sum += (double) Math.abs(db_gear.rssi - local_gear.rssi);
                                    idx_dist_sum += Math.abs(i - j);
                                    db_idx_sum += 1 + i;
                                    local_idx_sum += 1 + j;
                                    break;
                                }
                                j++;
                            }
                        }
                        // Absolute difference between the mean RSSI of the two cut lists, as
                        // computed by meanOfGears.
                        double rssi_dist_avg = Math.abs(instance.meanOfGears(db_wifi_trunk) - instance.meanOfGears(local_wifi_trunk));
                        // Example: cached size 5 and current size 4, with matches at cached
                        // positions 0, 1, 3 and current positions 0, 2, 1. That gives n_same 3,
                        // ratios 0.6 and 0.75, idx_dist_avg 1.0, db_idx_ratio 7/15 ≈ 0.467 and
                        // local_idx_ratio 6/12 = 0.5.
                        double db_same_ratio = (1.0d * ((double) n_same)) / ((double) db_query_size);
                        double local_same_ratio = (1.0d * ((double) n_same)) / ((double) local_query_size);
                        // Averages and rank ratios fall back to -1 when nothing matched, which
                        // avoids dividing by zero.
                        double w_dist_avg = n_same > 0 ? w_dist_sum / ((double) n_same) : -1.0d;
                        double idx_dist_avg = n_same > 0 ? ((double) idx_dist_sum) / ((double) n_same) : -1.0d;
                        double db_idx_ratio = n_same > 0 ? (1.0d * ((double) db_idx_sum)) / ((double) (n_same * db_query_size)) : -1.0d;
                        double local_idx_ratio = n_same > 0 ? (1.0d * ((double) local_idx_sum)) / ((double) (n_same * local_query_size)) : -1.0d;
                        // Feature order matters: computeScore receives n_diff, n_same, rssi
                        // difference, both same ratios, w_dist_avg, idx_dist_avg and both index
                        // ratios, in that order.
                        double score = SimilarityModel.computeScore(new Double[]{(double) n_diff, (double) n_same, rssi_dist_avg, db_same_ratio, local_same_ratio, w_dist_avg, idx_dist_avg, db_idx_ratio, local_idx_ratio});
                        LocateLogger.log(new StringBuilder("DisplacementRecognitionController getValidWifiCacheLocation isSimilarByModel:score=").append(LocationFormatUtils.format(Double.valueOf(score))).append(" sameWifiCnt=").append(n_same).append(" cacheWifiSize=").append(db_query_size).append(" currentWifiSize=").append(local_query_size).toString(), 3);
                        data.put(31, String.valueOf(db_query_size));
                        data.put(32, String.valueOf(local_query_size));
                        data.put(35, String.valueOf(n_diff));
                        data.put(36, String.valueOf(n_same));
                        data.put(37, LocationFormatUtils.format(rssi_dist_avg));
                        data.put(38, LocationFormatUtils.format(db_same_ratio));
                        data.put(39, LocationFormatUtils.format(local_same_ratio));
                        data.put(40, LocationFormatUtils.format(w_dist_avg));
                        data.put(41, String.valueOf(idx_dist_avg));
                        data.put(42, LocationFormatUtils.format(db_idx_ratio));
                        data.put(43, LocationFormatUtils.format(local_idx_ratio));
                        data.put(44, LocationFormatUtils.format(score));
                        data.put(33, String.valueOf(score >= similar_score));
                        data.put(34, new StringBuilder("score:").append(LocationFormatUtils.format(Double.valueOf(score))).append(";thres:").append(similar_score).toString());
                        // Similar only if the score reaches the configured threshold and at least
                        // minSimilarCount access points matched.
                        similarByModel = score >= similar_score && n_same >= NewWifiStrategy.getInstance(instance.context).minSimilarCount;
                    }
                    similar = similarByModel;
                    data.put(51, String.valueOf(isSimilar));
                    data.put(52, String.valueOf(isSimilarByMethod));
                    data.put(53, String.valueOf(similar));
                    // Records the collected values together with the baseline, method and final
                    // verdicts.
                    LocationLogger.record(this.context, data, 13);
                }
                // The first similar entry, taken from newest to oldest, wins.
                if (similar) {
                    return info;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Builds the request's cell key once, then rebuilds each cached entry's key with the request's
     * country and network codes and returns the newest exact match.
     */
    private GearsInfo getValidCellCacheLocation(GearsLocator.LocateRequest req, LinkedList<GearsInfo> cache) {
        String reqKey = buildCellKey(req.cellList, req.keys);
        Iterator<GearsInfo> iterator = cache.descendingIterator();
        while (iterator.hasNext()) {
            GearsInfo info = iterator.next();
            if (info != null && TextUtils.equals(reqKey, buildCellKey(info.cellList, req.keys))) {
                return info;
            }
        }
        return null;
    }

    /**
     * Produces "country#network#network#area#cell#" for a valid first cell, "country#network#"
     * when its radio type has no format, and an empty string when the cell is invalid or
     * formatting fails. Example: keys {"111","22"} with a GSM cell lac 33 and cid 44 give
     * "111#22#22#33#44#".
     */
    public final String buildCellKey(List<MTCellInfo> cellInfo, String[] keys) {
        String cell;
        StringBuilder cellKey = new StringBuilder();
        LocationProvider provider = this.locationProvider;
        Objects.requireNonNull(provider);
        // Only build a key when the first cell is valid
        boolean isValidCell = false;
        if (cellInfo != null && cellInfo.size() != 0) {
            CellLocation checkedLocation = null;
            try {
                MTCellInfo firstCell = cellInfo.get(0);
                if (firstCell != null) {
                    // With useCellInfo set, validity comes from isCellInfoValid. Otherwise only
                    // GSM and CDMA cells are turned into a CellLocation and checked, so any other
                    // radio type stays invalid.
                    if (CellStrategyConfig.getInstance(provider.context).useCellInfo) {
                        isValidCell = provider.isCellInfoValid(firstCell);
                    } else {
                        if ("GSM".equals(firstCell.radio_type)) {
                            GsmCellLocation gsmLocation = new GsmCellLocation();
                            gsmLocation.setLacAndCid((int) firstCell.lac, (int) firstCell.cid);
                            checkedLocation = gsmLocation;
                        } else if ("CDMA".equals(firstCell.radio_type)) {
                            CdmaCellLocation cdmaLocation = new CdmaCellLocation();
                            cdmaLocation.setCellLocationData((int) firstCell.bid, 0, 0, (int) firstCell.sid, (int) firstCell.nid);
                            checkedLocation = cdmaLocation;
                        }
                        if (checkedLocation == null) {
                            LogUtils.log("cellLocation is null");
                        }
                    }
                }
            } catch (Exception e) {
                o.r(e, new StringBuilder("get cellLocation exception: "));
            }
            if (checkedLocation != null) {
                isValidCell = provider.isCellLocationValid(checkedLocation);
            }
        }
        if (isValidCell) {
            // cellLocation is built only for GSM and CDMA, and only to log when it is missing. The
            // key text comes from cell.
            CellLocation cellLocation = null;
            try {
                if (cellInfo != null && !cellInfo.isEmpty()) {
                    MTCellInfo mtCellInfo = cellInfo.get(0);
                    if ("GSM".equals(mtCellInfo.radio_type)) {
                        cellLocation = new GsmCellLocation();
                        ((GsmCellLocation) cellLocation).setLacAndCid((int) mtCellInfo.lac, (int) mtCellInfo.cid);
                        cell = "" + mtCellInfo.lac + "#" + mtCellInfo.cid + "#";
                    } else if ("CDMA".equals(mtCellInfo.radio_type)) {
                        cellLocation = new CdmaCellLocation();
                        ((CdmaCellLocation) cellLocation).setCellLocationData((int) mtCellInfo.bid, 0, 0, (int) mtCellInfo.sid, (int) mtCellInfo.nid);
                        cell = "" + mtCellInfo.bid + "#" + mtCellInfo.nid + "#";
                    } else if ("WCDMA".equals(mtCellInfo.radio_type)) {
                        cell = "" + mtCellInfo.lac + "#" + mtCellInfo.cid + "#";
                    } else if ("LTE".equals(mtCellInfo.radio_type)) {
                        cell = "" + mtCellInfo.tac + "#" + mtCellInfo.ci + "#";
                    } else if ("5G-NR".equals(mtCellInfo.radio_type) && Build.VERSION.SDK_INT >= 29) {
                        cell = "" + mtCellInfo.tac + "#" + mtCellInfo.nci + "#";
                    } else if ("TD-SCDMA".equals(mtCellInfo.radio_type)) {
                        cell = "" + mtCellInfo.lac + "#" + mtCellInfo.cid + "#";
                    } else {
                        cell = "";
                    }
                } else {
                    cell = "";
                }
                if (cellLocation == null) {
                    LogUtils.log("cellLocation is null");
                }
            } catch (Exception e) {
                ExceptionReporter2.report("get cellLocation exception: ", e);
                // A failure while reading the cell returns the still-empty key.
                return cellKey.toString();
            }
            String nCountryCode = "0";
            String nNetWorkCode;
            try {
                // If keys is null or shorter than two elements, both codes fall back to "0", since
                // nCountryCode is assigned only after both reads succeed.
                String countryCode = keys[0];
                nNetWorkCode = keys[1];
                nCountryCode = countryCode;
            } catch (Exception e) {
                ExceptionReporter2.report(getClass().getName(), e);
                nNetWorkCode = "0";
            }
            cellKey.append(nCountryCode);
            cellKey.append("#");
            cellKey.append(nNetWorkCode);
            cellKey.append("#");
            // The network code is repeated before the cell part. With an empty cell part the key
            // ends after the first network code.
            if (!TextUtils.isEmpty(cell)) {
                cellKey.append(nNetWorkCode);
                cellKey.append("#");
                cellKey.append(cell);
            }
        }
        return cellKey.toString();
    }

    public interface LoadCallback {
        /**
         * The first list receives the wifi-bearing entries and the second the geo entries, in the
         * order loadDB's reader collects them.
         */
        void onLoaded(List<GearsInfo> wifiInfoList, List<GearsInfo> geoInfoList);
    }

    /**
     * Thresholds for wifi matching. In this class only maxCount is read directly, and the whole
     * object is passed to buildWifiItems and isSimilar.
     */
    public static class CacheConfig {
        public int maxCount;
        public int maxCells;
        public int minCount;
        public float minAccuracy;
        public long expireTime;

        public CacheConfig(int maxCount, int minCount, int maxCells, float minAccuracy, long expireTime) {
            this.maxCount = maxCount;
            this.minCount = minCount;
            this.maxCells = maxCells;
            this.minAccuracy = minAccuracy;
            this.expireTime = expireTime;
        }

        /**
         * The literal defaults are immediately overwritten from DbSimilarityConfig and
         * WifiInfoProvider, except maxCount, which stays -1 and so does not limit the scan.
         */
        public CacheConfig(Context context) {
            this.maxCount = -1;
            this.minCount = 3;
            this.maxCells = 10;
            this.minAccuracy = 0.5f;
            this.expireTime = 1800;
            this.minCount = DbSimilarityConfig.getInstance(context).cacheMinWifiNum;
            this.maxCells = DbSimilarityConfig.getInstance(context).wifiSimilarityMinNum;
            this.minAccuracy = DbSimilarityConfig.getInstance(context).wifiSimilarityMinRatio;
            this.expireTime = WifiInfoProvider.getInstance(context).cacheExpireTime;
        }
    }

    public static class CacheEntry {
        public final int level;
        public final MtLocation location;
        public final boolean valid;

        public CacheEntry(int level, boolean valid, MtLocation location) {
            this.level = level;
            this.valid = valid;
            this.location = location;
        }
    }

    /**
     * 数据库加载完成后，把记录放入内存缓存
     */
    static class CacheFillCallback implements LocationDbManager.GearsLoadCallback {
        /**
         * Cache whose collections are refilled when the loader reports.
         */
        public final GearsCache gearsCache;

        public CacheFillCallback(GearsCache gearsCache) {
            this.gearsCache = gearsCache;
        }

        /**
         * Replaces cachedGears and geoQueue under the cache lock, counting entries by locationTag.
         * cacheReady is set in finally, so even a failed fill ends the not-ready state.
         */
        @Override
        public void onLoaded(ArrayList<GearsInfo> gears, ArrayList<GearsInfo> geoInfoList) {
            try {
                synchronized (gearsCache.lock) {
                    if (gears != null) {
                        gearsCache.cachedGears.clear();
                        for (GearsInfo gear : gears) {
                            int locationTag = gear.locationTag;
                            gearsCache.typeCounts.put(locationTag, gearsCache.typeCounts.get(locationTag, 0) + 1);
                            gearsCache.cachedGears.add(gear);
                        }
                    }
                    if (geoInfoList != null) {
                        gearsCache.geoQueue.clear();
                        gearsCache.geoQueue.addAll(geoInfoList);
                    }
                }
            } catch (Exception e) {
                ExceptionReporter2.report("GearsCache initDB exception: ", e);
            } finally {
                gearsCache.cacheReady = true;
            }
        }
    }

    /**
     * 向数据库写入一条定位信息，id 不为空时先删除旧记录
     */
    static class AddInfoTask implements Runnable {
        public final GearsCache gearsCache;
        public final GearsInfo info;
        public final Long id;
        public AddInfoTask(GearsCache gearsCache, final GearsInfo info, final Long id) {
            this.gearsCache = gearsCache;
            this.info = info;
            this.id = id;
        }

        @Override
        public void run() {
            // Does nothing when no database manager exists. Otherwise it writes one row, closes
            // the database, and then trims rows matching the " is null" condition.
            if (gearsCache.dbManager != null) {
                LogUtils.log("addInfo");
                LocationDbManager dbManager = gearsCache.dbManager;
                try {
                    ContentValues values = new ContentValues();
                    MtLocation location = info.location;
                    values.clear();
                    // 纯gps位置不存wifi和基站
                    if (info.gearsType != GearsInfo.GearsType.GPS_GEO) {
                        values.put("WIFI", dbManager.encryptString(CacheJsonUtils.wifiListToJson(info)));
                        values.put("CELL", dbManager.encryptString(CacheJsonUtils.cellListToJson(info)));
                    }
                    values.put("LOC", dbManager.encryptString(CacheJsonUtils.locationToJson(info.location)));
                    // Stored as the decimal text of the fix time. The loader's pruning reads this
                    // column back as a long and deletes by the same text.
                    values.put("TIME", String.valueOf(location.getTime()));
                    values.put("GEOHASH", info.geoHash);
                    values.put("WIFI_TYPE", info.wifiType);
                    values.put("LOCATION_TAG", Integer.valueOf(info.locationTag));
                    if (dbManager.dbHelper == null) {
                        dbManager.dbHelper = new LocationDbHelper(dbManager.context);
                    }
                    if (dbManager.database == null || !dbManager.database.isOpen()) {
                        dbManager.database = dbManager.dbHelper.getWritableDatabase();
                    }
                    // With an id, the old row is deleted first, so the insert replaces it.
                    if (id != null) {
                        dbManager.database.delete("MTLocationTableV2", "_id = ?", new String[]{String.valueOf(id)});
                    }
                    // The insert's row id, or -1 if the insert fails, becomes info.id and is
                    // reported with "0".
                    dbManager.reportInsertResult(info.id = dbManager.database.insert("MTLocationTableV2", null, values),
                            info.gearsType.value, "0");
                    LogUtils.log("LocationDbManager addInfo success");
                } catch (Throwable e) {
                    // -1001 is reported in place of a row id when the write throws, together with
                    // the error message.
                    dbManager.reportInsertResult(-1001L, info.gearsType.value, e.getLocalizedMessage());
                    LogUtils.log("LocationDbManager addInfo exception :" + e.getMessage());
                } finally {
                    // Closed after each write, so the next task reopens the database through the
                    // helper.
                    dbManager.closeDatabase();
                }
                gearsCache.dbManager.deleteExcessData(LocationDbManager.retentionDays, " is null");
            }
        }
    }

    /**
     * 按 id 从数据库删除一条定位信息
     */
    static class RemoveFromDbTask implements Runnable {
        public final GearsCache gearsCache;
        public final Long id;
        public RemoveFromDbTask(GearsCache gearsCache, final Long id) {
            this.gearsCache = gearsCache;
            this.id = id;
        }

        @Override
        public void run() {
            // Deletes the row whose _id matches and reports the id with "0" on success or the
            // error message on failure, then closes the database.
            if (gearsCache.dbManager != null) {
                LogUtils.log("removeDb");
                LocationDbManager dbManager = gearsCache.dbManager;
                try {
                    if (dbManager.dbHelper == null) {
                        dbManager.dbHelper = new LocationDbHelper(dbManager.context);
                    }
                    if (dbManager.database == null || !dbManager.database.isOpen()) {
                        dbManager.database = dbManager.dbHelper.getWritableDatabase();
                    }
                    dbManager.database.delete("MTLocationTableV2", "_id = ?", new String[]{String.valueOf(id)});
                    dbManager.reportRemoveResult(id, "0");
                    LogUtils.log("LocationDbManager removeFromDb success");
                } catch (Throwable e) {
                    dbManager.reportRemoveResult(id, e.getLocalizedMessage());
                    LogUtils.log("LocationDbManager removeFromDb exception :" + e.getMessage());
                } finally {
                    dbManager.closeDatabase();
                }
            }
        }
    }
}
