/*
 * Runs one background pass of Wi-Fi and cell fingerprint locating. It gathers Wi-Fi scan data,
 * plus cell data when FastLocationConfig2.needCell is set, and looks for a cached location that
 * matches this fingerprint. If none matches, it posts a network request built from the same data.
 * Whatever locateInBackground returns goes to onLocationResult, which forwards it to
 * FastLocationManager and clears the owner's running flag. All collaborators (context, cache,
 * cache config, response, default location, params) are read from the GearsLocatorV3 that created
 * the task.
 */
package com.meituan.android.common.locate.locator;

import android.util.Log;

import com.meituan.android.common.locate.GearsLocationState;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.GearsCache;
import com.meituan.android.common.locate.fusionlocation.FastLocationManager;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.protocal.ExtrasBuilder;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.FingerprintAgeController;
import com.meituan.android.common.locate.provider.ProviderLogger;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.FastLocationConfig2;
import com.meituan.android.common.locate.repo.request.RequestHelper;
import com.meituan.android.common.locate.util.CellUtils;
import com.meituan.android.common.locate.util.LocateAsyncTask;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class GearsLocateTask extends LocateAsyncTask {
    /**
     * Set by locateInBackground before the cache lookup; addRequestParams reads it, so it must
     * only run after that point in the same pass.
     */
    public GearsLocator.GearsResult gearsResult;
    public final GearsLocatorV3 owner;
    /**
     * Emptied at the start of each pass and handed to getWifiScanResults, which may fill it for
     * this pass.
     */
    public ConcurrentHashMap<String, String> requestParams = new ConcurrentHashMap<>();

    @Override // com.meituan.android.common.locate.util.LocateAsyncTask
    public final void onLocationResult(Object obj) {
        // obj is whatever locateInBackground returned: a valid cached location, the network
        // request's result, or null when both paths failed.
        MtLocation mtLocation = (MtLocation) obj;
        FastLocationManager.getInstance().postLocation(mtLocation);
        GearsLocatorV3 gearsLocatorV3 = this.owner;
        // Clearing the flag, whether or not a location was found, lets the owner's locate start
        // the next task.
        if (gearsLocatorV3.running.get()) {
            gearsLocatorV3.running.set(false);
        }
    }

    @Override // com.meituan.android.common.locate.util.LocateAsyncTask
    public final Object locateInBackground() {
        this.requestParams.clear();
        // Captured before any scanning, so the network request carries the time the pass began
        // rather than when the request was sent.
        String requestTime = String.valueOf(System.currentTimeMillis());
        String.valueOf(System.currentTimeMillis());
        GearsLocator.GearsResult result = new GearsLocator.GearsResult();
        try {
            // Each collection step has its own try block, so a failing provider only leaves its
            // field of the result unset and the later steps still run.
            result.wifiScanResults = WifiInfoProvider.getInstance(this.owner.context).getWifiScanResults(this.requestParams);
        } catch (Throwable e) {
            LocateLogger.log(new StringBuilder(" GearsLocatorV3:: Throwable t = ")
                    .append(e.getMessage()).toString(), 3);
            LogUtils.log(e);
        }
        try {
            // Future.get blocks this background thread until the provider's pending Wi-Fi scan
            // completes, before the Wi-Fi extra is read.
            WifiInfoProvider.getInstance(this.owner.context).wifiScanFuture.get();
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        try {
            result.wifiExtra = WifiInfoProvider.getInstance(this.owner.context).getWifiExtra();
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        // When cell data is off, cellInfos and cellExtra keep whatever defaults GearsResult gives
        // them, and addRequestParams also skips cell towers.
        if (FastLocationConfig2.getInstance(this.owner.context).needCell) {
            try {
                CellUtils.refreshCellInfo(this.owner.context);
            } catch (Throwable e) {
                LogUtils.log(e);
            }
            try {
                result.cellInfos = (ArrayList) CellInfoProvider.getInstance(this.owner.context).getCellInfos();
            } catch (Throwable e) {
                LogUtils.log(e);
            }
            try {
                result.cellExtra = CellInfoProvider.getInstance(this.owner.context).getCellExtra();
            } catch (Throwable e) {
                LogUtils.log(e);
            }
            try {
                CellInfoProvider.getInstance(this.owner.context).cellScanFuture.get();
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }
        this.gearsResult = result;
        FingerprintAgeController.getInstance().updateWifiCache(this.gearsResult.getWifiInfo());
        String.valueOf(System.currentTimeMillis());
        GearsCache cache = this.owner.cache;
        GearsLocator.GearsResult currentResult = this.gearsResult;
        GearsCache.CacheConfig cacheConfig = this.owner.cacheConfig;
        MtLocation location;
        // The lookup holds cache.lock so it does not interleave with other code that synchronizes
        // on the same cache.
        synchronized (cache.lock) {
            location = cache.getEnabledCachedLocation(currentResult, cacheConfig);
        }
        // Any cached result that fails isValidLatLon is ignored, and the network path below
        // decides the returned value.
        if (!LocationUtils.isValidLatLon(location)) {
            String.valueOf(System.currentTimeMillis());
            String failReason;
            // No usable cached location: try a network request instead
            buildRequest:
            {
                // Every failure inside this labeled block sets failReason and leaves the block to
                // reach the log below; only a sent request returns early.
                if (!LocationUtils.isNetworkConnected(this.owner.context)) {
                    failReason = " FastGearsLocatorV3::network is not connected";
                } else {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        // Any throwable while building the body, including from addCellInfo, which
                        // is not guarded there, abandons the network attempt.
                        addRequestParams(jSONObject);
                    } catch (Throwable e) {
                        LogUtils.log(getClass(), e);
                        LocationUtils.log("get parameters exception: " + e.getMessage());
                        failReason = new StringBuilder().append(" isAutoLocate but have no track points throwable e=").append(e.getMessage()).toString();
                        break buildRequest;
                    }
                    // A request is sent only if at least one Wi-Fi or cell tower section made it
                    // into the body; otherwise there is nothing to locate from.
                    if (jSONObject.has("wifi_towers") || jSONObject.has("cell_towers")) {
                        GearsLocationState.setState(GearsLocationState.State.NETWORK_POST);
                        GearsLocatorV3 gearsLocatorV3 = this.owner;
                        return new GearsNetworkRequest(gearsLocatorV3.context, gearsLocatorV3.response, gearsLocatorV3.defaultLocation)
                                .request(jSONObject, gearsLocatorV3.params, requestTime);
                    }
                    LogUtils.log("error: no hasRadioInfo or hasWifiInfo,so no request");
                    LocationUtils.log("no radioInfo and wifiInfo");
                    LocationUtils.log(jSONObject);
                    failReason = " no radioInfo and wifiInfo ";
                }
            }
            LocateLogger.log(failReason, 3);
            // This null reaches onLocationResult, which still posts it and clears the running
            // flag.
            location = null;
        }
        return location;
    }

    /**
     * Builds the request body in a fixed order: common parameters, Wi-Fi towers filtered by the
     * owner's cache config, cell towers when needCell is set, the extras flags, and finally
     * finishRequest. A Wi-Fi failure is only logged, and an extras failure is swallowed. An
     * exception from the cell step propagates to the caller.
     */
    public final void addRequestParams(JSONObject jSONObject) {
        RequestHelper.addCommonParams(jSONObject);
        WifiInfoProvider wifiInfoProvider = WifiInfoProvider.getInstance(this.owner.context);
        GearsLocator.GearsResult result = this.gearsResult;
        GearsCache.CacheConfig cacheConfig = this.owner.cacheConfig;
        try {
            wifiInfoProvider.addWifiInfo(jSONObject, result.getWifiInfo(), result, cacheConfig);
        } catch (Exception e) {
            ProviderLogger.log("addWifiInfoForLocate exception", Log.getStackTraceString(e));
        }
        if (FastLocationConfig2.getInstance(this.owner.context).needCell) {
            CellInfoProvider.getInstance(this.owner.context).addCellInfo(jSONObject, this.gearsResult);
        }
        try {
            ExtrasBuilder extrasBuilder = new ExtrasBuilder();
            extrasBuilder.discoveryWifi = true;
            extrasBuilder.discoverCellInfo = true;
            jSONObject.put("extras", extrasBuilder.build());
        } catch (Exception unused) {
        }
        RequestHelper.finishRequest(jSONObject);
    }

    /**
     * owner must not be null, since every background step dereferences it.
     */
    public GearsLocateTask(GearsLocatorV3 owner) {
        super();
        this.owner = owner;
    }
}
