/*
 * Resolves a location fix into a postal address and writes it into a Bundle and onto the
 * MtLocation. checkAndGetReGeoLocation tries the sources in order: the persistent GearsCache
 * searched by geohash prefix, the in-memory cachedLocation, a network reverse-geocode request
 * (requestMtReGeo), and the Android Geocoder (getReGeoInfoFromSystem). Each source is reported as
 * an int geoType (1 DB cache, 2 system, 3 network, 4 memory, 5 overseas), and numbers of 100 and
 * above or 0 mean failure. Successful network results are written back into GearsCache, so later
 * fixes nearby can hit the DB cache. Results from the DB cache or network are also kept in
 * cachedLocation.
 */
package com.meituan.android.common.locate.geo;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.veltefen.reader.o;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.cache.GearsCache;
import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.locator.GearsLocator;
import com.meituan.android.common.locate.locator.SystemLocator;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.model.GeoCoderAddress;
import com.meituan.android.common.locate.model.Geohash;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.common.locate.platform.logs.GeoMatchLogger;
import com.meituan.android.common.locate.platform.logs.GeoTimeStatistics;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.protocal.ScanParams;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.LightSensorProvider;
import com.meituan.android.common.locate.provider.PressureSensorProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.remote.GearsDataFetcher;
import com.meituan.android.common.locate.repo.request.GearsRequestBody;
import com.meituan.android.common.locate.repo.response.GearsResponseParser;
import com.meituan.android.common.locate.reporter.GeoCoderConfig;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.reporter.NewWifiStrategy;
import com.meituan.android.common.locate.reporter.OverseaConfig;
import com.meituan.android.common.locate.reporter.ReporterPrefs;
import com.meituan.android.common.locate.strategy.LocateStrategy;
import com.meituan.android.common.locate.util.LocatePointUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mapfoundation.starship.IStarShip;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoRequester {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object to other threads.
     */
    public static volatile GeoRequester instance;
    /**
     * Last address result from the DB cache or network path, with its capture time; reused for the
     * next non-first fix when it is close enough in distance and time. Written without locking.
     */
    public MtLocationInfo cachedLocation;

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists, and the second check inside the lock stops two racing threads from each
     * creating one.
     */
    public static GeoRequester getInstance() {
        if (instance == null) {
            // The monitor is SystemLocator.class rather than this class, so creation shares that
            // lock with any other code synchronizing on SystemLocator.
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new GeoRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when geoType is not a success code. Codes 1, 3, 4 and 5 always count as
     * success; code 2 (system geocoder) counts only when the flag is false. For example, geoType 2
     * returns true with the flag set and false without it, while 0, 101 or 302 return true either
     * way.
     */
    public final boolean isGeoTypeFailed(final int geoType, final boolean isGeoTypeFailed) {
        if (isGeoTypeFailed) {
            return (geoType != 1 && geoType != 3 && geoType != 4 && geoType != 5);
        }
        return (geoType != 1 && geoType != 2 && geoType != 3 && geoType != 4 && geoType != 5);
    }

    /**
     * Copies every address field that a geocoding pass puts in a Bundle, so a cached result fills
     * the caller's Bundle the same way a fresh one would. Missing strings become "" and missing
     * city ids become -1. The method does nothing if either Bundle is null.
     */
    public final void copyCachedAddress(final Bundle fromBundle, final Bundle toBundle) {
        if (fromBundle == null || toBundle == null) {
            return;
        }
        toBundle.putString("address", fromBundle.getString("address", ""));
        toBundle.putString("country", fromBundle.getString("country", ""));
        toBundle.putString("province", fromBundle.getString("province", ""));
        toBundle.putString("city", fromBundle.getString("city", ""));
        toBundle.putString("detail", fromBundle.getString("detail", ""));
        toBundle.putString("district", fromBundle.getString("district", ""));
        toBundle.putString("adcode", fromBundle.getString("adcode", ""));
        // -1 is the shared "no city id" value for both id fields.
        toBundle.putLong("cityid_mt", fromBundle.getLong("cityid_mt", -1L));
        toBundle.putLong("cityid_dp", fromBundle.getLong("cityid_dp", -1L));
        toBundle.putString("towncode", fromBundle.getString("towncode", ""));
        toBundle.putString("township", fromBundle.getString("township", ""));
        toBundle.putString("detail_type_name", fromBundle.getString("detail_type_name", ""));
        toBundle.putString("citycode", fromBundle.getString("citycode", ""));
        toBundle.putString("provinceCode", fromBundle.getString("provinceCode", ""));
        toBundle.putString("dpName", fromBundle.getString("dpName", ""));
        toBundle.putString("reqId", fromBundle.getString("reqId", ""));
        toBundle.putString("openCityStr", fromBundle.getString("openCityStr", ""));
        // Besides the raw openCityStr, the helper expands it into the destination bundle; the
        // source default is "", the same as for the raw copy above.
        LocationUtils.putOpenCityInfo(fromBundle.getString("openCityStr", ""), toBundle);
        toBundle.putParcelable("mtaddress", fromBundle.getParcelable("mtaddress"));
        toBundle.putParcelableArrayList("pois", fromBundle.getParcelableArrayList("pois"));
    }


    /**
     * Returns the geoType and always writes "geotype" and "geotime" into bundle, so bundle must be
     * non-null. Returns -1 only for a null location. isFirstGps selects a separate geohash match
     * length, skips the memory cache, and can start a background network refresh after a DB hit.
     */
    public final int checkAndGetReGeoLocation(final MtLocation location, final Bundle bundle, final Context context, final boolean isFirstGps) {
        if (location == null) {
            return -1;
        }
        // Each of the three switches defaults to true and turns off only when ReporterPrefs holds
        // an explicit false; null preferences leave all three on.
        boolean isUseSysGeo = true;
        Objects.requireNonNull(LocateStrategy.getInstance());
        final SharedPreferences mReporterPrefs = ReporterPrefs.getPreferences();
        if (mReporterPrefs != null && !mReporterPrefs.getBoolean("use_system_geo", true)) {
            isUseSysGeo = false;
        }
        boolean isUseMtGeo = true;
        if (mReporterPrefs != null && !mReporterPrefs.getBoolean("use_mt_geo", true)) {
            isUseMtGeo = false;
        }
        boolean enableFirstGpsRecoup = true;
        if (mReporterPrefs != null && !mReporterPrefs.getBoolean("enable_first_gps_geo_recoup", true)) {
            enableFirstGpsRecoup = false;
        }
        // The geohash is built from the fix's own latitude and longitude. It is the key for the
        // prefix search and the value that requestMtReGeo stores with new cache entries.
        final String ghString = Geohash.fromCoordinates(location.getLatitude(), location.getLongitude()).toHashString();
        LocateLogger.log("GeoRequester SystemLocator geoHashStr8: " + ghString + " lat:" + location.getLatitude() + "lng:" + location.getLongitude() + " isUseSysGeo: " + isUseSysGeo + " isUseMtGeo: " + isUseMtGeo, 3);
        final long startTime = SystemClock.elapsedRealtime();
        final GearsCache gearsCache = GearsCache.getInstance(context);
        final String provider = location.getProvider();
        Objects.requireNonNull(gearsCache);
        // Search the cache from the full geohash down to the configured minimum prefix length
        GearsCache.CacheEntry cacheEntry = null;
        if (!TextUtils.isEmpty(ghString)) {
            // The shortest geohash prefix allowed to match depends on the fix type: first GPS,
            // then provider "mars", "network", or any other. Math.max clamps a negative configured
            // value to 0. For example, an 8-character hash with a minimum of 6 tries prefixes of
            // length 8, 7 and 6 and stops at the first hit, so longer, more precise matches win.
            final int minLength = Math.max(0,
                    isFirstGps ? GeoMatchConfig.getInstance(gearsCache.context).firstGpsGeoHashMinValue
                    : "mars".equals(provider) ? GeoMatchConfig.getInstance(gearsCache.context).gpsGeoHashMinValue
                    : "network".equals(provider) ? GeoMatchConfig.getInstance(gearsCache.context).nlpGeoHashMinValue
                    : GeoMatchConfig.getInstance(gearsCache.context).otherGeoHashMinValue);
            // If the configured minimum exceeds the hash length, the loop body never runs and the
            // cache is treated as a miss.
            for (int length = ghString.length(); length >= minLength; length--) {
                final String prefix = ghString.substring(0, length);
                if (!TextUtils.isEmpty(prefix)) {
                    MtLocation cached = gearsCache.findLocationByPrefix(prefix, length, gearsCache.cachedGears);
                    // Both cache stores are queried at the same prefix length, so a hit at a
                    // longer prefix in either store beats any hit at a shorter one.
                    final MtLocation cachedSecondary = gearsCache.findLocationByPrefix(prefix, length, gearsCache.geoQueue);
                    // Prefer the newer of the two cached results
                    if (cachedSecondary != null && (cached == null || cachedSecondary.getTime() > cached.getTime())) {
                        cached = cachedSecondary;
                    }
                    if (cached != null) {
                        // The entry records the minimum length and fix type used, which
                        // GeoMatchLogger receives along with the match.
                        cacheEntry = new GearsCache.CacheEntry(minLength, isFirstGps, cached);
                        break;
                    }
                }
            }
        }
        // Plain "lat,lng" string used only to label the match reports below; it is not the trace
        // id set on the location.
        final String traceId = location.getLatitude() + "," + location.getLongitude();
        int geoType = 0;
        long geoTime = 0L;
        // A cached location without extras is treated as a miss and falls to the memory cache or
        // network, because its address fields live in those extras.
        if (cacheEntry != null && cacheEntry.location != null && cacheEntry.location.getExtras() != null) {
            try {
                LocateLogger.log("GeoRequester  命中DB缓存", 3);
                // Address data and the list-valued fields are copied from the cached location onto
                // the current one; its coordinates are kept.
                this.copyCachedAddress(cacheEntry.location.getExtras(), bundle);
                location.setPoiList(cacheEntry.location.getPoiList());
                location.setAoiList(cacheEntry.location.getAoiList());
                location.setMtAddress(cacheEntry.location.getMtAddress());
                location.setMTFloorInfo(cacheEntry.location.getMTFloorInfo());
                location.setOpenCity(cacheEntry.location.getOpenCity());
                location.setTraceId(cacheEntry.location.getTraceId());
                location.setExtraInfo(cacheEntry.location.getExtraInfo());
                // geoTime here measures the whole cache lookup from startTime, not only the copy.
                geoTime = SystemClock.elapsedRealtime() - startTime;
                geoType = 1;
                GeoMatchLogger.reportGeoMatch(context, "db_cache", traceId, cacheEntry, cacheEntry.location);
                // On a first GPS fix, the DB result is returned at once while a network request
                // runs in the background. requestMtReGeo caches its own result, so the refresh
                // pays off on later lookups, and the throwaway Bundle keeps it from touching the
                // caller's bundle.
                if (isFirstGps && enableFirstGpsRecoup) {
                    // The background request works on a copy, so its trace id and parsed address
                    // changes cannot reach the location the caller is still using.
                    final MtLocation finalLoc = new MtLocation(location);
                    Jarvis.newThread("recoupPost", new Runnable() {
                        @Override
                        public void run() {
                            getInstance().requestMtReGeo(finalLoc, new Bundle());
                        }
                    }).start();
                }
            }
            catch (Exception e) {
                // If the exception comes before geoType is set to 1, geoType stays 0 and the
                // system geocoder fallback below still runs.
                logGeoMessage("[Cache] get regeo exception: " + e.getMessage() + " isUseSysGeo:" + isUseSysGeo + " isUseMtGeo:" + isUseMtGeo);
            }
        }
        else {
            boolean isValidCache = false;
            // The memory cache is never used on a first GPS fix. Both limits are inclusive: a fix
            // exactly at the configured distance, or exactly at the configured age, still counts
            // as valid.
            if (!isFirstGps && this.cachedLocation != null && this.cachedLocation.location != null) {
                final double distance = LocationUtils.meterDistanceBetweenPoints(location.getLatitude(), location.getLongitude(), this.cachedLocation.location.getLatitude(), this.cachedLocation.location.getLongitude());
                final double elapsed = System.currentTimeMillis() - this.cachedLocation.locationGotTime;
                final double validDistance = GeoMatchConfig.getInstance(context).perceivedResultValidDistance;
                final long validTime = GeoMatchConfig.getInstance(context).perceivedResultValidTime * 1000L;
                // The configured time is in seconds and is scaled to milliseconds. For example, 30
                // becomes 30000 ms, compared against the wall-clock age of the stored result.
                isValidCache = !(distance > validDistance) && !(elapsed > validTime);
            }
            if (isValidCache) {
                try {
                    LocateLogger.log("GeoRequester   未命中DB缓存, 命中内存缓存", 3);
                    this.copyCachedAddress(this.cachedLocation.location.getExtras(), bundle);
                    location.setOpenCity(this.cachedLocation.location.getOpenCity());
                    location.setMtAddress(this.cachedLocation.location.getMtAddress());
                    location.setMTFloorInfo(this.cachedLocation.location.getMTFloorInfo());
                    location.setPoiList(this.cachedLocation.location.getPoiList());
                    location.setAoiList(this.cachedLocation.location.getAoiList());
                    location.setTraceId(this.cachedLocation.location.getTraceId());
                    location.setExtraInfo(this.cachedLocation.location.getExtraInfo());
                    geoType = 4;
                    GeoMatchLogger.reportGeoMatch(context, "mem_cache", traceId, cacheEntry, this.cachedLocation.location);
                }
                catch (Exception e) {
                    logGeoMessage("[MenCache] get regeo exception: " + e.getMessage() + " isUseSysGeo:" + isUseSysGeo + " isUseMtGeo:" + isUseMtGeo);
                }
            }
            else if (isUseMtGeo) {
                try {
                    LocateLogger.log("GeoRequester  未命中DB缓存或内存缓存，开始美团逆地理请求", 3);
                    final long mt = SystemClock.elapsedRealtime();
                    // Depending on the overseas config, this returns 3, 5, or a failure code of
                    // 103, 104, 301 or 302, and it fills bundle in place on success.
                    geoType = getInstance().requestMtReGeo(location, bundle);
                    geoTime = SystemClock.elapsedRealtime() - mt;
                    LocateLogger.log("GeoRequester  美团逆地理结果 geoType=" + geoType, 3);
                    GeoMatchLogger.reportGeoMatch(context, "mt_post", traceId, cacheEntry, location);
                }
                catch (Exception e) {
                    logGeoMessage("[MT]  requestGeoWithNet exception: " + e.getMessage() + " isUseSysGeo:" + isUseSysGeo + " isUseMtGeo:" + isUseMtGeo);
                }
            }
        }
        // The system geocoder has not run yet here, so only DB-cache or network results are
        // remembered. A memory-cache hit (4) is not stored again, so its entry keeps its original
        // capture time and expires on schedule.
        if (!this.isGeoTypeFailed(geoType, false) && geoType != 4) {
            this.cachedLocation = new MtLocationInfo(location, true, 0L, System.currentTimeMillis());
        }
        try {
            // The Android geocoder is the last resort: it runs only if every earlier step failed,
            // including an exception that left geoType at 0.
            if (this.isGeoTypeFailed(geoType, false) && isUseSysGeo) {
                LocateLogger.log("GeoRequester  未命中美团逆地理，开始系统逆地理请求", 3);
                final long sys = SystemClock.elapsedRealtime();
                geoType = getReGeoInfoFromSystem(location, bundle);
                geoTime = SystemClock.elapsedRealtime() - sys;
                LocateLogger.log("GeoRequester  系统逆地理结果 geoType=" + geoType, 3);
                // Timing statistics are recorded only for the system geocoder path.
                GeoTimeStatistics.getInstance().record(geoTime, geoType);
                GeoMatchLogger.reportGeoMatch(context, "sys_post", traceId, cacheEntry, location);
            }
        }
        catch (Exception e) {
            logGeoMessage("[System] getReGeoInfoFromSystem exception: " + e.getMessage() + " isUseSysGeo:" + isUseSysGeo + " isUseMtGeo:" + isUseMtGeo);
        }
        // geotime stays 0 for a memory-cache hit, since that branch never measures it.
        bundle.putInt("geotype", geoType);
        bundle.putLong("geotime", geoTime);
        LocateLogger.log("GeoRequester  checkAndGetReGeoLocation geoType:" + geoType + " geoTime:" + geoTime + ", provider:" + location.getProvider() + ", isFirstGps:" + isFirstGps, 3);
        return geoType;
    }

    /**
     * Returns 2 on success, 101 for a plain failure, or 102 when the configured timeout ran out.
     * The address fields go into geoExtras and onto the location only on success.
     */
    public final int getReGeoInfoFromSystem(final MtLocation location, final Bundle geoExtras) {
        final Context context = AppContextProvider.getContext();
        // 101 is the starting result, so any path that does not set a code reports a plain
        // failure.
        int geoType = 101;
        final long startTime = System.currentTimeMillis();
        final GeoCoderAddress address = new GeoCoderAddress();
        final boolean isUseTimeout = GeoCoderConfig.getInstance(context).useTimeout;
        // The lookup uses the gpslat/gpslng extras, not getLatitude/getLongitude. Missing extras
        // give 0.0, which fillAddressFromGeocoder rejects, leaving the lookup unsuccessful.
        final double lat = (location.getExtras() == null) ? 0.0 : location.getExtras().getDouble("gpslat");
        final double lng = (location.getExtras() == null) ? 0.0 : location.getExtras().getDouble("gpslng");
        // With the timeout on, the lookup runs on a worker thread while this thread waits on the
        // latch for at most GeoCoderConfig.timeout milliseconds.
        if (isUseTimeout) {
            final long startSystemTs = System.currentTimeMillis();
            final CountDownLatch latch = new CountDownLatch(1);
            Jarvis.newThread("post_geocoder_thread", new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.log("zjd_geocoder:start");
                        fillAddressFromGeocoder(lat, lng, address);
                        LogUtils.log("zjd_geocoder:end " + (System.currentTimeMillis() - startSystemTs));
                        latch.countDown();
                    }
                    catch (IOException e) {
                        address.success = false;
                    }
                }
            }).start();
            final long timeout = GeoCoderConfig.getInstance(context).timeout;
            try {
                // The await result is ignored, so success is read from the shared address object
                // whether the worker finished or not.
                latch.await(timeout, TimeUnit.MILLISECONDS);
                LogUtils.log("zjd_geocoder:main thread start " + (System.currentTimeMillis() - startSystemTs) + " horn " + timeout);
                if (address.success) {
                    geoType = 2;
                }
                else if (System.currentTimeMillis() - startTime < timeout) {
                    geoType = 101;
                }
                else {
                    geoType = 102;
                }
            }
            catch (Exception e) {
                LogUtils.log("GeoRequester getReGeoInfoFromSystem exception: " + Log.getStackTraceString(e));
                geoType = 102;
            }
        }
        else {
            LogUtils.log("zjd_geocoder:no open timeout");
            try {
                fillAddressFromGeocoder(lat, lng, address);
                if (address.success) {
                    geoType = 2;
                }
                else {
                    geoType = 101;
                }
            }
            catch (Exception e) {
                LocateLogger.log("GeoRequester postGeoCoderInfo exception: " + Log.getStackTraceString(e), 3);
                geoType = 101;
            }
        }
        // Only five address parts come from the platform geocoder. The MTAddress gets nulls for
        // every other field, including town code and township.
        if (address.success) {
            geoExtras.putString("address", address.address);
            geoExtras.putString("country", address.country);
            geoExtras.putString("province", address.province);
            geoExtras.putString("city", address.city);
            geoExtras.putString("district", address.district);
            geoExtras.putString("detail", address.detail);
            final MTAddress mtAddress = new MTAddress(address.country, address.province, address.city, address.district, address.detail, null, null, null, null);
            mtAddress.townCode = null;
            mtAddress.township = null;
            location.setMtAddress(mtAddress);
            geoExtras.putParcelable("mtaddress", mtAddress);
        }
        return geoType;
    }

    /**
     * Fills address from up to three Geocoder results. Each empty field takes its value from the
     * next result that has one, so the first non-empty value across results wins. The full address
     * takes the first non-empty address line.
     */
    public static void fillAddressFromGeocoder(final double lat, final double lng, final GeoCoderAddress address) throws IOException {
        final Context context = AppContextProvider.getContext();
        final Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
        // Either coordinate being exactly 0.0 counts as missing, and the method returns without
        // touching address.success.
        if (lat == 0.0 || lng == 0.0) {
            LocateLogger.log("GeoRequester postGeoCoderInfo latitude or longitude is illegal", 3);
            return;
        }
        try {
            // The final argument caps the lookup at three candidate addresses.
            final List addresses = geoCoder.getFromLocation(lat, lng, 3);
            LogUtils.log("GeoRequester enter system GeoCoder");
            if (addresses != null && addresses.size() > 0) {
                LogUtils.log("GeoRequester address list real size is: " + addresses.size());
                for (int i = 0; i < addresses.size(); ++i) {
                    final Address tmpAddress = (Address)addresses.get(i);
                    if (tmpAddress != null) {
                        LogUtils.log("GeoRequester  address info: country: " + tmpAddress.getCountryName() + " adminArea: " + tmpAddress.getAdminArea() + " locality: " + tmpAddress.getLocality() + " thoroughfare: " + tmpAddress.getThoroughfare());
                        // Empty values are stored as "", which TextUtils.isEmpty still treats as
                        // empty, so a later result can fill the field.
                        if (TextUtils.isEmpty((CharSequence)address.country)) {
                            address.country = (TextUtils.isEmpty(tmpAddress.getCountryName()) ? "" : tmpAddress.getCountryName());
                        }
                        if (TextUtils.isEmpty((CharSequence)address.province)) {
                            address.province = (TextUtils.isEmpty(tmpAddress.getAdminArea()) ? "" : tmpAddress.getAdminArea());
                        }
                        if (TextUtils.isEmpty((CharSequence)address.city)) {
                            address.city = (TextUtils.isEmpty(tmpAddress.getLocality()) ? "" : tmpAddress.getLocality());
                        }
                        if (TextUtils.isEmpty((CharSequence)address.district)) {
                            address.district = (TextUtils.isEmpty(tmpAddress.getThoroughfare()) ? "" : tmpAddress.getThoroughfare());
                        }
                        if (TextUtils.isEmpty((CharSequence)address.detail)) {
                            address.detail = (TextUtils.isEmpty(tmpAddress.getSubThoroughfare()) ? "" : tmpAddress.getSubThoroughfare());
                        }
                        // Address lines are scanned from index 0 to getMaxAddressLineIndex
                        // inclusive, stopping at the first non-empty line.
                        if (TextUtils.isEmpty((CharSequence)address.address)) {
                            for (int addressLineIndexSize = tmpAddress.getMaxAddressLineIndex(), lineIndex = 0; lineIndex <= addressLineIndexSize; ++lineIndex) {
                                if (!TextUtils.isEmpty((CharSequence)tmpAddress.getAddressLine(lineIndex))) {
                                    LogUtils.log("GeoRequester  address line in use: " + tmpAddress.getAddressLine(lineIndex));
                                    address.address = tmpAddress.getAddressLine(lineIndex);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Success means the Geocoder returned at least one result, even if every field
                // remained empty.
                address.success = true;
            }
            else {
                address.success = false;
            }
        }
        catch (Exception e) {
            o.r(e, new StringBuilder("GeoRequester  "));
        }
    }

    /**
     * Requests a reverse geocode for location. Either a JSON request to the locate service (when
     * reGeoUseV3 is set) or the GeoRequestImpl worker with a timeout. Both paths store successful
     * results in GearsCache as GPS_GEO entries for the prefix search above.
     */
    public final int requestMtReGeo(final MtLocation location, final Bundle geoExtras) {
        final GearsInfo.GearsType gearsType = GearsInfo.GearsType.GPS_GEO;
        // V3 path return codes: 301 when no usable coordinates could be put in the request, 3 on a
        // parsed success, and 302 on any other failure.
        if (OverseaConfig.getInstance(AppContextProvider.getContext()).reGeoUseV3) {
            Map responseHeaders;
            String reGeoStr = "";
            final JSONObject gearsRequestBody = new JSONObject();
            Class<GearsRequestBody> clazz = GearsRequestBody.class;
            // The GearsRequestBody class lock is held while the location part of the request is
            // built.
            synchronized (clazz) {
                if (LocationUtils.isValidLatLon(location)) {
                    final Bundle bundle = location.getExtras();
                    final double lat = bundle.getDouble("gpslat");
                    final double lng = bundle.getDouble("gpslng");
                    if (lat != 0.0 && lng != 0.0) {
                        final String locationAddr = (location.getMtAddress() == null) ? null : location.getMtAddress().addressTag;
                        final long locationTime = location.getTime();
                        // The cast to int drops the fractional part of the accuracy before it is
                        // stored as a float.
                        final float accuracy = (int)location.getAccuracy();
                        String source = "unknown";
                        // Provider names are mapped to the source tag the request carries; "gears"
                        // fixes forward their own source, and anything else is sent as "unknown".
                        switch (location.getProvider()) {
                            case "mars": {
                                source = "gps";
                                break;
                            }
                            case "gears": {
                                source = location.getSource();
                                break;
                            }
                            case "network": {
                                source = "nlp";
                                break;
                            }
                            default:
                                break;
                        }
                        final LocatePoint.GpsPoint gpsPoint = new LocatePoint.GpsPoint(locationTime, lat, lng, accuracy, source, locationAddr);
                        final JSONObject locationJson = new JSONObject();
                        try {
                            LocatePointUtils.toJson(gpsPoint, locationJson);
                            gearsRequestBody.put("location", locationJson);
                        }
                        catch (Exception e) {
                            LocateLogger.log("GearsRequestBody addLocationInfoForLocate exception:" + Log.getStackTraceString(e), 3);
                        }
                    }
                    else {
                        LogUtils.log("GearsRequestBody addLocationInfoForLocate latitude or longitude is illegal");
                    }
                }
                else {
                    LogUtils.log("GearsRequestBody holder or location illegal return");
                }
            }
            // Base info is added even when the location part is missing, but without a "location"
            // key the method returns 301 and sends nothing.
            GearsRequestBody.addBaseInfo(gearsRequestBody);
            if (!gearsRequestBody.has("location")) {
                LocateLogger.log("GeoRequester  逆地理请求经纬度缺失", 3);
                return 301;
            }
            // Fingerprint data (WiFi, cell, light and pressure sensors, beacons) is attached
            // unless the geo_post_fingerprint preference is explicitly false.
            boolean geoPostFingerprint = true;
            final SharedPreferences preferences = ReporterPrefs.getPreferences();
            if (preferences != null) {
                geoPostFingerprint = preferences.getBoolean("geo_post_fingerprint", true);
            }
            LocateLogger.log("GearsLocatorV3: reGeo post with fingerprints = " + geoPostFingerprint, 1);
            if (geoPostFingerprint) {
                final Context context = AppContextProvider.getContext();
                // The WiFi and cell providers share one request config taken from GearsLocator.
                LocateController.getInstance().addRequestInfo(gearsRequestBody, true);
                final GearsLocator.RequestConfig config = GearsLocator.getRequestConfig(context);
                GearsRequestBody.addFingerprintInfo(gearsRequestBody);
                LightSensorProvider.getInstance(context).addSensorInfo(gearsRequestBody);
                PressureSensorProvider.getInstance(context).addSensorInfo(gearsRequestBody);
                WifiInfoProvider.getInstance(context).addWifiInfo(gearsRequestBody, config);
                CellInfoProvider.getInstance(context).addCellInfo(gearsRequestBody, config);
                try {
                    ScanParams scanParams = new ScanParams();
                    Objects.requireNonNull(NewWifiStrategy.getInstance(context));
                    scanParams.enabled = true;
                    gearsRequestBody.put("beacons", BleScanManager.getInstance().getBeacons(BleScanManager.BleSource.POST));
                } catch (Exception e) {
                    LogUtils.log(e);
                }
            }
            // The request id is the current epoch time in milliseconds; on success it is saved in
            // the extras as "reqId", which copyCachedAddress later carries over from cache hits.
            final String reqId = String.valueOf(System.currentTimeMillis());
            try {
                final IStarShip.SyncResponse gearsResult = GearsDataFetcher.requestLocation(gearsRequestBody, reqId);
                if (gearsResult != null && location != null) {
                    reGeoStr = (String) gearsResult.body;
                    responseHeaders = gearsResult.headers;
                    // The response trace id header is put on the location whenever a response
                    // arrives, even if the body later fails to parse.
                    if (responseHeaders != null && responseHeaders.get("M-TraceId") != null) {
                        location.setTraceId(String.valueOf(responseHeaders.get("M-TraceId")));
                    }
                }
            }
            catch (Exception e) {
                LocateLogger.log("GeoRequester requestGeoWithNet exception: " + Log.getStackTraceString(e), 3);
            }
            try {
                // An empty body, whether from a network exception or an empty response, falls
                // through to 302.
                if (!TextUtils.isEmpty((CharSequence)reGeoStr)) {
                    final JSONObject resultJson = new JSONObject(reGeoStr);
                    final int code = resultJson.optInt("code", -1);
                    // Only a response with "code" 200 and a "data" object counts; a missing code
                    // is read as -1 and rejected.
                    if (code == 200 && resultJson.has("data")) {
                        final JSONObject data = resultJson.getJSONObject("data");
                        GearsResponseParser.parseReGeo(location, data);
                        final Context context = AppContextProvider.getContext();
                        final Bundle extras = (location.getExtras() == null) ? new Bundle() : location.getExtras();
                        extras.putString("reqId", reqId);
                        location.setExtras(extras);
                        if (context != null) {
                            final GearsInfo info = new GearsInfo();
                            info.gearsType = gearsType;
                            info.setLocation(location);
                            info.geoHash = Geohash.fromCoordinates(location.getLatitude(), location.getLongitude()).toHashString();
                            info.locationKey = LocationUtils.getLocationKey(location);
                            // The entry is keyed by the location's own coordinates, so the
                            // DB-cache prefix search can match later fixes near this point.
                            GearsCache.getInstance(context).addCache(info, null);
                        }
                        return 3;
                    }
                }
            }
            catch (JSONException e) {
                LocateLogger.log("GeoRequester requestGeoWithNet parse exception: " + Log.getStackTraceString(e), 3);
            }
            // Covers an empty body, a non-200 code, missing data, and JSON parse errors.
            return 302;
        } else {
            // Overseas path: a worker thread fills geoExtras and reports through a one-element
            // array, which lets the runnable write a flag this method reads after the latch.
            final GeoRequestImpl requestImpl = GeoRequestImpl.Holder.INSTANCE;
            Objects.requireNonNull(requestImpl);
            final boolean[] success = {true};
            // The wait defaults to 5000 ms when the over_sea_re_geo_time preference is absent.
            final long timeout = ReporterPrefs.getPreferences().getLong("over_sea_re_geo_time", 5000L);
            final long startTime = System.currentTimeMillis();
            LogUtils.log("GeoRequestImpl geoCoderTimeOut " + timeout);
            final CountDownLatch latch = new CountDownLatch(1);
            Jarvis.newThread("post_geocoder_oversea_thread",
                    new GeoRequestImpl$1(requestImpl, location, success, geoExtras, startTime, latch)).start();
            int geoType;
            try {
                // Timeout (104) is checked before the worker's flag; failure is 103 and success is
                // 5. A worker that finishes after the timeout still writes geoExtras, but the
                // method has already returned 104.
                if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                    geoType = 104;
                } else if (!success[0]) {
                    geoType = 103;
                } else {
                    geoType = 5;
                }
            } catch (InterruptedException e) {
                LogUtils.log("GeoRequestImpl requestGeoInfo:InterruptedException");
                // Restores the interrupt flag so callers up the stack still see the interruption.
                Thread.currentThread().interrupt();
                geoType = 104;
            }
            LogUtils.log("GeoRequestImpl geoType " + geoType);
            // Only a confirmed success is cached. The copy carries geoExtras as its extras, so
            // later DB-cache hits can copy the address fields back with copyCachedAddress.
            if (geoType == 5) {
                final Context context = AppContextProvider.getContext();
                if (context != null) {
                    final MtLocation geoLocation = new MtLocation(location);
                    geoLocation.setExtras(geoExtras);
                    final GearsInfo info = new GearsInfo();
                    info.gearsType = gearsType;
                    info.setLocation(geoLocation);
                    info.geoHash = Geohash.fromCoordinates(geoLocation.getLatitude(), geoLocation.getLongitude()).toHashString();
                    info.locationKey = LocationUtils.getLocationKey(location);
                    GearsCache.getInstance(context).addCache(info, null);
                }
            }
            return geoType;
        }
    }

    /**
     * Prefixes the class name and logs at the same level (3) used for the other geocoding
     * messages.
     */
    public static void logGeoMessage(final String message) {
        LocateLogger.log("GeoRequester " + message, 3);
    }
}
