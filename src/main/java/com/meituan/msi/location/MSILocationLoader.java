/*
 * Turns a location request config into a location loader and converts each fix it reports into an
 * MsiLocation passed to a caller-supplied listener. A caller first obtains an instance from
 * create, which builds the underlying loader and registers a completion callback. startLocation
 * then stores the listener and token and starts loading, and every result flows through the
 * callback into deliverLocation. stopLocation clears the listener, stops and drops the loader, and
 * tears down the background lifecycle if one was made. The listener and loader fields are shared
 * between these calls and the callback, so their order matters.
 */
package com.meituan.msi.location;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.model.MTAddress;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.android.privacy.locate.lifecycle.Lifecycle;
import com.meituan.android.privacy.locate.lifecycle.LifecycleListener;
import com.meituan.android.singleton.MasterLocatorSingleton;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.api.location.MsiLocationLoaderCreator;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.provider.LocationLoaderConfig;
import com.meituan.msi.util.LocationUtils;
import com.meituan.msi.util.MsiHornConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MSILocationLoader implements IMsiLocationLoader, MsiLocationLoaderCreator {

    /**
     * Set from the bizCode given to startLocation and used for coordinate conversion; it is
     * distinct from config.token, which is copied into each result's token field.
     */
    public String token;

    /**
     * 定位实现类，初始化赋值
     */
    public Loader<MtLocation> locationLoader = null;

    /**
     * 接收定位结果的 listener
     */
    public volatile IMsiLocation locationListener = null;

    /**
     * 持续定位时监听的 lifecycle
     */
    public BackgroundUpdateLocationLifecycle lifecycle;

    public final void createLoader(@NonNull Activity activity, @NonNull LocationLoaderConfig config) {
        LoadConfigImpl loadConfig = new LoadConfigImpl();

        // Every option is passed as a string: numbers through Integer.toString and flags as "TRUE"
        // or "FALSE".
        loadConfig.set("locationTimeout", Integer.toString(config.locationTimeout));
        loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
        loadConfig.set("IsGearsResultNeedBearingWhenGpsLost", "TRUE");
        loadConfig.set("deliverInterval", Integer.toString(config.deliverInterval));
        loadConfig.set("cacheValidTime", Integer.toString(config.cacheValidTime));
        loadConfig.set("gpsMinDataTakeEffect", config.gpsMinDataTakeEffect ? "TRUE" : "FALSE");
        loadConfig.set("gpsMinTime", Integer.toString(config.gpsMinTime));
        loadConfig.set("gpsMinDistance", Integer.toString(config.gpsMinDistance));
        // A null business id is sent as an empty string.
        loadConfig.set("business_id", config.businessId == null ? "" : config.businessId);
        loadConfig.set("location_mode", config.locationMode);
        loadConfig.set("gpsFixFirstWait", Integer.toString(config.gpsFixFirstWait));

        // Used by the background and timer branches; the normal and instant branches pass their
        // own strategy.
        LocationLoaderFactory.LoadStrategy loadStrategy = LocationLoaderFactory.LoadStrategy.timer;
        Loader<MtLocation> loader = null;
        // 按 LocationLoaderConfig.LoadStrategy 的声明顺序区分
        switch (config.loadStrategy.ordinal()) {
            case 0:
                // normal
                MtLocationLoaderWrapper normalWrapper = MtLocationLoaderWrapper.f(activity, config.token, MasterLocatorSingleton.getMasterLocator());
                if (normalWrapper != null) {
                    loader = normalWrapper.createLoader(activity, LocationLoaderFactory.LoadStrategy.normal, loadConfig);
                } else {
                    ApiLog.e("MTLocationLoader normal MtLocationLoaderWrapper is null");
                }
                ApiLog.e("Create LocationLoader Type：normal");
                break;
            case 1:
                // instant foreground
                MtLocationLoaderWrapper instantWrapper = MtLocationLoaderWrapper.f(activity, config.token, MasterLocatorSingleton.getMasterLocator());
                if (instantWrapper != null) {
                    loader = instantWrapper.createLoader(activity, LocationLoaderFactory.LoadStrategy.instant_forground, loadConfig);
                } else {
                    ApiLog.e("MTLocationLoader instant_forground MtLocationLoaderWrapper is null");
                }
                break;
            case 2:
                // 后台持续定位，由 lifecycle 控制销毁
                lifecycle = new BackgroundUpdateLocationLifecycle();
                // This branch builds the wrapper directly with its own lifecycle object, so
                // stopLocation can later call onDestroy on the listener the wrapper registers
                // through addListener.
                loader = new MtLocationLoaderWrapper(config.token, MasterLocatorSingleton.getMasterLocator(), lifecycle).createLoader(activity, loadStrategy, loadConfig);
                break;
            case 3:
                // timer
                MtLocationLoaderWrapper timerWrapper = MtLocationLoaderWrapper.f(activity, config.token, MasterLocatorSingleton.getMasterLocator());
                if (timerWrapper != null) {
                    loader = timerWrapper.createLoader(activity, loadStrategy, loadConfig);
                }
                ApiLog.e("Create LocationLoader Type: timer");
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + config.loadStrategy);
        }
        // Whatever a branch produced, including null when a wrapper could not be obtained,
        // replaces the current loader.
        locationLoader = loader;

        // With no loader no callback is registered, and a later startLocation reports code 5 to
        // its listener instead of starting.
        if (locationLoader == null) {
            ApiLog.e("MTLocationLoader locationLoader is null, token:" + config.token);
            return;
        }

        // 注册定位回调
        locationLoader.registerListener(android.os.Process.myPid(), new Loader.OnLoadCompleteListener<MtLocation>() {
            @Override
            public final void onLoadComplete(Loader<MtLocation> loader, MtLocation location) {
                if (location == null) {
                    // A null result is reported as code 5 with its own message, so the default
                    // message table is skipped.
                    deliverLocation(5, null, "location info not found", config);
                } else if (location.getStatusCode() == 0) {
                    boolean isRemoveLocationMock = MsiHornConfig.config.isRemoveLocationMock;
                    //大本营定位成功
                    deliverLocation(0, location, null, config);
                } else {
                    String errorMsg = "";
                    // A non-zero status gets "auth denied" only when location access is not
                    // authorized for this token; otherwise the empty message lets deliverLocation
                    // pick a name by code.
                    if (!LocationUtils.isLocationAuthorized(ApiPortalGlobalEnv.context, config.token)) {
                        errorMsg = "auth denied";
                    }
                    deliverLocation(location.getStatusCode(), null, errorMsg, config);
                }
            }
        });
    }

    /**
     * 回调业务 listener
     *
     * @param code     定位状态码，0 表示成功
     * @param location 定位结果
     */
    public final void deliverLocation(int code, @Nullable MtLocation location, String msg, LocationLoaderConfig config) {
        // Only an empty message is replaced; for example code 3 becomes "STATUS_NETWORK_ERROR",
        // while a code outside 1 to 10 keeps its empty message.
        if (TextUtils.isEmpty(msg)) {
            switch (code) {
                case 2:
                    msg = "STATUS_INVALID_PARAMETERS";
                    break;
                case 7:
                    msg = "STATUS_CLIENT_EXCEPTION";
                    break;
                case 8:
                    msg = "STATUS_INIT_FAILED";
                    break;
                case 5:
                    msg = "STATUS_SERVER_ERROR";
                    break;
                case 3:
                    msg = "STATUS_NETWORK_ERROR";
                    break;
                case 6:
                    msg = "STATUS_AUTH_FAILED";
                    break;
                case 4:
                    msg = "STATUS_JSON_ERROR";
                    break;
                case 1:
                    msg = "STATUS_SINGLE_WIFI_WITHOUT_CELL";
                    break;
                case 9:
                    msg = "STATUS_PERMISSONS_ERROR";
                    break;
                case 10:
                    msg = "STATUS_HTTP_HIJACK_RESPONSE";
                    break;
                default:
            }
        }

        // The local copy lets the delivery below reach the listener seen here, even if
        // stopLocation clears the field meanwhile.
        IMsiLocation listener = locationListener;
        // With no listener, for example after stopLocation, the result is only logged and dropped.
        if (listener != null) {

            MsiLocation msiLocation;
            if (location != null) {
                msiLocation = new MsiLocation();

                // For the location API source the coordinates are converted using the token from
                // startLocation; the returned array holds longitude at index 0 and latitude at
                // index 1.
                if (config.source == LocationLoaderConfig.Source.location_api) {
                    double[] corrds = LocationDataProcessor.convertCoordinate(token, location);
                    msiLocation.latitude = corrds[1];
                    msiLocation.longitude = corrds[0];
                } else {
                    msiLocation.latitude = location.getLatitude();
                    msiLocation.longitude = location.getLongitude();
                }
                msiLocation.bearing = location.getBearing();
                msiLocation.speed = location.getSpeed();
                msiLocation.accuracy = location.getAccuracy();
                msiLocation.altitude = location.getAltitude();

                //如果android 8.0 以上,调用原生方法获取垂直精度信息
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    msiLocation.verticalAccuracy = location.getVerticalAccuracyMeters();
                } else {
                    msiLocation.verticalAccuracy = 0;
                }

                msiLocation.locationSource = LocationDataProcessor.getLocationSource(location);
                msiLocation.timeGotLocation = LocationDataProcessor.getTimeGotLocation(location);
                msiLocation.time = location.getTime();
                msiLocation.adcode = LocationDataProcessor.getAdcode(location);
                msiLocation.floor = LocationDataProcessor.getFloor(location);
                msiLocation.businessId = config.businessId;
                // A status code of 0 becomes 200; any other value is copied as is.
                msiLocation.statusCode = (location.getStatusCode() == 0) ? 200 : location.getStatusCode();
                msiLocation.token = config.token;

                // Address and POI fields are filled only when either is requested; the address
                // comes from getMtAddress when the geo upgrade flag is on, otherwise from the
                // "mtaddress" extra.
                if (config.needAddress || config.needPoiInfo) {
                    MTAddress address;
                    if (MsiHornConfig.config.isGetNewGeoLocation) {//判断是否开启geo升级
                        address = location.getMtAddress();
                    } else {
                        Bundle bundle = location.getExtras();
                        if (bundle == null) {
                            address = null;
                        } else {
                            address = (MTAddress) bundle.get("mtaddress");
                        }
                    }
                    // A missing address leaves the address fields unset but the POI, AOI, city and
                    // mall data below are still filled.
                    if (address == null) {
                        ApiLog.e("address info is null");
                    } else {
                        msiLocation.country = address.country;
                        msiLocation.province = address.province;
                        msiLocation.city = address.city;
                        msiLocation.district = address.district;
                        msiLocation.detail = address.detail;
                        msiLocation.township = address.township;
                        msiLocation.street = address.street;
                        msiLocation.cityId = address.cityId;
                        msiLocation.dpCityId = address.dpCityId;
                        msiLocation.areaName = address.areaName;
                        msiLocation.landmark = address.landmark;
                    }

                    msiLocation.detailTypeName = LocationDataProcessor.getDetailTypeName(location);
                    msiLocation.aoiInfos = (ArrayList) LocationDataProcessor.getAoiInfoList(location);
                    List<MsiLocation.PoiInfo> poiInfoList = LocationDataProcessor.getPoiInfoList(location);
                    msiLocation.poiIds = LocationDataProcessor.joinPoiIds(poiInfoList);
                    msiLocation.poiInfos = (ArrayList) poiInfoList;
                    msiLocation.openCity = LocationDataProcessor.getOpenCityInfo(location);
                    msiLocation.mall = LocationDataProcessor.getMallInfo(location);
                }

                if (config.needGeoInfo) {
                    if (location.getExtras() == null) {
                        ApiLog.e("geo info is null");
                    } else {
                        Bundle extras = location.getExtras();
                        if (extras != null) {
                            msiLocation.geoTime = location.getTime();
                            msiLocation.fromWhere = extras.getString("fromWhere", "unknown");
                            msiLocation.from = extras.getString("from", "unknown");
                            msiLocation.indoorScore = extras.getDouble("indoorscore");
                            msiLocation.wifiInfo = extras.getParcelableArrayList("wifiInfo");
                            // A missing indoortype extra defaults to -1, which maps to "unknown";
                            // any value other than 0, 1 or -1 leaves indoorType unset.
                            int indoorType = extras.getInt("indoortype", -1);

                            switch (indoorType) {
                                case 0:
                                    msiLocation.indoorType = "outdoor";
                                    break;
                                case 1:
                                    msiLocation.indoorType = "indoor";
                                    break;
                                case -1:
                                    msiLocation.indoorType = "unknown";
                                    break;
                            }
                        }
                    }
                }
                // The result is delivered with the same code and message given to this method.
                listener.onLocation(code, msiLocation, msg);
            } else {
                listener.onLocation(code, null, msg);
            }
        } else {
            ApiLog.e("MTLocationLoader iLocation is null");
        }
    }

    /**
     * Each call builds a fresh instance with its own loader, so this instance acts only as a
     * factory; the returned loader may hold no underlying loader if creation failed.
     */
    @NonNull
    @Override
    public final IMsiLocationLoader create(@NonNull Activity activity, @NonNull LocationLoaderConfig config) {
        MSILocationLoader loader = new MSILocationLoader();
        loader.createLoader(activity, config);
        return loader;
    }

    /**
     * The token and listener are stored before the null check, so even a failed start replaces
     * them; calling again on a started loader just swaps the listener without restarting.
     */
    @Override
    public final synchronized void startLocation(IMsiLocation iLocation, String bizCode) {
        this.token = bizCode;
        // 设置回调的 listener
        this.locationListener = iLocation;

        if (locationLoader == null) {
            ApiLog.e("locationLoader is null");
            if (iLocation != null) {
                iLocation.onLocation(5, null, "locationLoader is null");
            }
            return;
        }

        if (!locationLoader.isStarted()) {
            // 开始定位
            locationLoader.startLoading();
        }
    }

    /**
     * After this call the loader is gone, so a later startLocation on the same instance reports
     * code 5; a new instance must come from create.
     */
    @Override
    public final synchronized void stopLocation() {
        // locationListener 置空
        this.locationListener = null;
        if (locationLoader != null) {
            locationLoader.stopLoading();
            locationLoader = null;
        }

        // Only the background branch creates a lifecycle, and onDestroy is called only if the
        // wrapper has registered a listener on it.
        if (lifecycle != null && lifecycle.lifecycleListener != null) {
            lifecycle.lifecycleListener.onDestroy();
        }
    }

    /**
     * Holds just the most recent listener passed to addListener, so stopLocation can tell the
     * background loader to shut down.
     */
    public static class BackgroundUpdateLocationLifecycle implements Lifecycle {

        public LifecycleListener lifecycleListener;

        @SuppressWarnings("ConstantConditions")
        @Override
        public final void addListener(@NonNull LifecycleListener listener) {
            this.lifecycleListener = listener;
        }
    }
}
