/*
 * Implements IMTLocationManager as a process-wide singleton on top of one lazily built
 * MasterLocator and privacy-checked loaders created through MtLocationLoaderWrapper. Active
 * requests are keyed by MTLocationRequest in three concurrent maps: loader-based requests go into
 * loaderMap, observer-scene requests into passiveLocationListenerMap, and both kinds into
 * locationListenerMap, which removeMTLocationUpdates scans to undo them. Fixes reach callers
 * either through LoadCompleteListener, which calls notifyLocation or notifySingleLocation, or
 * through PassiveLocationListener; each path wraps the raw MtLocation in OldMTLocation inside
 * MTLocation. init should run first, because the loader paths stop when no context is stored.
 */
package com.sankuai.meituan.location.old;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactory;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.MtLocationInfo;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.MtLocationCache;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.LocationConstants;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.autolocate.AutoLocateMTLocationListener;
import com.sankuai.meituan.location.core.config.CommonConfig;
import com.sankuai.meituan.location.core.config.LocateRequestConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.CoordinateUtils;
import com.sankuai.meituan.location.core.utils.LocationUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

public class OldMTLocationManager implements IMTLocationManager {

    /**
     * Volatile so that the double-checked locking in instance() publishes a fully built object.
     */
    private static volatile OldMTLocationManager manager;

    /**
     * Loaders for non-observer requests; a later request equal to a stored key restarts the
     * existing loader instead of building another one.
     */
    private Map<MTLocationRequest, Loader<MtLocation>> loaderMap = new ConcurrentHashMap<>();
    /**
     * Each entry is added together with one in loaderMap or passiveLocationListenerMap, and this
     * map is the index removeMTLocationUpdates walks to find both.
     */
    private Map<MTLocationRequest, MTLocationListener> locationListenerMap = new ConcurrentHashMap<>();
    private Map<MTLocationRequest, MtLocationInfo.MtLocationInfoListener> passiveLocationListenerMap = new ConcurrentHashMap<>();
    /**
     * Built once by initMasterLoader and shared by every loader wrapper and passive listener.
     */
    private MasterLocator masterLocator;
    /**
     * Static watcher that copies each fix the locator reports into InnerMTLocationManager; created
     * once in addLocationWatchListener.
     */
    private static MtLocationInfo.MtLocationInfoListener locationInfoListener;
    private Context context;
    private static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Empty means no key was set; it is read only when the MasterLocator is first built, so
     * setAuthKey must run before init or the first getMasterLocator call to take effect.
     */
    private static volatile String AUTH_KEY = "";

    private OldMTLocationManager() {

    }

    @Override
    public Coordinate coordinateConvert(final double lat, final double lng, @NonNull MTLocation.CoordinateType coordinateType) {
        return CoordinateUtils.coordinateConvert(lat, lng, coordinateType);
    }

    @Override
    public long distance(final double startLat, final double startLng, final double endLat, final double endLng) {
        // Returns 0 when the helper throws; the metre value is truncated by the cast, so 12.9 m
        // becomes 12.
        long distance = 0;
        try{
            distance = (long) com.meituan.android.common.locate.util.LocationUtils.meterDistanceBetweenPoints(startLat, startLng, endLat, endLng);
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return distance;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (null != masterLocator
                    && null != locationInfoListener) {
                masterLocator.removeListener(locationInfoListener);
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }

        super.finalize();
    }

    public MasterLocator getMasterLocator() {

        // Falls back to the ContextProvider context when init was never called; it can still
        // return null, because initMasterLoader reports and swallows any failure.
        if (masterLocator == null){
            initMasterLoader(ContextProvider.getContext());
        }
        return masterLocator;
    }

    @Override
    public void init(@NonNull Context context) {

        // Only the first call stores its context; later calls with another context are ignored.
        if (inited.get()){
            return;
        } else {
            // Storing the context first means initMasterLoader's own null-check assignment leaves
            // it unchanged.
            this.context = context;
            initMasterLoader(context);
            inited.set(true);
        }
    }

    @Override
    public String locationFingerprint(String businessType, boolean isFast) {
        // With no extra map, the fingerprint comes from the cache when isFast is true, otherwise
        // from the argument-free gzip variant.
        return locationFingerprint(businessType, isFast, null);
    }

    @Override
    public MTLocation getLastMTorSystemLocation(String businessType) {
        return getMTLocation(businessType);
    }

    @Override
    public void setLanguage(String language) {
        com.meituan.android.common.locate.util.LocationUtils.setLanguage(language);
    }

    @Override
    public void removeMTLocationUpdates(@NonNull final MTLocationListener listener) {
        try {
            // Matches listeners by identity, so one listener registered under several requests is
            // removed from all of them; failures are reported, never thrown to the caller.
            if (listener != null && !locationListenerMap.isEmpty()) {
                Iterator<MTLocationRequest> iterator = locationListenerMap.keySet().iterator();
                while (iterator.hasNext()) {
                    MTLocationRequest request = iterator.next();
                    MTLocationListener mtLocationListener = locationListenerMap.get(request);
                    if (mtLocationListener != null && mtLocationListener == listener) {
                        // Observer requests own no loader, only a passive listener attached to the
                        // locator, so that is what gets detached.
                        if (request.getLocationScene() == MTLocationRequest.LocationScene.OBSERVER.getScene()) {
                            MtLocationInfo.MtLocationInfoListener mtLocationInfoListener = passiveLocationListenerMap.remove(request);
                            if (mtLocationInfoListener != null) {
                                masterLocator.removeListener(mtLocationInfoListener);
                            }
                        } else {
                            Loader<MtLocation> locationLoader = loaderMap.remove(request);
                            if (locationLoader != null) {
                                locationLoader.stopLoading();
                            }
                        }
                        // Drops the locationListenerMap entry through its key-set iterator, which
                        // ConcurrentHashMap allows during iteration.
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }

    }

    @Override
    public void requestMTLocationUpdates(@NonNull final MTLocationRequest request, @NonNull final MTLocationListener listener, @Nullable Looper looper) {

        // A null request is ignored without any callback to the listener.
        if (request == null) {
            return;
        }


        //请求自动定位
        if ((listener instanceof AutoLocateMTLocationListener)) {
            // Auto-locate listeners always take the single-shot path, which applies their own
            // cache time, timeout and decision id.
            requestSingleMTLocationUpdate(request, listener, looper);
            return;
        }

        try {
            // The observer scene builds no loader; it only receives fixes that the shared locator
            // produces for other requests.
            if (request.getLocationScene() == MTLocationRequest.LocationScene.OBSERVER.getScene()) {
                //观察者模式
                if (locationListenerMap.containsKey(request)) {
                    // A repeated observer request with an equal key keeps the first listener and
                    // ignores this one.
                    return;
                } else {
                    // The masterLocator is created on demand. The request is stored only when the
                    // passive listener is attached, so a later call can try again.
                    MasterLocator masterLocator = getMasterLocator();
                    if (masterLocator != null) {
                        locationListenerMap.put(request, listener);
                        PassiveLocationListener mtLocationInfoListener = new PassiveLocationListener(request, listener);
                        masterLocator.addListener(mtLocationInfoListener, true);
                        passiveLocationListenerMap.put(request, mtLocationInfoListener);
                    }

                }
            } else {
                // Restarting a stored loader does not register the new listener, so results keep
                // going to the listener the loader was built with.
                if (loaderMap.containsKey(request)) {
                    Loader<MtLocation> locationLoader = loaderMap.get(request);
                    if (locationLoader != null) {
                        locationLoader.startLoading();
                        return;
                    }
                }
                // Values keyed by privacy token come from LocateRequestConfig, the interval values
                // come from the request, and flags are sent as the strings "TRUE" or "FALSE".
                LoadConfigImpl loadConfig = new LoadConfigImpl();
                loadConfig.set("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getCacheValidTime(request.getPrivacyToken())));
                loadConfig.set("gpsFixFirstWait", String.valueOf(LocateRequestConfig.getInstance().getGpsWaitTime(request.getPrivacyToken())));
                loadConfig.set("locationTimeout", String.valueOf(LocateRequestConfig.getInstance().getTimeout(request.getPrivacyToken())));
                loadConfig.set("gpsMinTime", String.valueOf(request.getMinTimeInterval()));
                loadConfig.set("gpsMinDistance", String.valueOf(request.getMinDistanceInterval()));
                loadConfig.set("business_id", String.valueOf(request.getPrivacyToken()));
                loadConfig.set("gpsMinDataTakeEffect", "TRUE");
                loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
                loadConfig.set("need_address", request.isNeedExtraInfo() ? "TRUE" : "FALSE");
                loadConfig.set("new_api", "TRUE");

                //设置 定位场景

                LocationLoaderFactory.LoadStrategy mapGearsLoadStrategy = LocationLoaderFactory.LoadStrategy.instant;
                // Scene 0 keeps the instant strategy and adds high-accuracy mode, scene 1 switches
                // to navi_instant, and any other scene keeps instant without a mode entry.
                switch (request.getLocationScene()) {
                    case 0:
                        //高精度定位
                        loadConfig.set("location_mode", "Hight_Accuracy");
                        break;
                    case 1:
                        mapGearsLoadStrategy = LocationLoaderFactory.LoadStrategy.navi_instant;
                        break;
                    default:
                }

                // Checked before getMasterLocator runs, so if neither init nor getMasterLocator
                // has ever been called, the request stops here and the listener hears nothing.
                if (context == null) {
                    LocateLog.log(Log.ERROR, "Context 为空，无法发起定位更新！", true);
                    return;
                }

                String businessId = request.getPrivacyToken();
                MasterLocator masterLocator = getMasterLocator();

                MtLocationLoaderWrapper mtLocationLoaderWrapper = new MtLocationLoaderWrapper(businessId, masterLocator,null);
                Loader<MtLocation> locationLoader = mtLocationLoaderWrapper.createLoaderOnLooper(context, mapGearsLoadStrategy, loadConfig, looper);
                // A loader refused by the privacy wrapper is reported to the listener as a failed
                // location, on the caller's looper.
                if (null == locationLoader) {
                    LocateLog.log(Log.ERROR, "loader 为 null，隐私创建 Loader 失败", true);
                    failedCreateLoader(listener, looper);
                    return;
                }

                // Mode 0 sends each completed load to notifyLocation.
                locationLoader.registerListener(locationLoader.getId(), new LoadCompleteListener( listener, request, 0));

                if (listener != null) {
                    loaderMap.put(request, locationLoader);
                    locationListenerMap.put(request, listener);
                }
                // Started only after the listener is registered, so a result delivered right away
                // is not lost.
                locationLoader.startLoading();
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    private void failedCreateLoader(@NonNull final MTLocationListener listener, @Nullable Looper looper) {
        // Posts to the given looper when called from another thread, so the callback runs where
        // the caller asked; with no looper, or already on that thread, it calls directly.
        if (looper != null && Thread.currentThread() != looper.getThread()) {
            Handler handler = new Handler(looper);
            //失败返回
            handler.post(() -> notifyLocationFailed(listener));
        } else {
            //失败返回
            notifyLocationFailed(listener);
        }
    }

    private static void notifyLocationFailed(MTLocationListener listener) {
        // The failure is reported as an ordinary location change: a placeholder MtLocation is
        // wrapped like a real fix, with extra info turned off.
        MtLocation failedTmpLoc = new MtLocation("", 9);
        MTLocation failedLoc = new MTLocation(new OldMTLocation(failedTmpLoc, false));
        listener.onMTLocationChanged(failedLoc);
    }

    public static void notifyLocation(MTLocationListener listener, MTLocationRequest request, Loader loader, MtLocation location) {
        // Wraps the fix with the request's extra-info flag; a null listener is skipped.
        // LoadCompleteListener calls this in mode 0.
        if (listener != null) {
            listener.onMTLocationChanged(new MTLocation(new OldMTLocation(location, request.isNeedExtraInfo())));
        }
    }

    public static void notifySingleLocation(MTLocationListener listener, MTLocationRequest request, Loader loader, MtLocation location) {
        // Same wrapping as notifyLocation; LoadCompleteListener calls this for mode 1 and any
        // other mode.
        if (listener != null) {
            listener.onMTLocationChanged(new MTLocation(new OldMTLocation(location, request.isNeedExtraInfo())));
        }
    }

    @Override
    public void requestSingleMTLocationUpdate(@NonNull MTLocationRequest request, @NonNull MTLocationListener listener, @Nullable Looper looper) {
        if (request == null) {
            return;
        }
        try {
            // Restarting a stored loader keeps its original listener and config, just as in the
            // continuous path.
            if (loaderMap.containsKey(request)) {
                Loader<MtLocation> locationLoader = loaderMap.get(request);
                if (locationLoader != null) {
                    locationLoader.startLoading();
                    return;
                }
            }

            // The normal strategy is used for every scene on this path.
            LocationLoaderFactory.LoadStrategy mapGearsLoadStrategy = LocationLoaderFactory.LoadStrategy.normal;

            LoadConfigImpl loadConfig = new LoadConfigImpl();

            if (listener instanceof AutoLocateMTLocationListener) {
                // The fast-locate flag is upper-cased, so true becomes "TRUE".
                loadConfig.set("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getAutoCacheTime()));
                loadConfig.set("force_fast_location", String.valueOf(((AutoLocateMTLocationListener) listener).needFastLocate()).toUpperCase());
                loadConfig.set("locationTimeout", String.valueOf(LocateRequestConfig.getInstance().getAutoTimeout()));
                loadConfig.set("decision_id",((AutoLocateMTLocationListener) listener).getDecisionId());


            } else {
                loadConfig.set("cacheValidTime", String.valueOf(LocateRequestConfig.getInstance().getCacheValidTime(request.getPrivacyToken())));
            }

            loadConfig.set("gpsFixFirstWait", String.valueOf(LocateRequestConfig.getInstance().getGpsWaitTime(request.getPrivacyToken())));
            int timeout = LocateRequestConfig.getInstance().getTimeout(request.getPrivacyToken());
            // A configured timeout of exactly 60000 is replaced by the request's own timeout; any
            // other configured value overrides the request. Auto-locate requests keep the
            // locationTimeout set above.
            if (!(listener instanceof AutoLocateMTLocationListener)) {
                // For example, a configured 60000 with a request timeout of 15000 sends "15000",
                // while a configured 30000 sends "30000" whatever the request holds.
                if (timeout == 60000) {
                    loadConfig.set("locationTimeout", String.valueOf(request.getTimeout()));
                } else {
                    loadConfig.set("locationTimeout", String.valueOf(timeout));
                }
            }
            loadConfig.set("business_id", String.valueOf(request.getPrivacyToken()));
            loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
            loadConfig.set("need_address", request.isNeedExtraInfo() ? "TRUE" : "FALSE");

            // Only scene 0 changes the config here; the strategy stays normal for scene 1 as well.
            int scene = request.getLocationScene();
            switch (scene) {
                case 0:
                    //高精度定位
                    loadConfig.set("location_mode", "Hight_Accuracy");
                    break;
                default:
                    break;
            }

            // As in the continuous path, the missing-context case logs an error and returns
            // without notifying the listener.
            if (context == null) {
                LocateLog.log(Log.ERROR, "Context 为空，无法发起定位！", true);
                return;
            }

            String businessId = request.getPrivacyToken();
            MasterLocator masterLocator = getMasterLocator();

            MtLocationLoaderWrapper mtLocationLoaderWrapper = new MtLocationLoaderWrapper(businessId, masterLocator,null);
            Loader<MtLocation> locationLoader = mtLocationLoaderWrapper.createLoaderOnLooper(context, mapGearsLoadStrategy, loadConfig, looper);
            if (null == locationLoader) {
                LocateLog.log(Log.ERROR, "loader 为 null，隐私创建 Loader 失败", true);
                failedCreateLoader(listener, looper);
                return;
            }
            // Mode 1 sends each completed load to notifySingleLocation.
            locationLoader.registerListener(locationLoader.getId(), new LoadCompleteListener( listener, request, 1));
            if (listener != null) {
                loaderMap.put(request, locationLoader);
                locationListenerMap.put(request, listener);
            }
            locationLoader.startLoading();
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }

    }

    @Override
    public void setAuthKey(@NonNull String authKey) {
        AUTH_KEY = authKey;
    }

    @Override
    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        // Channels other than the two mapped ones leave the locate library's channel unchanged,
        // but the uuid is still stored.
        if (channel == LocationConstants.CHANNEL.MEITUAN) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.MEITUAN);
        } else if (channel == LocationConstants.CHANNEL.DIANPING) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.DIANPING);
        }
        com.meituan.android.common.locate.util.LocationUtils.setUuid(uuid);
    }

    @Override
    public void setUserID(@NonNull LocationConstants.CHANNEL channel, @NonNull String userid) {
        // Uses the same channel mapping as setUUID before storing the user id.
        if (channel == LocationConstants.CHANNEL.MEITUAN) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.MEITUAN);
        } else if (channel == LocationConstants.CHANNEL.DIANPING) {
            com.meituan.android.common.locate.util.LocationUtils.setChannel(com.meituan.android.common.locate.util.LocationUtils.CHANNEL.DIANPING);
        }
        com.meituan.android.common.locate.util.LocationUtils.setUserid(userid);
    }


    public static OldMTLocationManager instance() {
        // The first check skips locking once the instance exists; the second check stops two
        // threads that both saw null from building two instances.
        if (manager == null) {
            synchronized (OldMTLocationManager.class) {
                if (manager == null) {
                    manager = new OldMTLocationManager();
                }
            }
        }
        return manager;
    }


    /**
     * Attached to the shared locator for one observer request; it filters the locator's fixes by
     * the request's time and distance intervals before forwarding them.
     */
    public static class PassiveLocationListener implements MtLocationInfo.MtLocationInfoListener {
        /**
         * Weak, so fixes arriving after the listener has been collected are dropped.
         */
        private final WeakReference<MTLocationListener> mMTLocationListenerRef;
        private final MTLocationRequest mMTLocationRequest;
        /**
         * Zero lets the first fix pass the time check whenever the clock is past the minimum
         * interval.
         */
        private long mLastNotifyTime = 0;
        private MtLocation mLastLocation;
        /**
         * Read once at construction, so a later config change does not affect listeners already
         * attached.
         */
        private boolean mEnableTimeDistanceInterval;

        public PassiveLocationListener(@NonNull MTLocationRequest locationRequest, MTLocationListener locationListener) {
            mMTLocationRequest = locationRequest;
            mMTLocationListenerRef = new WeakReference<>(locationListener);
            mEnableTimeDistanceInterval = CommonConfig.getInstance().isEnableTimeDistanceInterval();
        }

        @Override
        public boolean onLocationGot(MtLocationInfo mtLocationInfo) {
            MTLocationListener mtLocationListener = mMTLocationListenerRef.get();
            if (mtLocationListener == null) {
                return false;
            }
            if (mtLocationInfo == null) {
                return false;
            }
            MtLocation mtLocation = mtLocationInfo.location;
            if (mtLocation == null) {
                return false;
            }

            // With a 5000 ms minimum and the last delivery 3000 ms ago, the fix is dropped; a fix
            // closer than the minimum distance to the last delivered one is dropped too, using the
            // truncated metre distance.
            if (mEnableTimeDistanceInterval){
                if (System.currentTimeMillis() - mLastNotifyTime < mMTLocationRequest.getMinTimeInterval()) {
                    return false;
                }
                if (mLastLocation != null &&
                        MTLocationManager.instance().distance(mLastLocation.getLatitude(), mLastLocation.getLongitude(), mtLocation.getLatitude(), mtLocation.getLongitude()) < mMTLocationRequest.getMinDistanceInterval()) {
                    return false;
                }
            }


            // Observer fixes are always wrapped with extra info on, whatever the request's
            // setting.
            MTLocation mtLocation1 = new MTLocation(new OldMTLocation(mtLocation, true));
            mtLocationListener.onMTLocationChanged(mtLocation1);

            // Updated only after a delivery, so dropped fixes never reset the time or distance
            // baseline.
            mLastLocation = mtLocation;
            mLastNotifyTime = System.currentTimeMillis();

            return false;
        }
    }


    private synchronized void initMasterLoader(Context context) {

        try {
            if (this.context == null) {
                this.context = context;
            }
            if (masterLocator == null) {
                MasterLocatorFactory masterLocatorFactory = new MasterLocatorFactoryImpl();
                // With no key set, the key from LocationUtils is stored in AUTH_KEY and reused by
                // any later build.
                if (TextUtils.isEmpty(AUTH_KEY)) {
                    //没设置认证key 走老的
                    AUTH_KEY = LocationUtils.getLocAuthkey(context);
                }
                // Gives the locator the application context rather than whatever context was
                // passed in.
                masterLocator = masterLocatorFactory.createMasterLocator(context.getApplicationContext(), (OkHttpClient) null, AUTH_KEY, 1);
                addLocationWatchListener();
            }
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    private void addLocationWatchListener() {
        // The static guard means the watcher is created and attached only once.
        if (locationInfoListener == null) {
            locationInfoListener = new MtLocationInfo.MtLocationInfoListener() {
                @Override
                public boolean onLocationGot(MtLocationInfo mtLocationInfo) {
                    InnerMTLocationManager.updateNewLastLocation(new OldMTLocation(mtLocationInfo.location, true));
                    return false;
                }
            };
            masterLocator.addListener(locationInfoListener, true);
        }
    }

    @Override
    public MTLocation getMTLocation(String businessId) {
        // getLastMTorSystemLocation uses this same cache lookup.
        return MtLocationCache.a().d(businessId);
    }

    @Override
    public String locationFingerprint(@NonNull String businessId, boolean needPhoneData, Map<String, String> extra) {
        // Returns an empty string when a helper throws; needPhoneData takes priority over an extra
        // map.
        String result = "";
        try
        {
            if (needPhoneData) {
                result = com.meituan.android.common.locate.util.LocationUtils.getLocationFingerprintCache();
            } else if (extra!=null){
                result =  com.meituan.android.common.locate.util.LocationUtils.getLocationFingerprintWithGzip( extra );
            } else {
                result = com.meituan.android.common.locate.util.LocationUtils.getLocationFingerprintWithGzip();
            }
        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
        }
        return result;
    }
}
