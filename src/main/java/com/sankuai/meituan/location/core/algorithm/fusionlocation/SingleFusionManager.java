/*
 * Chooses which location to hand back for a locate request by scoring the incoming point against
 * cached and last-known points, and records how the choice was made in a report map. The public
 * singleFusionSelect reads the entry point from the input bean and returns it unchanged if it is
 * already marked fused and still fresh. Otherwise the private overload fills mCandiPoints,
 * rankPoints scores them with scorePoint using Wi-Fi scan features, and inflateBabelInfo writes
 * the candidates and the winner into the map. The winner's got-time is adjusted by
 * specifyLocationGotTime and its handle is returned. Candidate fields and ranker caches live on
 * the singleton between calls and onStop clears part of them.
 */
package com.sankuai.meituan.location.core.algorithm.fusionlocation;

import android.os.SystemClock;

import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.algorithm.FusionBabelWrapper;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.bean.FusionCandiPoint;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.bean.MtSingleFusionBean;
import com.sankuai.meituan.location.core.algorithm.fusionlocation.utils.FusionUtils;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.provider.MtWifiInfo;
import com.sankuai.meituan.location.core.provider.WifiInfoProvider;
import com.sankuai.meituan.location.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleFusionManager {
    /**
     * Double-checked locking: volatile makes other threads see a fully constructed instance once
     * the reference is non-null.
     */
    private volatile static SingleFusionManager mRankerManager;

    private MtLocationManager locationManager;
    /**
     * Cleared and refilled on each private singleFusionSelect call and read back by
     * inflateBabelInfo, so it only holds the latest call's candidates.
     */
    private ArrayList<FusionCandiPoint> mCandiPoints = new ArrayList<>();

    /**
     * Kept across calls and used on a later call in place of the input's system caches, depending
     * on the entry's provider; onStop sets both to null.
     */
    private InnerMTLocation mRankerNlpCache;
    private InnerMTLocation mRankerGpsCache;

    /**
     * Reassigned at the start of each selection; if reading the input throws partway, the fields
     * not yet reached keep the previous call's points.
     */
    private InnerMTLocation mGpsLsp;
    private InnerMTLocation mGearsLsp;
    private InnerMTLocation mNlpLsp;
    private InnerMTLocation mSysGpsCache;
    private InnerMTLocation mSysNlpCache;
    private InnerMTLocation mMtCache;
    private InnerMTLocation mSdkNlpCache;

    public static final String FUSIONED_EXTRA_FIELD = "fusioned";
    public static final String IS_CACHE_EXTRA_FIELD = "is_cache";
    /**
     * An entry within this distance of the best candidate is kept even when the candidate scores
     * higher.
     */
    private static final double SELECTION_MIN_DIST_THR = 50.0;
    /**
     * A gears entry with accuracy at most this value can win without scoring when the Wi-Fi scan
     * is also fresh.
     */
    private static final float MT_ACC_TRUSTABLE_THR = 60.0f;
    /**
     * Compared with the smallest qualifying Wi-Fi age found in rankPoints.
     */
    private static final long MIN_WIFI_AGE_THR = 6000L;

    private SingleFusionManager() {
    }

    public static SingleFusionManager getInstance() {
        if (mRankerManager == null) {
            synchronized (SingleFusionManager.class) {
                if (mRankerManager == null) {
                    mRankerManager = new SingleFusionManager();
                }
            }
        }
        return mRankerManager;
    }

    /**
     * Writes the entry first, then each candidate, into a JSON array under "candidates", and the
     * selected point under "selection". If something throws partway, the array built so far is
     * still stored; selJs starts as an empty object, so a failure before it is reassigned stores
     * "{}" as the selection.
     */
    private void inflateBabelInfo(FusionCandiPoint entry, FusionCandiPoint selection, ConcurrentHashMap<String, String> map, long now) {
        JSONArray array = new JSONArray();
        JSONObject selJs = new JSONObject();
        try {
            JSONObject js = entry != null ? LogUtils.getPointJs(entry.location, now) : null;
            if (js != null) {
                js.put("pkind", entry.getKind());
                js.put("score", entry.getScore());
                js.put("scoreDetail", entry.getScoreDetail());
                js.put("coord", entry.getCoordType());
                array.put(js);
            }

            for (FusionCandiPoint p : mCandiPoints) {
                JSONObject js1 = LogUtils.getPointJs(p.location, now);
                if (js1 != null) {
                    js1.put("pkind", p.getKind());
                    js1.put("score", p.getScore());
                    js1.put("scoreDetail", p.getScoreDetail());
                    js1.put("coord", p.getCoordType());
                    array.put(js1);
                }
            }

            selJs = LogUtils.getPointJs(selection.location, now);
            if (selJs != null) {
                selJs.put("pkind", selection.getKind());
                selJs.put("score", selection.getScore());
                selJs.put("scoreDetail", selection.getScoreDetail());
                selJs.put("coord", selection.getCoordType());
            }
        } catch (Throwable e) {
            LocateLog.d("SingleFusionRankerManager::inflateBabelInfo: " + e.getMessage());
            LocateLog.reportException(this.getClass().getName(), e);
        }
        map.put("candidates", array.toString());
        if (selJs != null) {
            map.put("selection", selJs.toString());
        }

    }

    /**
     * Empty or null input gives 0; otherwise the arithmetic mean passed through
     * FusionCandiPoint.round2.
     */
    private double mean(ArrayList<Double> vec) {
        if (vec == null || vec.isEmpty()) {
            return 0;
        }

        double sum = 0;
        for (double i : vec) {
            sum += i;
        }

        return FusionCandiPoint.round2(sum / vec.size());
    }

    private FusionCandiPoint rankPoints(FusionCandiPoint entry, ArrayList<FusionCandiPoint> selection, long now, ConcurrentHashMap<String, String> map) {
        //获取WIFI
        int validMinWifiAge = Integer.MAX_VALUE;
        if (entry != null) {
            MtWifiInfo mtWifiInfo = WifiInfoProvider.getInstance().getMtWifiInfo();
            ArrayList<Double> rssiFeat = new ArrayList<>();
            ArrayList<Double> ageFeat = new ArrayList<>();
            int wifiCount = mtWifiInfo.getWifiCount();
            if (wifiCount > 0) {
                for (int i = 0; i < wifiCount; i++) {
                    int age = mtWifiInfo.getWifiAge(i);
                    //过滤掉上一次连接
                    if ((!mtWifiInfo.hasConnected() || // 未连接wifi
                            !mtWifiInfo.getBssid(i).equals(mtWifiInfo.getBssid(-1)))
                                    && age < validMinWifiAge) { // 非最后连接上的wifi且age最小
                        validMinWifiAge = age;
                    }
                    ageFeat.add((double) age);
                    rssiFeat.add((double) mtWifiInfo.getRssi(i));
                }

                //若未满足条件，重置
                validMinWifiAge = validMinWifiAge == Integer.MAX_VALUE ? 0 : validMinWifiAge;

                map.put("wifiCnt", String.valueOf(rssiFeat.size()));
                if (!rssiFeat.isEmpty()) {
                    double meanAge = mean(ageFeat);
                    double maxRssi = Collections.max(rssiFeat);
                    double minRssi = Collections.min(rssiFeat);
                    double meanRssi = mean(rssiFeat);
                    double stdRssi = std(rssiFeat);
                    map.put("minWifiAge", String.valueOf(validMinWifiAge));
                    map.put("meanAge", String.valueOf(FusionUtils.getFormatStr2(meanAge)));
                    map.put("rssiFeat", minRssi + "," + maxRssi + "," + meanRssi + "," + stdRssi);
                }
                // now here is the wall-clock time taken in the caller, so this is the time spent
                // on the Wi-Fi features.
                long calFeatUsage = System.currentTimeMillis() - now;
                map.put("calFeatUsage", String.valueOf(calFeatUsage));
            }
        }

        //特判
        if (entry != null && "gears".equals(entry.location.getProvider())) {
            // Example: accuracy 45 and minimum Wi-Fi age 3000 return the entry at once; accuracy
            // 70 falls through to scoring.
            if (entry.location.getAccuracy() <= MT_ACC_TRUSTABLE_THR && validMinWifiAge < MIN_WIFI_AGE_THR) {
                map.put("rankMethod", "gears high confidence");
                return entry;
            }
        }

        //挑选出分数最高的
        int maxScore = Integer.MIN_VALUE;
        FusionCandiPoint sel = null;
        for (FusionCandiPoint p : selection) {
            int pScore = scorePoint(p, now, validMinWifiAge);
            if (pScore > maxScore) {
                maxScore = pScore;
                sel = p;
            }
        }

        //与入口点的点比较
        if (entry != null) {
            if (sel == null) {
                map.put("rankMethod", "selection null");
                return entry;
            }

            //如果入口点是最高分的，则返回
            if (scorePoint(entry, now, validMinWifiAge) >= maxScore) {
                map.put("rankMethod", "entry higher score");
                return entry;
            }

            //如果距离小于定值，则返回
            double lat = sel.location.getLatitude();
            double lon = sel.location.getLongitude();
            // Distance between the entry and the winning candidate, in the units returned by
            // InnerMTLocationManager.distance.
            double dist = InnerMTLocationManager.instance().distance(entry.location.getLatitude(),
                    entry.location.getLongitude(), lat, lon);
            map.put("dist", String.valueOf(FusionCandiPoint.round2(dist)));
            if (dist < SELECTION_MIN_DIST_THR) {
                map.put("rankMethod", "tiny dist");
                return entry;
            }
        }

        map.put("rankMethod", "final selection");
        return sel;
    }

    /**
     * Age in seconds is the point's timestamp age plus wifiAge, added as is, for gears and network
     * types only; e.g. a network point stamped 4000 ms before now with wifiAge 2 gets age 6.0,
     * while a gps-type point ignores wifiAge.
     */
    private int scorePoint(FusionCandiPoint p, long now, int wifiAge) {
        int finalScore;
        //计算年龄
        List<String> caseList = Arrays.asList(new String[]{"gears", "network"});
        int validWifiAge = 0;
        if (caseList.contains(p.getType())) {
            validWifiAge = wifiAge;
        }
        float age = validWifiAge + (now - p.location.getTimestamp()) / 1000.0f;
        int accScore = FusionCandiPoint.getAccScore(p.getType(), p.location.getAccuracy());
        int ageScore = FusionCandiPoint.getAgeScore(p.getType(), age);
        Integer kindScore = FusionCandiPoint.pkindScoreMap.get(p.getKind());
        Integer typeScore = FusionCandiPoint.ptypeScoreMap.get(p.getType());
        // -404 表示未找到对应分数
        int kindValue = kindScore != null ? kindScore : -404;
        int typeValue = typeScore != null ? typeScore : -404;
        p.setScoreDetail(new int[]{kindValue, typeValue, accScore, ageScore});

        // Any missing component yields -1, which ranks the point below every fully scored point
        // since those are clamped at 0.
        if (accScore == -404 || ageScore == -404
                || kindValue == -404 || typeValue == -404) {
            LocateLog.d("SingleFusionRankerManager::scorePoint: SCORE NOT FOUND due to invalid ptype, score detail: " + p.getScoreDetail()
                    + "; point info: " + p.getKind() + "#" + p.getType() + "#" + p.location.getAccuracy() + "#" + age);
            finalScore = -1;
        } else {
            // Clamped at 0; e.g. parts 10, -30, 5, 2 sum to -13 and give 0.
            finalScore = Math.max(accScore + ageScore + kindValue + typeValue, 0);
        }
        p.setScore(finalScore);
        return p.getScore();
    }

    /**
     * 根据点的类型确定locationGotTime
     *
     * @param point   排序选出的点
     * @param loaderTs 入口点的locationGotTime
     * @return 调整后的locationGotTime
     */
    private long specifyLocationGotTime(FusionCandiPoint point, long loaderTs) {
        // A NEW_POINT keeps the entry's got-time. Other points get a got-time on the elapsed clock
        // back-dated by their wall-clock age; e.g. timestamp 5000 ms ago with elapsedRealtime
        // 100000 gives 95000.
        if (FusionCandiPoint.PointKind.NEW_POINT.equals(point.getKind())) {
            //入口点使用绑定的locationGotTime
            return loaderTs;
        } else {
            //cache点的locationGotTime需要使用原始点的信息
            long intervals = System.currentTimeMillis() - point.location.getTimestamp();
            return SystemClock.elapsedRealtime() - intervals;
        }
    }

    /**
     * Population standard deviation (divides by n) around the rounded mean, then rounded; empty or
     * null gives 0.
     */
    private double std(ArrayList<Double> vec) {
        if (vec == null || vec.isEmpty()) {
            return 0;
        }

        double sum = 0;
        double mean = mean(vec);
        for (double i : vec) {
            sum += Math.pow(i - mean, 2);
        }

        return FusionCandiPoint.round2(Math.sqrt(sum / vec.size()));
    }

    public void onStop() {
        // Last-point fields and mSdkNlpCache are left set; they are overwritten on the next
        // selection.
        mRankerNlpCache = null;
        mRankerGpsCache = null;
        mSysGpsCache = null;
        mSysNlpCache = null;
        mMtCache = null;
    }

    public void onStart() {
    }

    /**
     * Returns 0 when the bean has no "mtLocation" point, without reporting. Otherwise the report
     * is sent on every path and a location handle is returned.
     */
    public synchronized long singleFusionSelect(MtSingleFusionBean input, long loaderTs, String token, long maxIntervals) {
        InnerMTLocation entryPoint = input.getInnerMTLocation("mtLocation");
        if (entryPoint == null) {
            return 0L;
        }

        long now = SystemClock.elapsedRealtime();
        long nowSys = System.currentTimeMillis();
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("loaderTs", String.valueOf(loaderTs));
        map.put("elapsed", String.valueOf(now));
        map.put("sysTime", String.valueOf(nowSys));
        map.put("token", token);
        map.put("locateUsage", String.valueOf(entryPoint.getLocationGotTime() - entryPoint.getLocateStartTime()));

        // Only the exact string "TRUE" counts as fused, matching what the private overload writes.
        boolean isFusioned = "TRUE".equals(entryPoint.getExtras(FUSIONED_EXTRA_FIELD));
        map.put("isFusioned", String.valueOf(isFusioned));
        // A fused entry is fused again once its got-time is more than maxIntervals milliseconds
        // old on the elapsed clock.
        if (!isFusioned || (now - entryPoint.getLocationGotTime()) > maxIntervals) {
            FusionCandiPoint fusionResultForUpdate = singleFusionSelect(entryPoint, input, map);
            if (fusionResultForUpdate != null) {
                long newLocationGotTime = specifyLocationGotTime(fusionResultForUpdate,
                        entryPoint.getLocationGotTime());
                map.put("updateGotTime", entryPoint.getLocationGotTime() + "," + newLocationGotTime);
                // Mutates the chosen location object in place, which may be a cache or last-known
                // point taken from the input.
                fusionResultForUpdate.location.setLocationGotTime(newLocationGotTime);
                map.put("timeUsage", String.valueOf(SystemClock.elapsedRealtime() - now));
                FusionBabelWrapper.getInstance().report(map, "SINGLE-FUSION");
                return fusionResultForUpdate.location.getLocationHandle();
            }
        }

        map.put("timeUsage", String.valueOf(SystemClock.elapsedRealtime() - now));
        FusionBabelWrapper.getInstance().report(map, "SINGLE-FUSION");
        // Reached when fusion is skipped or produced nothing, so the entry's own handle is
        // returned.
        return entryPoint.getLocationHandle();
    }

    private FusionCandiPoint singleFusionSelect(InnerMTLocation rawPoint, MtSingleFusionBean input, ConcurrentHashMap<String, String> map) {
        long now = SystemClock.elapsedRealtime();

        if (rawPoint != null) {
            map.put("fusionOn", rawPoint.getProvider());
        } else {
            map.put("fusionOn", "null");
        }
        try {
            // For a "mars" entry with a remembered ranker GPS cache, that cache replaces the
            // input's sysGpsCache; the NLP line does the same for "network" entries.
            mSysGpsCache = ((rawPoint == null || !"mars".equals(rawPoint.getProvider())) || mRankerGpsCache == null)?
                    input.getInnerMTLocation("sysGpsCache"): mRankerGpsCache;
            mSysNlpCache = ((rawPoint == null || !"network".equals(rawPoint.getProvider())) || mRankerNlpCache == null)?
                    input.getInnerMTLocation("sysNlpCache") : mRankerNlpCache;
            mMtCache = input.getInnerMTLocation("mtCache");
            mSdkNlpCache = input.getInnerMTLocation("mtNlpCache");
            long cacheReadTs = SystemClock.elapsedRealtime();
            map.put("getCacheUsage", String.valueOf(cacheReadTs - now));
            mGpsLsp = input.getInnerMTLocation("lastGps");
            mGearsLsp = input.getInnerMTLocation("lastGears");
            mNlpLsp = input.getInnerMTLocation("lastNlp");
            map.put("getLspUsage", String.valueOf(SystemClock.elapsedRealtime() - cacheReadTs));
        } catch (Throwable e) {
            LocateLog.d("SingleFusionRankerManager::singleFusionSelect: exception when get cache points" + e.getMessage());
            LocateLog.reportException(this.getClass().getName(), e);
        }
        // The order of these adds sets tie-breaking in rankPoints.
        mCandiPoints.clear();
        if (mMtCache != null) {
            mCandiPoints.add(new FusionCandiPoint(mMtCache, FusionCandiPoint.PointKind.SDK_CACHE));
        }
        if (mSysGpsCache != null) {
            mCandiPoints.add(new FusionCandiPoint(mSysGpsCache, FusionCandiPoint.PointKind.SYS_CACHE));
        }
        if (mSysNlpCache != null) {
            mCandiPoints.add(new FusionCandiPoint(mSysNlpCache, FusionCandiPoint.PointKind.SYS_CACHE));
        }
        if (mGpsLsp != null) {
            mCandiPoints.add(new FusionCandiPoint(mGpsLsp, FusionCandiPoint.PointKind.LAST_POINTS));
        }
        if (mGearsLsp != null) {
            mCandiPoints.add(new FusionCandiPoint(mGearsLsp, FusionCandiPoint.PointKind.LAST_POINTS));
        }
        if (mNlpLsp != null) {
            mCandiPoints.add(new FusionCandiPoint(mNlpLsp, FusionCandiPoint.PointKind.LAST_POINTS));
        }
        if (mSdkNlpCache != null) {
            mCandiPoints.add(new FusionCandiPoint(mSdkNlpCache, FusionCandiPoint.PointKind.SDK_CACHE));
        }

        long nowSys = System.currentTimeMillis();
        FusionCandiPoint entry = rawPoint != null ? new FusionCandiPoint(rawPoint, FusionCandiPoint.PointKind.NEW_POINT) : null;
        // Nothing to rank; the public caller then returns the entry's handle.
        if (entry == null && mCandiPoints.isEmpty()) {
            return null;
        }
        // Passes wall-clock time, which scorePoint compares with location timestamps.
        FusionCandiPoint selection = rankPoints(entry, mCandiPoints, nowSys, map);
        long rankTs = System.currentTimeMillis();
        long rankUsge = rankTs - nowSys;
        map.put("rankUsage", String.valueOf(rankUsge));

        //candidates
        inflateBabelInfo(entry, selection, map, nowSys);


        // Remembers caches for the next call: a "mars" entry stores the NLP cache, a "network"
        // entry the GPS cache, and a missing entry both.
        if (rawPoint != null) {
            //缓存mRankerNlpCache
            if ("mars".equals(rawPoint.getProvider()) || "mars".equals(rawPoint.getProvider())) {
                mRankerNlpCache = mSysNlpCache;
            }
            //缓存mRankerGpsCache
            if ("network".equals(rawPoint.getProvider())) {
                mRankerGpsCache = mSysGpsCache;
            }
        } else {//入口点为空
            mRankerGpsCache = mSysGpsCache;
            mRankerNlpCache = mSysNlpCache;
        }
        if (selection != null) {//标记为已融合
            // Marks the winner so the public method can skip fusion for it while it stays within
            // maxIntervals.
            selection.location.setExtras(FUSIONED_EXTRA_FIELD, "TRUE");
        }
        //判断是否为缓存点
        boolean isCachePoint = rawPoint == null || !((now - rawPoint.getLocationGotTime()) / 1000.0f <= 30.0f);
        if (selection != null) {
            selection.location.setExtras(IS_CACHE_EXTRA_FIELD, isCachePoint ? "TRUE" : "FALSE");
        }
        map.put("isCachePoint", String.valueOf(isCachePoint));

        return selection;
    }
}
