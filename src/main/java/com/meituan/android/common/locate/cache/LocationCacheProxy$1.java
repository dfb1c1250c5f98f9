package com.meituan.android.common.locate.cache;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ChinaBoundary;

import j$.util.concurrent.ConcurrentHashMap;

/**
 * 上报缓存匹配结果及各阶段耗时
 */
class LocationCacheProxy$1 implements Runnable {
    /**
     * Every field is fixed at construction. Timestamps are epoch-millisecond strings, so stage
     * durations are their differences: funStart "1000" and funEnd "1012" mean 12 ms in
     * matchLocation.
     */
    public final MtLocation sysGpsLocation;
    public final MtLocation sysNlpLocation;
    public final String token;
    public final int result;
    public final String getLocFirstStart;
    public final String getLocFirstEnd;
    public final String loadSpStart;
    public final String loadSpEnd;
    public final String getLocSecondEnd;
    public final String funStart;
    public final String initLocManager;
    public final String getSysGps;
    public final String getSysNlp;
    public final String compareStart;
    public final String funEnd;
    public final MtLocation mtCacheLocation;

    public LocationCacheProxy$1(
            MtLocation sysGpsLocationParam, MtLocation sysNlpLocationParam,
            String tokenParam, int resultParam,
            String getLocFirstStartParam, String getLocFirstEndParam,
            String loadSpStartParam, String loadSpEndParam,
            String getLocSecondEndParam, String funStartParam, String initLocManagerParam,
            String getSysGpsParam, String getSysNlpParam, String compareStartParam, String funEndParam,
            final MtLocation mtCacheLocationParam) {
        this.sysGpsLocation = sysGpsLocationParam;
        this.sysNlpLocation = sysNlpLocationParam;
        this.token = tokenParam;
        this.result = resultParam;
        this.getLocFirstStart = getLocFirstStartParam;
        this.getLocFirstEnd = getLocFirstEndParam;
        this.loadSpStart = loadSpStartParam;
        this.loadSpEnd = loadSpEndParam;
        this.getLocSecondEnd = getLocSecondEndParam;
        this.funStart = funStartParam;
        this.initLocManager = initLocManagerParam;
        this.getSysGps = getSysGpsParam;
        this.getSysNlp = getSysNlpParam;
        this.compareStart = compareStartParam;
        this.funEnd = funEndParam;
        this.mtCacheLocation = mtCacheLocationParam;
    }

    /**
     * Runs on the worker thread. The gps and nlp copies are converted to the same coordinate type
     * as the returned location, so all three JSON entries are comparable.
     */
    @Override
    public void run() {
        // 统一系统位置的坐标系
        ChinaBoundary.applyCoordinateType(sysGpsLocation, sysGpsLocation.getLatitude(), sysGpsLocation.getLongitude());
        ChinaBoundary.applyCoordinateType(sysNlpLocation, sysNlpLocation.getLatitude(), sysNlpLocation.getLongitude());

        // This map rejects null values, so every value put must be non-null. toJson gives "" for a
        // missing location, so the three location entries are always present.
        final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put("token", token);
        map.put("result", String.valueOf(result));
        map.put("getLocFirstStart", getLocFirstStart);
        map.put("getLocFirstEnd", getLocFirstEnd);
        map.put("loadSpStart", loadSpStart);
        map.put("loadSpEnd", loadSpEnd);
        map.put("getLocSecondEnd", getLocSecondEnd);
        map.put("funStart", funStart);
        map.put("initLocManager", initLocManager);
        map.put("getSysGps", getSysGps);
        map.put("getSysNlp", getSysNlp);
        map.put("compareStart", compareStart);
        map.put("funEnd", funEnd);
        map.put("sysGps", LocationCacheProxy.toJson(sysGpsLocation));
        map.put("sysNlp", LocationCacheProxy.toJson(sysNlpLocation));
        map.put("mtCache", LocationCacheProxy.toJson(mtCacheLocation));
        map.put("logType", "cacheOpt");
        LogUtils.log("LocationCacheProxyTAG reportBabel opt cache " + map);
        BabelReporter2.report(map);
    }
}
