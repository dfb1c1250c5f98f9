/*
 * Wraps MSI location loaders for a map. It checks that device location is on and that the caller
 * holds the once or continuous locate permission, then starts either a one-shot loader or one
 * long-lived continuous loader, and maps loader callbacks onto ILocationResult codes. Both paths
 * build loaders through createLoader, which reads bizId and bizCode from this object, so these
 * must be set before locating. The continuous loader is kept in a field so that stopLocation or a
 * later request can stop it. checkLocationPermission also updates the continuous flag that picks
 * the continuous load strategy.
 */
package com.meituan.msi.lib.map.location;

import android.app.Activity;
import android.content.Context;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.location.IMsiLocation;
import com.meituan.msi.location.IMsiLocationLoader;
import com.meituan.msi.privacy.permission.MsiPermissionGuard;
import com.meituan.msi.provider.LocationLoaderConfig;
import com.meituan.msi.util.LocationUtils;

public class LocationManager {

    public final Context appContext = ApiPortalGlobalEnv.context;

    public final MsiMapContext mapContext;

    public String bizId;

    public String bizCode;

    /**
     * Codes in the 4xx range are passed as the code argument of ILocationResult with errorCode -1.
     * In locateOnce, 400 is reported both for missing permission and when no loader could be
     * created.
     */
    private final int MAP_ERROR_CODE_NO_PERMISSION=400;
    //地图已经销毁
    private final int MAP_ERROR_CODE_DESTROY=401;
    //locationloader错误
    private final int MAP_ERROR_CODE_LOADER_ERROR=402;
    //地图非前台状态
    private final int MAP_ERROR_CODE_NOT_FOREGROUND=403;
    /**
     * Sent as code together with a non-null location; errorCode then carries the loader's own
     * code, 0.
     */
    private final int MAP_ERROR_CODE_OK=200;

    /**
     * Read only in requestContinuousLocation. A value of 1 blocks the instant foreground strategy,
     * and 0 without continuous permission leaves no strategy at all; the default -1 blocks
     * neither.
     */
    public int strategyState = -1;

    /**
     * When true, successful fixes are dropped in both callbacks, while failures are still
     * forwarded.
     */
    public boolean ignoreResult = false;

    /**
     * Overwritten by each checkLocationPermission call that gets past the location-enabled check;
     * it keeps its old value when location services are off.
     */
    public boolean continuous = false;

    /**
     * Set by requestContinuousLocation before the permission check and cleared by stopLocation;
     * the callbacks use their captured result, not this field.
     */
    public ILocationResult pendingResult;


    /**
     * Only the continuous loader lives here; requestContinuousLocation stops and replaces it, and
     * stopLocation stops and clears it.
     */
    public IMsiLocationLoader locationLoader;

    public LocationManager(MsiMapContext context) {
        mapContext = context;
    }

    /**
     * 检查定位权限
     */
    public final boolean checkLocationPermission(String bizId) {
        // With location services off, neither permission is checked and continuous is left
        // unchanged.
        if (!LocationUtils.isLocationEnabled(appContext)) {
            return false;
        }
        boolean continuousAuth = MsiPermissionGuard.checkPermission(appContext, "Locate.continuous", bizId, false);
        boolean singleAuth = MsiPermissionGuard.checkPermission(appContext, "Locate.once", bizId, false);

        // Only continuous permission enables the instant strategy. Holding just Locate.once still
        // returns true, but it leads to the normal strategy, or to no strategy when strategyState
        // is 0.
        continuous = continuousAuth;
        return singleAuth || continuousAuth;
    }

    /**
     * 执行单次定位的逻辑
     *
     * @param result 定位结果回调
     */
    public final void locateOnce(MsiMapContext mapContext, ILocationResult result) {
        boolean forground = true;
        Activity activity = mapContext.getActivity();
        // A null, finishing or destroyed activity counts as not foreground and is answered at once
        // with 403.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            forground = false;
        }
        if (!forground) {
            result.onLocation(null, MAP_ERROR_CODE_NOT_FOREGROUND, -1);
        } else if (checkLocationPermission(bizId)) {
            // This loader stays local, out of stopLocation's reach, so it stops itself on its first
            // result.
            IMsiLocationLoader loader = createLoader(mapContext,LocationLoaderConfig.LoadStrategy.normal);
            if (loader == null) {
                result.onLocation(null, MAP_ERROR_CODE_NO_PERMISSION, -1);
            } else {
                loader.startLocation(new IMsiLocation() {
                    @Override
                    public void onLocation(int code, MsiLocation location, String s) {
                        loader.stopLocation();
                        // Success needs both code 0 and a location; code 0 with a null location
                        // falls through and is reported as code 0 with no location.
                        if (code == 0) {
                            if (location != null) {
                                if (ignoreResult) {
                                    return;
                                }
                                result.onLocation(location, MAP_ERROR_CODE_OK, code);
                                return;
                            }
                        }
                        // Loader failures pass the loader's own code as both code and errorCode.
                        result.onLocation(null, code, code);
                    }
                }, "gcj02");
            }

        } else {
            result.onLocation(null, MAP_ERROR_CODE_NO_PERMISSION, -1);
        }
    }

    /**
     * Returns null when the map context has no MSI context, and each caller turns that into an
     * error callback. Otherwise the map's location loader provider builds the loader for the map
     * activity, with source set to map.
     */
    public final synchronized IMsiLocationLoader createLoader(MsiMapContext mapApi,LocationLoaderConfig.LoadStrategy loadStrategy) {
        LocationLoaderConfig config = new LocationLoaderConfig();
        config.bizId = bizId;
        config.bizCode = bizCode;
        config.loadStrategy = loadStrategy;
        config.source = LocationLoaderConfig.Source.map;

        if (mapApi.getContext() == null) {
            return null;
        }
        return mapApi.getContext().delegate.getMsiLocationLoaderProvider()
                .create(mapApi.getActivity(), config);
    }


    /**
     * 请求连续定位
     */
    public final synchronized void requestContinuousLocation(ILocationResult result) {
        boolean forground = true;
        Activity activity = mapContext.getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            forground = false;
        }
        if (!forground) {
            // Unlike locateOnce, which reports 403, a map that is not in the foreground is
            // reported as 401 here.
            result.onLocation(null, MAP_ERROR_CODE_DESTROY, -1);
            return;
        }
        pendingResult = result;

        if (!checkLocationPermission(bizId)) {
            result.onLocation(null, MAP_ERROR_CODE_NO_PERMISSION, -1);
        } else {
            // The previous continuous loader is stopped before a new one is made, so at most one
            // continuous stream stays active per manager.
            if (locationLoader != null) {
                locationLoader.stopLocation();
                locationLoader = null;
            }
            LocationLoaderConfig.LoadStrategy loadStrategy = null;
            // Worked cases: continuous permission with strategyState -1 gives instant_forground,
            // and with strategyState 1 it gives normal. Without continuous permission, -1 gives
            // normal and 0 gives no strategy, which is reported as 402.
            if (continuous && strategyState != 1) {
                loadStrategy = LocationLoaderConfig.LoadStrategy.instant_forground;
            } else {
                if (continuous || strategyState != 0) {
                    loadStrategy = LocationLoaderConfig.LoadStrategy.normal;
                }
            }
            if (loadStrategy == null) {
                result.onLocation(null, MAP_ERROR_CODE_LOADER_ERROR, -1);
                return;
            }
            locationLoader = createLoader(mapContext,loadStrategy);
            if (locationLoader != null) {
                // Unlike the one-shot loader, this one keeps running after each fix and reports
                // every update until it is stopped.
                locationLoader.startLocation(new IMsiLocation() {
                    @Override
                    public void onLocation(int code, MsiLocation location, String s) {
                        if (code == 0) {
                            if (location != null) {
                                if (ignoreResult) {
                                    return;
                                }
                                result.onLocation(location, MAP_ERROR_CODE_OK, code);
                                return;
                            }
                        }
                        result.onLocation(null, code, code);
                    }
                }, "gcj02");
                // Success is reported as soon as the loader has started, before any fix arrives.
                mapContext.reportSuccess(null);
            } else {
                result.onLocation(null, MAP_ERROR_CODE_LOADER_ERROR, -1);
            }
        }
    }


    /**
     * Does nothing, and reports nothing, when no continuous loader is running; one-shot loaders
     * are not affected.
     */
    public final synchronized void stopLocation(MsiMapContext mapApi) {
        if (locationLoader != null) {
            locationLoader.stopLocation();
            locationLoader = null;
            if(pendingResult!=null){
                pendingResult = null;
            }
            mapApi.reportSuccess("");
        }
    }

    public interface ILocationResult {
        /**
         * code is 200 on success, a 4xx constant for local failures, or the loader's own code;
         * errorCode is the loader's code, or -1 when no loader answered.
         */
        void onLocation(MsiLocation result,int code,int errorCode);
    }
}
