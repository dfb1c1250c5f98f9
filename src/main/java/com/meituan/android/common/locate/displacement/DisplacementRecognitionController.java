/*
 * Decides whether a device has moved between two locations for a named business, and logs and
 * optionally toasts the evidence behind each verdict. isDisplacement reads a per-business
 * granularity and strategy from the shared DisplacementConfig and takes the first POI of each
 * location. It then compares POI and building ids (granularity 1) or AOI ids (granularity 2), and
 * falls back to straight-line distance against a threshold. Every path fills one integer-keyed
 * map, stamps the elapsed time, reports the map through LogReporter and passes it to
 * showResultToast, which labels the entries through DisplacementDescriptions. meanOfGears and
 * filterGears are standalone helpers over Wi-Fi scan items.
 */
package com.meituan.android.common.locate.displacement;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.utils.DistanceUtils;
import com.meituan.android.common.locate.fusionlocation.utils.FormatUtils;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.POI;
import com.meituan.android.common.locate.platform.logs.LogReporter;
import com.meituan.android.common.locate.provider.AppInfoProvider;
import com.meituan.android.common.locate.reporter.DisplacementConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ToastUtils;
import com.sankuai.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DisplacementRecognitionController {

    /**
     * Holds the application context when one is available, so the singleton does not keep an
     * Activity alive. Otherwise it holds the context exactly as passed, which may be null.
     */
    public Context context;

    public static volatile DisplacementRecognitionController instance;

    public DisplacementRecognitionController(Context _context) {
        context = (_context == null || _context.getApplicationContext() == null) ?
                _context : _context.getApplicationContext();
    }

    /**
     * Uses double-checked locking on the volatile field. Only the first caller's context is used,
     * and contexts passed on later calls are ignored.
     */
    public static DisplacementRecognitionController getInstance(Context context) {
        if (instance == null) {
            synchronized (DisplacementRecognitionController.class) {
                if (instance == null) {
                    instance = new DisplacementRecognitionController(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds one "label:value" line for each entry whose key is 1 to 14, so only the summary
     * fields appear. Lines follow the HashMap's iteration order, not key order. Nothing is logged
     * or shown unless the running app's package name equals the comparison app's name.
     */
    public final void showResultToast(Map<Integer, String> result) {
        if("com.meituan.mars.compareapp".equals(AppInfoProvider.getPackageName())) {
            StringBuilder strBuilder = new StringBuilder();
            List<Integer> unit = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14));
            HashSet<Integer> unitSet = new HashSet<>(unit);
            for (Map.Entry<Integer, String> entry : result.entrySet()) {
                if (unitSet.contains(entry.getKey())) {
                    strBuilder.append(DisplacementDescriptions.descriptions.get(entry.getKey())).append(":").append(entry.getValue()).append("\n");
                }
            }
            String resultStr = strBuilder.toString();
            LogUtils.log("DisplacementRecognitionController toast\t" + resultStr);
            ToastUtils.show(resultStr);
        }
    }

    /**
     * Returns true when the two locations are judged to be different places. The checks run in a
     * fixed order, and the first match decides: it records keys 8 (verdict), 9 (reason) and 6
     * (milliseconds since start), then reports and returns. Any of the following reaches the last
     * block, which returns true: an invalid location on either side, a granularity other than 1 or
     * 2, or a strategy other than 1 or 2 once the id checks leave the case open.
     */
    public final boolean isDisplacement(MtLocation oldLocation, MtLocation newLocation, String bizName) {
        Map<Integer, String> toastInfo = new HashMap<>();
        LogUtils.log("DisplacementRecognitionController isDisplacement open true");
        //开始时刻
        long frameBeginTime = SystemClock.elapsedRealtime();


        // Default granularity when the business is not configured. A value of 2 selects AOI
        // comparison and 1 selects POI and building comparison.
        int granularities = 2;

        //位移判断粒度



        DisplacementConfig configBiz = DisplacementConfig.getInstance(context);
        // bizNames and granularities are parallel comma-separated lists matched by position. For
        // example, bizNames "a,b" with granularities "1,2" and bizName "b" gives idx 1 and
        // granularity 2. A single configured business uses the whole granularities string with
        // default 2. An unparsable per-position entry becomes 0, which leaves the threshold at 100
        // and leads to the final fallback. Lists of different lengths keep the default 2.
        synchronized (configBiz) {
            if (configBiz.containsBiz(bizName)) {
                if (!configBiz.bizNames.contains(",")) {
                    granularities = NumberUtils.parseInt(configBiz.granularities, 2);
                }
                else {
                    String[] bizArr = configBiz.bizNames.split(",");
                    if (bizArr != null && bizArr.length > 0) {
                        int idx = -1;
                        for (int i = 0; i < bizArr.length; i++) {
                            if (bizName.equals(bizArr[i])) {
                                idx = i;
                                break;
                            }
                        }
                        if (configBiz.granularities.contains(",")) {
                            String[] grnArr = configBiz.granularities.split(",");
                            if (grnArr != null && grnArr.length > 0) {
                                if (bizArr.length == grnArr.length) {
                                    granularities = NumberUtils.parseInt(grnArr[idx], 0);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Same positional lookup as above, against the strategies list, with a default of 1.
        // Strategy matters only when the id comparisons below leave the case undecided.
        DisplacementConfig configStrategyBiz = DisplacementConfig.getInstance(context);
        int strategy = 1;
        synchronized (configStrategyBiz) {
            if (configStrategyBiz.containsBiz(bizName)) {
                if (!configStrategyBiz.bizNames.contains(",")) {
                    strategy = NumberUtils.parseInt(configStrategyBiz.strategies, 1);
                }
                else {
                    String[] bizArr = configStrategyBiz.bizNames.split(",");
                    if (bizArr != null && bizArr.length > 0) {
                        int idx = -1;
                        for (int i = 0; i < bizArr.length; i++) {
                            if (bizName.equals(bizArr[i])) {
                                idx = i;
                                break;
                            }
                        }
                        if (configStrategyBiz.strategies.contains(",")) {
                            String[] stgArr = configStrategyBiz.strategies.split(",");
                            if (stgArr != null && stgArr.length > 0) {
                                if (bizArr.length == stgArr.length) {
                                    strategy = NumberUtils.parseInt(stgArr[idx], 0);
                                }
                            }
                        }
                    }
                }
            }
        }


        //位移判断距离阈值
        int threshold = 100;
        // Granularity 1 takes the POI distance threshold from config and 2 takes the AOI one. Any
        // other value keeps 100.
        if (1 == granularities) {
            threshold = DisplacementConfig.getInstance(context).poiDistanceThreshold;
        }
        else if (2 == granularities) {
            threshold = DisplacementConfig.getInstance(context).aoiDistanceThreshold;
        }

        //是否比较poi信息
        boolean comparepoi = DisplacementConfig.getInstance(context).comparePoi;

        //是否比较aoi信息
        boolean compareaoi = DisplacementConfig.getInstance(context).compareAoi;

        // Records the configuration and both input locations before the validity check, so the
        // report carries them even when the method ends in the final fallback.
        toastInfo.put(1, String.valueOf(granularities));
        toastInfo.put(2, String.valueOf(threshold));
        toastInfo.put(7, String.valueOf(strategy));
        toastInfo.put(10, describeLocation(oldLocation));
        toastInfo.put(11, describeLocation(newLocation));
        toastInfo.put(12, bizName == null ? "NULL" : bizName);
        toastInfo.put(13, String.valueOf(comparepoi));
        toastInfo.put(14, String.valueOf(compareaoi));

        //校验两点经纬度是否有效
        if (LocationUtils.isValidLatLon(oldLocation) && LocationUtils.isValidLatLon(newLocation)) {
            //计算位移距离
            double dis = DistanceUtils.distance(oldLocation.getLongitude(), oldLocation.getLatitude(),
                    newLocation.getLongitude(), newLocation.getLatitude());

            // Key 5 holds the straight-line distance used by every threshold comparison below. The
            // id checks ignore it.
            toastInfo.put(5, FormatUtils.formatDecimal(dis));

            //获取poi
            ArrayList<POI> oldPoiList = oldLocation.getPoiList();
            ArrayList<POI> newPoiList = newLocation.getPoiList();

            // These defaults describe an absent POI: id -1, weight 0, empty building and AOI ids,
            // and all flags false. Only the first entry of each POI list is examined.
            long oldPoiId = -1;
            double oldPoiWeight = 0.0;
            boolean oldPoiWeightHeavy = false;
            String oldBuildId = "";
            boolean hasOldBuind = false;
            String oldaoiId = "";
            boolean hasOldAoi = false;
            if (oldPoiList != null && !oldPoiList.isEmpty()) {
                POI oldPoi = oldPoiList.get(0);
                if (oldPoi != null) {
                    oldPoiId = oldPoi.poiId;
                    oldPoiWeight = oldPoi.weight;
                    // A POI id counts only when its weight reaches the configured threshold. A
                    // low-weight first POI is treated like no POI.
                    if (oldPoiWeight >= DisplacementConfig.getInstance(context).poiWeightThreshold) {
                        oldPoiWeightHeavy = true;
                    }
                    oldBuildId = oldPoi.buildingId;
                    // Any building or AOI id other than the empty string counts as present.
                    if (!"".equals(oldBuildId)) {
                        hasOldBuind = true;
                    }
                    oldaoiId = oldPoi.aoiId;
                    if (!"".equals(oldaoiId)) {
                        hasOldAoi = true;
                    }
                }
            }

            // Key 3 records the old point as id,weight,buildingId,aoiId. Key 4 below does the same
            // for the new point.
            toastInfo.put(3, oldPoiId + ","+ FormatUtils.formatDecimal(oldPoiWeight) +","+ oldBuildId  +","+ oldaoiId);

            long newPoiId = -1;
            double newPoiWeight = 0.0;
            boolean newPoiWeightHeavy = false;
            String newBuildId = "";
            boolean hasNewBuild = false;
            String newaoiId = "";
            boolean hasNewAoi = false;
            if (newPoiList != null && !newPoiList.isEmpty()) {
                POI newPoi = newPoiList.get(0);
                if (newPoi != null) {
                    newPoiId = newPoi.poiId;
                    newPoiWeight = newPoi.weight;
                    if (newPoiWeight >= DisplacementConfig.getInstance(context).poiWeightThreshold) {
                        newPoiWeightHeavy = true;
                    }
                    newBuildId = newPoi.buildingId;
                    if (!"".equals(newBuildId)) {
                        hasNewBuild = true;
                    }
                    newaoiId = newPoi.aoiId;
                    if (!"".equals(newaoiId)) {
                        hasNewAoi = true;
                    }

                 }
            }

            toastInfo.put(4, newPoiId + ","+ FormatUtils.formatDecimal(newPoiWeight) +","+ newBuildId  +","+ newaoiId);


            //根据粒度进行位移判断
            if (1 == granularities) {
                //位移判断依据poi和构建物id

                if (comparepoi &&
                        (((oldPoiWeightHeavy && newPoiWeightHeavy && oldPoiId == newPoiId) ||
                                (hasOldBuind && hasNewBuild && oldBuildId.equals(newBuildId))))) {
                    // Reached when POI comparison is enabled and either both first POIs are heavy
                    // with equal ids, or both have equal non-empty building ids, so the device has
                    // not moved. A heavy-POI match wins even if the building ids differ.
                    toastInfo.put(8, String.valueOf(false));
                    toastInfo.put(9, "poi或build相同");
                    toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                    LogReporter.report(context, toastInfo, 12);
                    showResultToast(toastInfo);
                    return false;
                }

                // With comparePoi on, heavy POIs with different ids, or present building ids that
                // differ, mean the device moved. A pair where either comparison matches never gets
                // here, because the check above already returned false.
                if (comparepoi &&
                        ((oldPoiWeightHeavy && newPoiWeightHeavy && oldPoiId != newPoiId) ||
                                (hasOldBuind && hasNewBuild && !oldBuildId.equals(newBuildId)))) {
                    toastInfo.put(8, String.valueOf(true));
                    toastInfo.put(9, "poi或build不同");
                    toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                    LogReporter.report(context, toastInfo, 12);
                    showResultToast(toastInfo);
                    return true;
                }

                // With no heavy POI and no building id on either side, distance alone decides,
                // whatever comparePoi says.
                if (!oldPoiWeightHeavy && !newPoiWeightHeavy && !hasOldBuind && !hasNewBuild) {

                    // The bound is inclusive: with threshold 100, a distance of 100 is still no
                    // displacement, while 100.5 is one. The reason string records the distance,
                    // then "le" or "gt", then the threshold.
                    if(dis <= threshold) {
                        toastInfo.put(8, String.valueOf(false));
                        toastInfo.put(9, "poi都为空;" + FormatUtils.formatNumber(dis) + "le" + threshold);
                        toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                        LogReporter.report(context, toastInfo, 12);
                        showResultToast(toastInfo);
                        return false;
                    }
                    else {
                        toastInfo.put(8, String.valueOf(true));
                        toastInfo.put(9, "poi都为空;" + FormatUtils.formatNumber(dis) + "gt" + threshold);
                        toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                        LogReporter.report(context, toastInfo, 12);
                        showResultToast(toastInfo);
                        return true;
                    }
                }

                // Reached when evidence exists on only one side, or when comparePoi is off.
                // Strategy 1 falls back to the distance threshold, and strategy 2 declares
                // displacement outright.
                if (1 == strategy) {
                    if (dis <= threshold) {
                        toastInfo.put(8, String.valueOf(false));
                        toastInfo.put(9, "plan1;poi任一为空;" + FormatUtils.formatNumber(dis) + "le" + threshold);
                        toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                        LogReporter.report(context, toastInfo, 12);
                        showResultToast(toastInfo);
                        return false;
                    }
                    else {
                        toastInfo.put(8, String.valueOf(true));
                        toastInfo.put(9, "plan1;poi任一为空;" + FormatUtils.formatNumber(dis) + "gt" + threshold);
                        toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                        LogReporter.report(context, toastInfo, 12);
                        showResultToast(toastInfo);
                        return true;
                    }
                }
                else if (2 == strategy) {
                    toastInfo.put(8, String.valueOf(true));
                    toastInfo.put(9, "plan2;poi任一为空;");
                    toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                    LogReporter.report(context, toastInfo, 12);
                    showResultToast(toastInfo);
                    return true;
                }

            }
            else if (2 == granularities) {

                // This branch mirrors the POI one: equal non-empty AOI ids mean no displacement
                // and differing ones mean displacement. Both checks apply only when compareAoi is
                // on.
                if (compareaoi &&
                        (hasOldAoi && hasNewAoi && oldaoiId.equals(newaoiId) ) ) {
                    toastInfo.put(8, String.valueOf(false));
                    toastInfo.put(9, "aoi相同");
                    toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                    LogReporter.report(context, toastInfo, 12);
                    showResultToast(toastInfo);
                    return false;
                }

                if (compareaoi &&
                       hasOldAoi && hasNewAoi ) {
                    toastInfo.put(8, String.valueOf(true));
                    toastInfo.put(9, "aoi不同");
                    toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                    LogReporter.report(context, toastInfo, 12);
                    showResultToast(toastInfo);
                    return true;
                }

                // With no AOI on either side, distance alone decides, using the same inclusive
                // bound as above.
                if (!hasOldAoi && !hasNewAoi ) {
                    if(dis <= threshold) {
                        toastInfo.put(8, String.valueOf(false));
                        toastInfo.put(9, "aoi都为空;" + FormatUtils.formatNumber(dis) + "le" + threshold);
                        toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                        LogReporter.report(context, toastInfo, 12);
                        showResultToast(toastInfo);
                        return false;
                    }
                    else {
                        toastInfo.put(8, String.valueOf(true));
                        toastInfo.put(9, "aoi都为空;" + FormatUtils.formatNumber(dis) + "gt" + threshold);
                        toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                        LogReporter.report(context, toastInfo, 12);
                        showResultToast(toastInfo);
                        return true;
                    }
                }

                // Reached when only one side has an AOI, or when compareAoi is off while both have
                // one. For example, compareAoi false with AOIs "x" and "x" still lands here, and
                // strategy 1 then judges by distance.
                if(1 == strategy) {
                    if (dis <= threshold) {
                        toastInfo.put(8, String.valueOf(false));
                        toastInfo.put(9, "plan1;aoi任一为空;" + FormatUtils.formatNumber(dis) + "le" + threshold);
                        toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                        LogReporter.report(context, toastInfo, 12);
                        showResultToast(toastInfo);
                        return false;
                    }
                    else {
                        toastInfo.put(8, String.valueOf(true));
                        toastInfo.put(9, "plan1;aoi任一为空;" + FormatUtils.formatNumber(dis) + "gt" + threshold);
                        toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                        LogReporter.report(context, toastInfo, 12);
                        showResultToast(toastInfo);
                        return true;
                    }
                }
                else if (2 == strategy) {
                    toastInfo.put(8, String.valueOf(true));
                    toastInfo.put(9, "plan2;aoi任一为空;");
                    toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
                    LogReporter.report(context, toastInfo, 12);
                    showResultToast(toastInfo);
                    return true;
                }

            }

        }

        // The fallback verdict is displacement. The reason names a missing or invalid location
        // even when an unrecognized granularity or strategy led here.
        toastInfo.put(8, String.valueOf(true));
        toastInfo.put(9, "任一location为空");
        toastInfo.put(6, String.valueOf(SystemClock.elapsedRealtime() - frameBeginTime));
        LogReporter.report(context, toastInfo, 12);
        showResultToast(toastInfo);
        return true;
    }

    /**
     * Returns the arithmetic mean of the items' rssi values, or 0 for a null or empty list. For
     * example, rssi -50 and -70 give -60.
     */
    public final double meanOfGears(List<GearsInfo.GearsItem> gearsItems) {

        double sumOfRssi = 0;
        if (gearsItems == null || gearsItems.size() == 0) {
            return sumOfRssi;
        }
        for (int i = 0; i < gearsItems.size(); i++) {
            sumOfRssi += gearsItems.get(i).rssi;
        }
        sumOfRssi = sumOfRssi / gearsItems.size();
        return sumOfRssi;
    }



    /**
     * Builds the semicolon-joined summary used for keys 10 and 11:
     * latitude;longitude;time;accuracy;provider;from. Returns "NULL" for a null location.
     */
    public final String describeLocation(MtLocation location) {
        if (location == null) {
            return "NULL";
        }
        StringBuilder locStrBuilder = new StringBuilder();
        return locStrBuilder.append(FormatUtils.formatCoordinate(location.getLatitude())).append(";")
                .append(FormatUtils.formatCoordinate(location.getLongitude())).append(";")
                .append(location.getTime()).append(";")
                .append(location.getAccuracy()).append(";")
                .append(location.getProvider()).append(";")
                .append(location.getFrom()).toString();
    }

    /**
     * Returns the given list itself when it is null or empty, otherwise a new list. Items with an
     * empty bssid are skipped and do not count. Without a bizName, the first granularities
     * non-empty items are kept. A granularities of 0 or less never equals the size after an add,
     * so every non-empty item is kept.
     */
    public final synchronized List<GearsInfo.GearsItem> filterGears(int granularities, List<GearsInfo.GearsItem> gears, String bizName) {
        List<GearsInfo.GearsItem> filteredGears;
        if (gears == null || gears.isEmpty()) {
            return gears;
        }
        filteredGears = new ArrayList<>();
        int idx = 0;
        for (int i = 0; i < gears.size(); i++) {
            if (bizName == null || bizName.length() < 1) {
                //过滤未识别wifi
                if (!"".equals(gears.get(i).bssid)) {
                    filteredGears.add(gears.get(i));
                    if (filteredGears.size() == granularities) {
                        break;
                    }
                }
            }
            else {
                // With a bizName, the string acts as a per-position mask over non-empty items: the
                // idx-th item is kept only when character idx is '4'. Scanning stops at the end of
                // the mask or after granularities items. Example: bizName "414", granularities 5
                // and bssids a, "", b, c, d keep a and c.
                if (!"".equals(gears.get(i).bssid)) {
                    if (idx < bizName.length() && bizName.charAt(idx) == '4') {
                        filteredGears.add(gears.get(i));
                    }
                    idx++;
                    if (idx == bizName.length() || idx == granularities) {
                        break;
                    }
                }

            }
        }

        return filteredGears;
    }

}
