/*
 * Collects candidate locations from several sources after each start, ranks them, and pushes the
 * chosen one to registered listeners, recording elapsed-time markers along the way. start2 creates
 * the location manager and a handler thread, then resetAndLocate clears the markers, stamps
 * baseTime and starts worker threads that read the system last-known GPS and network fixes and the
 * SDK's cached fix, plus an optional gears locate. Those workers, and fixes handed in through
 * postLocation, end in rankAndDispatch on the handler thread. There each point is pooled by source
 * number, a location is picked, the triggering point is filtered on age and accuracy, and
 * listeners are notified. Listener adds and removes are posted to the same thread, so list changes
 * and dispatch run in one place.
 */
package com.meituan.android.common.locate.fusionlocation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.veltefen.reader.o;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.bean.FusionCandiPoint;
import com.meituan.android.common.locate.locator.GearsLocatorV3;
import com.meituan.android.common.locate.platform.logs.SingleFusionWrapper;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.FastLocationConfig2;
import com.meituan.android.common.locate.util.ChinaBoundary;
import com.meituan.android.common.locate.util.DistanceUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mapfoundation.threadcenter.FakeHandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快速定位模块 <br/>
 * 获取定位结果过程中用到的时间埋点信息<br/>
 * <ul>
 * <li>{@link FastLocationManager#initTime} 为 {@link FastLocationManager#start2()} 自身的耗时.</li>
 * <li>{@link FastLocationManager#firstTimeLoader} 为从 {@link FastLocationManager#requestLocation} 传入的
 * {@link FastLocationManager#lastRequestTime} 到首次选出定位点的耗时，未传入时为-2</li>
 * <li>{@link FastLocationManager#resetAndLocate()} 把 {@link FastLocationManager#baseTime} 记为本次定位的起点，其余耗时埋点都以它为基准</li>
 * </ul>
 */
public class FastLocationManager {

    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    public volatile static FastLocationManager instance;

    /**
     * Callback for a dispatched fix; extraInfo is the manager's single shared map, refilled before
     * each call, so a listener that keeps the reference will see later values.
     */
    public interface LocationListener2 {
        void onLocationResult(MtLocation location,
                              Map<String, String> extraInfo);
    }

    public Context context;
    /**
     * Source of the SDK's last fix read by mtCacheTask; while null that task adds nothing.
     */
    public MasterLocator masterLocator;
    /**
     * Created lazily in start2 through the privacy wrapper; both system-cache tasks read
     * last-known fixes from it and skip silently while it is null.
     */
    public MtLocationManager locationManager;
    /**
     * Built on first use in resetAndLocate, and only when the config enables fast gears.
     */
    public GearsLocatorV3 locator;
    /**
     * 排序分发和监听器的增删都在该 Handler 的线程上执行
     */
    public volatile Handler handler;
    /**
     * One map reused for every notification; notifyListener overwrites its keys each time instead
     * of allocating a new map.
     */
    public final HashMap extraInfo = new HashMap();

    //region 定义时间埋点
    public volatile AtomicLong fastGearsTime = new AtomicLong(-1);
    /**
     * Most markers hold milliseconds since baseTime when their source produced a valid point, -1
     * when not reached this round, or the negated checkValidity code (-2 zero coordinates, -3
     * accuracy too coarse) when the point was rejected.
     */
    public volatile AtomicLong masterNlpTime = new AtomicLong(-1);
    public volatile AtomicLong masterGearsTime = new AtomicLong(-1);
    public volatile AtomicLong masterGpsTime = new AtomicLong(-1);
    public volatile AtomicLong fromCacheTime = new AtomicLong(-1);
    public volatile AtomicLong fromMtCacheTime = new AtomicLong(-1);
    public volatile AtomicLong lastNlpTime = new AtomicLong(-1);
    public volatile AtomicLong lastGpsTime = new AtomicLong(-1);

    /**
     * Set once per round at the first chosen location, whether or not that location passed the
     * dispatch filter.
     */
    public volatile AtomicLong firstTime = new AtomicLong(-1);
    //Loader加载用时，单次定位用时
    public volatile AtomicLong firstTimeLoader = new AtomicLong(-1);
    /**
     * Overwritten on each allowed dispatch, so it reflects the latest one.
     */
    public volatile AtomicLong fusionTime = new AtomicLong(-1);
    public volatile AtomicLong initTime = new AtomicLong(-1);
    /**
     * Set when ranking produced no location; errorLocationType then holds the source number of the
     * point that triggered that ranking.
     */
    public volatile AtomicBoolean isErrorLocation = new AtomicBoolean();

    public volatile AtomicInteger errorLocationType = new AtomicInteger(-1);

    /**
     * SystemClock.elapsedRealtime of the last dispatch; addListener uses it to decide whether to
     * replay selectedLocation.
     */
    public volatile AtomicLong lastUpdateTime = new AtomicLong();

    //requestLocation 传入的请求时间
    public long lastRequestTime;
    /**
     * Start of the current round; it begins at 0, so the first start2 passes its 1000 ms guard
     * once the device has been up for more than a second.
     */
    public volatile AtomicLong baseTime = new AtomicLong();
    //endregion

    //region 定义所需变量
    public volatile MtLocation selectedLocation;
    /**
     * Once set, mtCacheTask adds no more SDK cached points; resetAndLocate does not clear it.
     */
    public MtLocation mtCacheLocation;
    /**
     * Keyed by source number (1 SDK cache, 2 gps, 3 gears, 4 network, 5 fast gears, 6 system GPS
     * cache, 7 system network cache); a new point replaces the earlier one from the same source,
     * and the pool is kept across rounds.
     */
    public final ConcurrentHashMap<Integer, FusionCandiPoint> candidatePoints = new ConcurrentHashMap<>();
    //endregion

    //region 监听器
    public final ArrayList<LocationListener2> listeners = new ArrayList<>();
    //endregion

    //region 标志为是否命中定位缓存
    public volatile AtomicBoolean cacheHit = new AtomicBoolean();
    //endregion

    public final Runnable gpsSystemCacheTask = new Runnable() {
        // Runs on its own worker thread started by resetAndLocate, then posts ranking to the
        // handler thread so the pool and listeners are handled there.
        @Override
        public final void run() {
            MtLocationManager manager = locationManager;
            if (manager != null) {
                Location lastKnown = null;
                try {
                    // An exception from the lookup is treated the same as having no fix.
                    lastKnown = manager.getLastKnownLocation("gps");
                } catch (Exception e) {
                    lastKnown = null;
                }
                if (lastKnown == null) {
                    return;
                }
                final MtLocation location = new MtLocation(lastKnown);
                int status = checkValidity(location);
                if (status != 0) {
                    // Rejected fix: the negated code is kept as the marker, e.g. zero coordinates
                    // give -2.
                    lastGpsTime.set(-status);
                    return;
                }
                location.setFrom("system_cache");
                lastGpsTime.set(SystemClock.elapsedRealtime() - baseTime.get());
                final FusionCandiPoint candidate = new FusionCandiPoint(location,
                        FusionCandiPoint.PointKind.SYS_CACHE,
                        location.getFrom(),
                        "fast");

                // Without a handler the fix is dropped, though its marker is already recorded.
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // refresh false: the point is only pooled and the best of the whole pool
                        // is chosen, rather than the point being judged as a new entry.
                        rankAndDispatch(FastLocationManager.this,
                                6,
                                candidate,
                                false);
                    }
                });
            }
        }
    };

    /**
     * Same flow as the GPS task, for the network provider, recording lastNlpTime and ranking as
     * source 7.
     */
    public final Runnable networkSystemCacheTask = new Runnable() {
        @Override
        public final void run() {
            MtLocationManager manager = locationManager;
            if (manager != null) {
                Location lastKnown = null;
                try {
                    lastKnown = manager.getLastKnownLocation("network");
                } catch (Exception e) {
                    lastKnown = null;
                }
                if (lastKnown == null) {
                    return;
                }
                final MtLocation location = new MtLocation(lastKnown);
                int status = checkValidity(location);
                if (status != 0) {
                    lastNlpTime.set(-status);
                    return;
                }
                location.setFrom("system_cache");
                lastNlpTime.set(SystemClock.elapsedRealtime() - baseTime.get());
                final FusionCandiPoint candidate = new FusionCandiPoint(location,
                        FusionCandiPoint.PointKind.SYS_CACHE,
                        location.getFrom(),
                        "fast");

                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        rankAndDispatch(FastLocationManager.this,
                                7,
                                candidate,
                                false);
                    }
                });
            }
        }
    };

    /**
     * Adds the SDK's last fix as source 1, without a validity check; the same key is used by cache
     * fixes posted through LocationSourceTask, so each replaces the other.
     */
    public final Runnable mtCacheTask = new Runnable() {
        @Override
        public final void run() {
            // from mt_cache
            if (mtCacheLocation == null && masterLocator != null) {
                final MtLocation location = masterLocator.getLastMtLocation();
                if (location != null) {
                    location.setFrom("mt_cache");
                    mtCacheLocation = location;
                    fromMtCacheTime.set(SystemClock.elapsedRealtime() - baseTime.get());
                    final FusionCandiPoint candidate = new FusionCandiPoint(location,
                            FusionCandiPoint.PointKind.SDK_CACHE,
                            location.getFrom(),
                            "fast");

                    if (handler == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            rankAndDispatch(FastLocationManager.this,
                                    1,
                                    candidate,
                                    false);
                        }
                    });
                }
            }
        }
    };

    /**
     * Pools the payload under its source, then picks a location: with refresh true the payload is
     * the entry and must beat the best other candidate, with false the best of the whole pool
     * wins. Listeners are notified only if the payload passes the age and accuracy filter, and a
     * diagnostics map is reported at the end.
     */
    public static void rankAndDispatch(final FastLocationManager manager, int source, FusionCandiPoint payload, boolean refresh) {
        // Wall-clock milliseconds, used both as the scoring reference and as the base for the age
        // filter.
        long start = System.currentTimeMillis();

        // 新点入池
        manager.candidatePoints.put(source, payload);

        // LocationSourceTask sets cacheHit for source 1 before calling here, so that call and
        // every later one until resetAndLocate only pool their points.
        if (!manager.cacheHit.get()) {
            final ConcurrentHashMap<String, String> fusionBabel = new ConcurrentHashMap<>();
            fusionBabel.put("invokeTs", String.valueOf(start));
            fusionBabel.put("refreshInvoke", String.valueOf(refresh));

            // Snapshot copy, so removing the entry below leaves the pool intact.
            final ArrayList<FusionCandiPoint> candidates = new ArrayList<>(manager.candidatePoints.values());
            FusionCandiPoint enter = refresh ? payload : null;
            final SingleFusionRanker fusionRanker;
            if (SingleFusionRanker.instance == null) {
                synchronized (SingleFusionRanker.class) {
                    if (SingleFusionRanker.instance == null) {
                        SingleFusionRanker.instance = new SingleFusionRanker();
                    }
                }
                fusionRanker = SingleFusionRanker.instance;
            } else {
                fusionRanker = SingleFusionRanker.instance;
            }

            // Starting at MIN_VALUE with a strict comparison means the first scored candidate is
            // always taken (scores are at least -1) and ties keep the earlier one; selected is
            // therefore non-null whenever candidates is non-empty.
            int bestScore = Integer.MIN_VALUE;
            FusionCandiPoint selected = null;
            int enterScore = -2;

            if (enter != null) {
                fusionBabel.put("refreshInvokeInside", String.valueOf(true));
                // Without the entry in the snapshot, bestScore is the strongest rival's score.
                candidates.remove(payload);
            }else if (enter == null){
                fusionBabel.put("refreshInvokeInside", String.valueOf(false));
            }

            if (enter == null && candidates.isEmpty()) {
                fusionBabel.put("rankMethod", "entry null candi empty");
            } else {
                if (!candidates.isEmpty()) {
                    for (FusionCandiPoint candidate : candidates) {
                        int score = fusionRanker.scorePoint(candidate, start);
                        if (score > bestScore) {
                            selected = candidate;
                            bestScore = score;
                        }
                    }
                }

                if (enter != null) {
                    // Stays -2 when there is no entry; otherwise this also writes the entry's
                    // sampleCount used in the JSON below.
                    enterScore = fusionRanker.scorePoint(payload, start);
                }
                final JSONArray candidatesArr = new JSONArray();
                JSONObject selectionBabel;
                try {
                    selectionBabel = enter != null ? LogUtils.locationToJson(enter.location, start) : null;
                    if (selectionBabel != null) {
                        selectionBabel.put("pkind", enter.kind);
                        selectionBabel.put("score", enter.sampleCount);
                        selectionBabel.put("scoreDetail", enter.describe());
                        selectionBabel.put("coord", enter.getCoordinateType());
                    }
                    candidatesArr.put(selectionBabel);
                    for (final FusionCandiPoint it : candidates) {
                        JSONObject candidateBabel = LogUtils.locationToJson(it.location, start);
                        if (candidateBabel != null) {
                            candidateBabel.put("pkind", it.kind);
                            candidateBabel.put("score", it.sampleCount);
                            candidateBabel.put("scoreDetail", it.describe());
                            candidateBabel.put("coord", it.getCoordinateType());
                            candidatesArr.put(candidateBabel);
                        }
                    }
                } catch (Exception e) {
                    o.r(e, new StringBuilder("SingleFusionRankerManager::inflateBabelInfo: "));
                }

                selectionBabel = new JSONObject();
                fusionBabel.put("candidates", candidatesArr.toString());
                fusionBabel.put("selection", selectionBabel.toString());

                // Entry kept unless a rival outscores it and lies at least 50 m away.
                if (enter != null) {
                    // A gears fix with accuracy of 60 m or better is kept without comparison.
                    if ("gears".equals(enter.location.getProvider()) && enter.location.getAccuracy() <= 60.0F) {
                        fusionBabel.put("rankMethod", "gears high confidence");
                    } else {
                        if (selected == null) {
                            fusionBabel.put("rankMethod", "selection null");
                        } else if (enterScore >= bestScore) {
                            fusionBabel.put("rankMethod", "entry higher score");
                        } else {
                            double latitude = selected.location.getLatitude();
                            double longitude = selected.location.getLongitude();
                            double distance = DistanceUtils.vincentyDistance(enter.location.getLatitude(), enter.location.getLongitude(), latitude, longitude);
                            fusionBabel.put("dist", String.valueOf(FusionCandiPoint.roundTo2Decimals(distance)));
                            // Example: the rival scores higher but is 30 m away, so the entry
                            // stays; at 80 m the rival replaces it.
                            if (distance < 50.0) {
                                fusionBabel.put("rankMethod", "tiny dist");
                            } else {
                                fusionBabel.put("rankMethod", "final selection");
                                enter = selected;
                            }
                        }
                    }
                } else {
                    fusionBabel.put("rankMethod", "final selection");
                    enter = selected;
                }
            }

            // Rebuilds the selection entry from the final choice, which may differ from the entry
            // logged above.
            if (enter != null) {
                JSONObject selectionBabel = new JSONObject();
                try {
                    selectionBabel = LogUtils.locationToJson(enter.location, start);
                    if (selectionBabel != null) {
                        selectionBabel.put("pkind", enter.kind);
                        selectionBabel.put("score", enter.sampleCount);
                        selectionBabel.put("scoreDetail", enter.describe());
                        selectionBabel.put("coord", enter.getCoordinateType());
                    }
                } catch (Exception e) {
                    o.r(e, new StringBuilder("FastLocationManager::setSelectionBabel: "));
                }
                if (selectionBabel != null) {
                    fusionBabel.put("selection", selectionBabel.toString());
                }
            }

            MtLocation chosen;
            if (enter != null && (chosen = enter.location) != null) {
                // The copy leaves the pooled candidate's location unconverted, so later rankings
                // work on the original coordinates.
                if (chosen.getCoordinateType() == 0) {
                    // 坐标类型为 0 时转换坐标，原始经纬度保留在 extras 中
                    chosen = new MtLocation(enter.location);
                    ChinaBoundary.applyCoordinateType(chosen, chosen.getLatitude(), chosen.getLongitude());
                    Bundle extras = chosen.getExtras();
                    if (extras == null) {
                        chosen.setExtras(new Bundle());
                        extras = chosen.getExtras();
                    }
                    extras.putDouble("gpslat", enter.location.getLatitude());
                    extras.putDouble("gpslng", enter.location.getLongitude());
                } else {
                    chosen = enter.location;
                }

                // Updated even when the filter below blocks dispatch.
                manager.selectedLocation = chosen;
                // The filter judges the triggering payload, not the chosen location: a fresh,
                // accurate entry can release dispatch of an older pooled winner.
                FusionCandiPoint entry = payload;
                boolean allow = false;
                MtLocation entryLocation;
                if (entry != null && (entryLocation = entry.location) != null) {
                    long age = System.currentTimeMillis() - entryLocation.getTime();
                    float accuracy = entryLocation.getAccuracy();
                    // New fixes use the fast-gears thresholds and pooled cache points the cache
                    // thresholds; both limits are inclusive.
                    if (refresh) {
                        if (age <= FastLocationConfig2.getInstance(manager.context
                        ).fastGearsFilterAge && accuracy <= FastLocationConfig2.getInstance(manager.context).fastGearsFilterAcc) {
                            allow = true;
                        }
                    } else if (age <= FastLocationConfig2.getInstance(manager.context).cacheFilterAge && accuracy <= FastLocationConfig2.getInstance(manager.context).cacheFilterAcc) {
                        allow = true;
                    }
                }

                if (allow) {
                    fusionBabel.put("allow", String.valueOf(true));
                    manager.fusionTime.set(SystemClock.elapsedRealtime() - manager.baseTime.get());
                    // Listeners receive the chosen, converted location, which is also kept in
                    // selectedLocation.
                    MtLocation dispatched = chosen;
                    // Runs on the handler thread, where listener changes are also applied.
                    for (int i = 0; i < manager.listeners.size(); i++) {
                        LocationListener2 listener = manager.listeners.get(i);
                        manager.notifyListener(listener, dispatched);
                    }
                    // Opens the 100 ms window in which addListener replays this result.
                    manager.lastUpdateTime.set(SystemClock.elapsedRealtime());
                } else {
                    fusionBabel.put("allow", String.valueOf(false));
                }

                // The -1 check limits this to the first choice after each reset.
                if (manager.firstTime.get() == -1L) {
                    manager.firstTime.set(SystemClock.elapsedRealtime() - manager.baseTime.get());
                }

                if (manager.firstTimeLoader.get() == -1L) {
                    // The difference is taken against elapsedRealtime, so requestTime must use
                    // that clock; 0 means no request time and gives -2.
                    manager.firstTimeLoader.set(manager.lastRequestTime == 0L ? -2L : SystemClock.elapsedRealtime() - manager.lastRequestTime);
                }
            } else {
                manager.isErrorLocation.set(true);
                manager.errorLocationType.set(source);
            }

            // Reported whether or not listeners were notified; only the cache-hit path skips it.
            SingleFusionWrapper.getInstance().report(fusionBabel, "QUICK-POSITION");
        }
    }

    /**
     * Removal is done on the handler thread, directly when already there, otherwise by a post;
     * without a handler it does nothing.
     */
    public final void removeListener(final LocationListener2 listener) {
        if (handler == null) {
            return;
        }

        if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listeners.remove(listener);
                    }
                }
            });
        }
    }

    /**
     * 数据有效性检测：经纬度不能同时为0，精度需小于配置的上限；返回0为有效，2、3为无效原因
     */
    public final int checkValidity(MtLocation location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // Only an exact zero pair is rejected; NaN coordinates compare unequal to 0 and pass this
        // check.
        if (latitude == 0 && longitude == 0) {
            LogUtils.log("isValid :latitude is 0 or NAN and longitude is 0 or NAN");
            return 2;
        }

        float accurary = location.getAccuracy();
        float maxAccuracy = FastLocationConfig2.getInstance(AppContextProvider.getContext()).locationMaxAccuracy;
        // Strict comparison: with a limit of 100, accuracy 100 returns 3, and a NaN accuracy also
        // fails and returns 3.
        boolean result = accurary < maxAccuracy;
        if (!result) {
            LogUtils.log("isValid :invalid accuracy");
        }
        return (result ? 0 : 3);
    }

    public final void start2() {
        // Calls within 1000 ms of the last reset are ignored: with baseTime 20000, a call at 20600
        // does nothing and one at 21200 proceeds.
        if (SystemClock.elapsedRealtime() - baseTime.get() > 1000L) {
            final long startTimeTmp = SystemClock.elapsedRealtime();
            final String privacyBizId = "pt-placeholder";
            if (locationManager == null) {
                locationManager = Privacy.createLocationManager(this.context, privacyBizId);
            }

            if (handler == null) {
                // Dedicated looper thread, created once and reused by later rounds.
                FakeHandlerThread handlerThread = new FakeHandlerThread("fast_location_manager");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }

            if (handler != null) {
                // Already on the handler thread: reset runs inline instead of being posted.
                if (Thread.currentThread().getId() == this.handler.getLooper().getThread().getId()) {
                    resetAndLocate();
                } else {
                    handler.post(new Runnable() {
                        public final void run() {
                            resetAndLocate();
                        }
                    });
                }
            }

            // When the reset is posted, initTime covers only setup and the post, not
            // resetAndLocate itself.
            initTime.set(SystemClock.elapsedRealtime() - startTimeTmp);
        }
    }

    /**
     * Runs on the handler thread and begins a round: markers go back to -1, cacheHit is cleared,
     * and the fix sources start. The pool and selectedLocation are not cleared, so points from
     * earlier rounds still take part in ranking.
     */
    public final void resetAndLocate() {
        this.isErrorLocation.set(false);
        this.errorLocationType.set(-1);
        this.firstTimeLoader.set(-1);
        this.fastGearsTime.set(-1);
        this.masterNlpTime.set(-1);
        this.masterGearsTime.set(-1);
        this.masterGpsTime.set(-1);
        this.fromCacheTime.set(-1);
        this.fromMtCacheTime.set(-1);
        this.lastNlpTime.set(-1);
        this.lastGpsTime.set(-1);
        this.firstTime.set(-1);
        this.fusionTime.set(-1);
        this.cacheHit.set(false);
        // Set before the workers start, because each subtracts it when recording its marker.
        baseTime.set(SystemClock.elapsedRealtime());
        // The three lookups run concurrently and each reaches ranking through a post to the
        // handler.
        Jarvis.newThread("get_system_last_gps_loc_thread", gpsSystemCacheTask).start();
        Jarvis.newThread("get_system_last_nlp_loc_thread", networkSystemCacheTask).start();
        Jarvis.newThread("get_cached_location_loc_thread", mtCacheTask).start();
        // The config is read each round, so the flag can change between rounds.
        if (FastLocationConfig2.getInstance(context).isOpenFastGears) {
            if (locator == null) {
                locator = new GearsLocatorV3(context);
            }
            locator.locate();
        }
    }

    public static FastLocationManager getInstance() {
        if (instance == null) {
            synchronized (FastLocationManager.class) {
                if (instance == null) {
                    instance = new FastLocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the request time even when there is no handler, in which case the listener is not
     * registered; start2 must have run first.
     */
    public final void requestLocation(final LocationListener2 listener, long requestTime) {
        lastRequestTime = requestTime;
        if (handler == null) {
            return;
        }

        if (Thread.currentThread().getId() == handler.
                        getLooper().getThread().getId()) {
            addListener(listener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addListener(listener);
                }
            });
        }
    }

    /**
     * Refreshes the shared map just before each call; fusionTime_out is the time of delivery,
     * measured from baseTime.
     */
    public final void notifyListener(LocationListener2 listener, MtLocation location) {
        if (listener != null) {
            fillTimeInfo(extraInfo);
            extraInfo.put("fusionTime_out",
                    String.valueOf(SystemClock.elapsedRealtime() - baseTime.get()));
            listener.onLocationResult(location, extraInfo);
        }
    }

    /**
     * Entry point for new fixes: they are validated and ranked as source 5 by LocationSourceTask
     * on the handler thread; null fixes and calls made before a handler exists are dropped.
     */
    public final void postLocation(final MtLocation location) {
        if (handler == null || location == null) {
            return;
        }
        handler.post(new LocationSourceTask(this, location));
    }

    /**
     * Copies the current markers as strings; -1 values mean that step has not happened this round.
     */
    public final void fillTimeInfo(Map<String, String> timeInfo) {
        timeInfo.put("fastGearsTimeConsuming", String.valueOf(fastGearsTime.get()));
        timeInfo.put("masterNlpTimeConsuming", String.valueOf(masterNlpTime.get()));
        timeInfo.put("masterGearsTimeConsuming", String.valueOf(masterGearsTime.get()));
        timeInfo.put("masterGpsTimeConsuming", String.valueOf(masterGpsTime.get()));
        timeInfo.put("fromCacheTimeConsuming", String.valueOf(fromCacheTime.get()));
        timeInfo.put("fromMtCacheTimeConsuming", String.valueOf(fromMtCacheTime.get()));
        timeInfo.put("lastNlpTimeConsuming", String.valueOf(lastNlpTime.get()));
        timeInfo.put("lastGpsTimeConsuming", String.valueOf(lastGpsTime.get()));
        timeInfo.put("firstTimeConsuming", String.valueOf(firstTime.get()));
        timeInfo.put("fusionTimeConsuming",
                String.valueOf(fusionTime.get()));
        timeInfo.put("initTimeConsuming",
                String.valueOf(initTime.get()));
        timeInfo.put("isErrorLocation", String.valueOf(isErrorLocation.get()));
        timeInfo.put("errorLocationType", String.valueOf(errorLocationType.get()));
        timeInfo.put("firstTimeConsumingLoader",
                String.valueOf(firstTimeLoader.get()));
    }

    /**
     * Null and already-registered listeners are ignored; a listener stays registered after
     * dispatch until removeListener.
     */
    public final void addListener(LocationListener2 listener) {
        if (listener == null) {
            return;
        }

        if (listeners.contains(listener)) {
            return;
        }

        MtLocation location = selectedLocation;
        // Replay: with a dispatch at 5000 ms, a listener added at 5050 gets selectedLocation at
        // once, while one added at 5150 waits for the next dispatch.
        if (SystemClock.elapsedRealtime() - lastUpdateTime.get() < 100L && location != null) {
            notifyListener(listener, location);
        }
        listeners.add(listener);
    }
}
