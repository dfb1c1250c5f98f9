/*
 * Turns a location from FastLocationManager into one delivery to an MtLocationLoader. The
 * constructor decides fastLocation, from the strategy or from FastLocationConfig2's level and
 * token list, and may start the manager early. onLocationResult and FastLocationTimeoutTask both
 * end in addGeoAndDeliver, which may reverse-geocode first. deliverLocation lets only the first
 * call through, using resultDelivered. Diagnostics gather in params, which the dispatched
 * runnable, the timeout task and the geo step all write.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FastLocationManager;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.loader.strategy.Instant;
import com.meituan.android.common.locate.model.AOI;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.model.POI;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.reporter.FastLocationConfig2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocateResultHandler implements FastLocationManager.LocationListener2 {
    public final Context context;
    public final Handler dispatchWorker;
    public final LocationStrategy strategy;
    public final Handler callbackWorker;
    public final String businessId;
    public final String privacyToken;
    public final boolean needAddress;
    public final boolean fastLocation;
    public final MtLocationLoader loader;
    public final boolean fusionOpened;
    /**
     * Set on the first delivery attempt and never reset in this class, so a handler delivers at
     * most once.
     */
    public volatile boolean resultDelivered;
    public final HashMap params;
    public long startTime;

    public static boolean sFastLocationForced;

    public LocateResultHandler(Context context, MtLocationLoader loader, Handler dispatchWorker, Handler callbackWorker) {
        this.params = new HashMap();
        this.context = context;
        this.loader = loader;
        this.strategy = loader.strategy;
        this.businessId = this.strategy.getBusinessId();
        this.privacyToken = this.strategy.getPrivacyToken();
        this.strategy.getLocationTimeout();
        this.dispatchWorker = dispatchWorker;
        this.callbackWorker = callbackWorker;
        this.needAddress = this.strategy.isNeedAddress();
        // A strategy that forces fast location wins. Otherwise fastLevel 2 enables it for everyone
        // and fastLevel 1 only for listed tokens; other levels disable it.
        if (this.strategy.isOpenFastLocation()) {
            this.fastLocation = this.strategy.isOpenFastLocation();
            LocateLogger.log("强制开启快速定位", 3);
        } else {
            boolean z = false;
            FastLocationConfig2 config2 = FastLocationConfig2.getInstance(context);
            String privacyToken = TextUtils.isEmpty(this.privacyToken) ? businessId : this.privacyToken;
            if (config2.fastLevel == 1 || config2.fastLevel == 2) {
                if (config2.fastLevel == 1) {
                    // Wrapping both the list and the key in commas matches whole entries only.
                    // With the list "a,bc", key "b" gives ",b," inside ",a,bc,", which is false,
                    // while key "bc" matches. The key is the business id when the token is empty.
                    z = TextUtils.isEmpty(config2.privacyToken) ? false : ("," + config2.privacyToken + ",").contains("," + privacyToken + ",");
                } else {
                    z = true;
                }
            }
            this.fastLocation = z;
        }
        this.fusionOpened = FastLocationConfig2.getInstance(context).isAdvanceGetCache;
        // The manager is started early only when fast location and isAdvanceGetCache are both on.
        if (fastLocation && fusionOpened) {
            FastLocationManager.getInstance().start2();
        }
    }

    /**
     * A location that already has an MTAddress skips geocoding. Otherwise geocoding runs
     * synchronously on the calling thread when an address is needed or forceReGeo is set. The
     * elapsed time is recorded: elapsedRealtime 1200 before and 1500 after gives "300". Every path
     * ends in deliverLocation.
     */
    public final void addGeoAndDeliver(final MtLocation location) {
        if (location.getMtAddress() != null) {
            params.put("is_no_need_geo", String.valueOf(true));
        } else {
            Bundle extras = location.getExtras();
            // Extras are created here so that the geocoder always receives a non-null bundle.
            if (extras == null) {
                location.setExtras(new Bundle());
                extras = location.getExtras();
            }

            params.put("isForceGeo", String.valueOf(needAddress));
            if (needAddress || FastLocationConfig2.getInstance(context).forceReGeo) {
                long time = SystemClock.elapsedRealtime();
                int errorCode = GeoRequester.getInstance().checkAndGetReGeoLocation(location, extras, context, false);
                params.put("geo_time_consuming", String.valueOf(SystemClock.elapsedRealtime() - time));
                params.put("geo_error_type", String.valueOf(errorCode));
            }
        }
        deliverLocation(location);
    }

    /**
     * Serializes the location, its address detail and the first POI and first AOI. A JSONException
     * is printed and the object built so far is returned.
     */
    public final String buildReportJson(MtLocation location, long outTime, long startTs) {
        JSONObject object = new JSONObject();
        try {
            object.put("latitude", location.getLatitude());
            object.put("longitude", location.getLongitude());
            object.put("acc", location.getAccuracy());
            object.put("provider", location.getProvider());
            if (location.getExtras() != null) {
                object.put("from", location.getFrom());
            }
            object.put("get_time", location.getTime());
            object.put("outTime", outTime);
            object.put("start_ts", startTs);
            MTAddress mtAddress = location.getMtAddress();
            if (mtAddress != null) {
                object.put("getDetail", mtAddress.detail);
            }
            List poiList = location.getPoiList();
            if (poiList != null && !poiList.isEmpty()) {
                POI poi = (POI) poiList.get(0);
                if (poi != null) {
                    object.put("poiId", String.valueOf(poi.poiId));
                    object.put("weight", String.valueOf(poi.weight));
                    object.put("buildingId", poi.buildingId);
                    object.put("aoiId", poi.aoiId);
                }
            }
            List aoiList = location.getAoiList();
            if (aoiList != null && !aoiList.isEmpty()) {
                AOI aoi = (AOI) aoiList.get(0);
                if (aoi != null) {
                    object.put("rgcAoiId", String.valueOf(aoi.id));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The first call wins. The flag is set even when isSendOut is off, so nothing is delivered and
     * later calls stop too. The second argument is true for every strategy except Instant.
     */
    public final void deliverLocation(MtLocation location) {
        if (resultDelivered) {
            return;
        }
        resultDelivered = true;
        location.setLocationScene(1);
        if (FastLocationConfig2.getInstance(context).isSendOut) {
            loader.deliverResult(location, !(strategy instanceof Instant));
        }
    }

    /**
     * A null location is ignored. The work runs on the dispatch worker at the front of its queue.
     * The listener is removed on the calling thread right after posting, possibly before the
     * runnable runs.
     */
    @Override
    public final void onLocationResult(final MtLocation location, Map<String, String> localResult) {
        if (location == null) {
            return;
        }
        // localResult must not be null; the HashMap copy throws on null.
        final Map<String, String> result = new HashMap<String, String>(localResult);
        postToDispatch(new Runnable() {
            @Override
            public final void run() {
                // New result keys are merged even when delivery has already happened, so late
                // results still reach params.
                params.putAll(result);
                if (resultDelivered) {
                    return;
                }
                params.remove("error");
                params.remove("isLoader");

                MtLocation clone;
                try {
                    // A copy is geocoded and tagged, so the manager's own object is not changed.
                    clone = new MtLocation(location);
                } catch (Exception e) {
                    params.put("error", "3");
                    return;
                }
                addGeoAndDeliver(clone);
            }
        }, 0);
        FastLocationManager.getInstance().removeListener(this);
    }

    /**
     * A positive delay uses postDelayed; zero or a negative delay uses postAtFrontOfQueue.
     * dispatchWorker is preferred, and callbackWorker is used when dispatchWorker is null, its
     * post returns false, or the check throws. When the dispatch thread is no longer alive, the
     * method logs and returns without posting.
     */
    public final void postToDispatch(Runnable runnable, long delayMillis) {
        if (delayMillis > 0) {
            if (dispatchWorker != null) {
                try {
                    if (dispatchWorker.getLooper().getThread().isAlive()) {
                        if (!dispatchWorker.postDelayed(runnable, delayMillis)) {
                            callbackWorker.postDelayed(runnable, delayMillis);
                        }
                        return;
                    }
                    LocateLogger.log("mDispatchWorker dead", 1);
                    return;
                } catch (Exception ignored) {
                }
            }
            callbackWorker.postDelayed(runnable, delayMillis);
            return;
        }
        if (dispatchWorker != null) {
            try {
                if (dispatchWorker.getLooper().getThread().isAlive()) {
                    // 有时可能无法postAtFrontOfQueue
                    if (!dispatchWorker.postAtFrontOfQueue(runnable)) {
                        callbackWorker.postAtFrontOfQueue(runnable);
                    }
                    return;
                }
                LocateLogger.log("mDispatchWorker dead", 1);
                return;
            } catch (Exception ignored) {
            }
        }
        callbackWorker.postAtFrontOfQueue(runnable);
    }
}
