/*
 * Holds the configuration for one native map engine instance and pushes it into native code. The
 * constructor runs nativeInitialize first, then sends fixed setup through private setters: URL
 * parameters, render switch, screen scale, widget images, log options and remote config flags.
 * Every native call is gated by isAvailable, so with nativePtr at 0 each setter silently does
 * nothing. The public setters return this so callers can chain further options, and destroyNative
 * releases the native side.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.core.widgets.LogoImageProvider;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.mt.MTMapController;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;
import com.sankuai.meituan.mapsdk.mt.egl.SharedEnginePattern;
import com.sankuai.meituan.mapsdk.mtmapadapter.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Each public option method forwards one value to native code, and null or empty inputs are
 * ignored rather than rejected.
 */
public class NativeEngineOptions {
    public static final int IMAGE_TYPE_COMPASS = 10;

    /**
     * Nonzero means a native counterpart exists, and isAvailable reads it before every native
     * call; no Java code in this class assigns it.
     */
    public long nativePtr;

    public String mapKey;
    public final Context appContext;
    public LogoImageProvider logoImageProvider;

    /**
     * If the native libraries are not loaded, the early return leaves mapKey and logoImageProvider
     * null, and later chained setters become no-ops through isAvailable.
     */
    public NativeEngineOptions(Context context, String key, Platform platform,String bizName) {
        appContext = context.getApplicationContext();

        if (!MTMapInitializer.isLoaded()) {
            LogUtil.printLog(Log.ERROR, "[NativeEngineOptions] So libraries haven't loaded, can't run `nativeInitialize`.");
            return;
        }
        // Runs before every other setup step, because each of those steps checks isAvailable and
        // skips its native call while nativePtr is 0.
        nativeInitialize();
        mapKey = key;
        // UserUrl parameters
        StringBuilder sb = new StringBuilder();
        // Builds an ampersand-joined query, e.g. key K with platform P and an empty bizName gives
        // "key=K&appid=…&deviceModel=…&osVersion=Android …&esVersion=…&containerPlatform=p", where
        // p is the lowercased platform name.
        sb.append(String.format("%s=%s","key", key)).append("&");
        sb.append(String.format("%s=%s", "appid", MapsInitializer.appId)).append("&");
        sb.append(String.format("%s=%s", "deviceModel", Build.MODEL)).append("&");
        sb.append(String.format("%s=%s", "osVersion", "Android " + Build.VERSION.RELEASE)).append("&");
        sb.append(String.format("%s=%s", "esVersion", CommonUtils.getGlEsVersion2()));
        // Optional pairs are prefixed with "&" here, because the esVersion pair above ends without
        // one.
        if (platform != null) {
            sb.append("&").append(String.format("%s=%s", "containerPlatform", platform.toString().toLowerCase()));
        }
        if (!TextUtils.isEmpty(bizName)) {
            sb.append("&").append(String.format("%s=%s", "containerBiz", bizName));
        }
        userUrlParameters(sb.toString());

        //用户配置新的矢量渲染Render
        renderFuncSwitch(MapConfig.getNewMapSymbolRender(key, MapConfig.RENDER_FUNC_DEFAULT));
        //启用瓦片分拣
        boolean separateMapFree = MapConfig.isEnableSeparateMapFree(key);
        // The same flag is passed again to setHornConfig, where it becomes enablePickupPOI.
        enableSeparateMapFree(separateMapFree);
        // setScreenScale
        setScreenScale(DensityUtils.getDensity());
        // logo
        logoImageProvider = new LogoImageProvider(context, false);
        // These calls depend on logoImageProvider being assigned on the line above; a null bitmap
        // for a type is skipped in setWidgetImage.
        setLogoImage(1);
        setLogoImage(2);
        setLogoImage(5);
        setLogoImage(3);
        setCompassImage();
        // init logInfo
        setLogOptions(key,platform);
        //hornControl
        setHornConfig(key,separateMapFree);
    }

    /**
     * Only touches native state when nativePtr is nonzero; otherwise the flag is dropped.
     */
    private void enableSeparateMapFree(boolean enabled) {
        if(isAvailable()) {
            nativeSetSeparateMapFreeEnabled(enabled);
        }
    }

    /**
     * The compass uses a bundled drawable rather than the logo provider, under type
     * IMAGE_TYPE_COMPASS.
     */
    private void setCompassImage(){
        setWidgetImage(IMAGE_TYPE_COMPASS, BitmapFactory.decodeResource(appContext.getResources(), R.drawable.mtmapsdk_compass_icon));
    }

    private void userUrlParameters(String params) {
        if (isAvailable()) {
            nativeSetUserUrlParameters(params);
        }
    }

    /**
     * Passes the map key, the platform code, the app id, a fixed SDK version number and the report
     * manager's version string to native logging.
     */
    private void setLogOptions(String mapKey, Platform platform) {
        if (!isAvailable()) {
            return;
        }
        // A null platform falls back to code 1.
        int type = platform != null ? platform.value : 1;
        int sdkVersion = 414;
        String logInfo = ReportManager.getInstance().getVersion();
        nativeSetLogOptions(mapKey, type, MapsInitializer.appId, sdkVersion, logInfo);
    }

    private void setLogoImage(int type) {
        setWidgetImage(type, logoImageProvider.getLogoBitmap(type));
    }

    private void setScreenScale(float scale) {
        if (isAvailable()) {
            nativeSetScreenScale(scale);
        }
    }

    /**
     * Both conditions must hold, so a missing bitmap or an unavailable engine leaves that widget
     * image unset.
     */
    private void setWidgetImage(int type, Bitmap bitmap) {
        if (isAvailable() && bitmap != null) {
            nativeSetWidgetImage(type, bitmap);
        }
    }

    /**
     * Reads several remote config values for the key and sends them to native code in one call;
     * unlike the other private setters it does not check isAvailable first.
     */
    private void setHornConfig(String key,boolean enablePickup){

        Integer mapSwitcher = MapConfig.getOverseasMapInnerSwitcher(key);
        // An absent switcher becomes NaN so native code can tell "unset" from a real value; a
        // switcher of 2 is sent as 2.0f.
        float mapInnerSwitch = mapSwitcher != null ? mapSwitcher.intValue() : Float.NaN;
        boolean useMapboxOverSea = MapConfig.isUseMapboxOverseasMap(key);
        boolean maxCacheSetable = MapConfig.isEnableSetMaxCacheSize();
        boolean enablePickupPOI = enablePickup;
        double pickupPadding = MapConfig.getPickUpPadding(key);
        double cameraChangeThreshold = MapConfig.getCameraChangeThreshold(key);
        boolean enableTracking = MapConfig.isRaptorTrackingEnabled(key, 6000L);
        boolean enableCameraChangeMerger = MapConfig.isMergeCameraChange(key);
        int NewRenderDriverFunc = MapConfig.getRenderDriverFuncSwitch(key);
        boolean enableBigEarthPOIReport = MapReport.isReportEnabled(key, 2004L);

        nativeSetHornConfig(
                mapInnerSwitch,useMapboxOverSea
                ,maxCacheSetable,enablePickupPOI
                ,pickupPadding,cameraChangeThreshold
                ,enableTracking,enableCameraChangeMerger
                ,NewRenderDriverFunc
                ,enableBigEarthPOIReport);
    }

    /**
     * Null types are ignored, and only the enum's numeric value crosses to native code.
     */
    public NativeEngineOptions coordinateType(CoordinateType type) {
        if (isAvailable() && type != null) {
            nativeSetCoordinateType(type.value);
        }
        return this;
    }

    public NativeEngineOptions localDataPath(String path) {
        if (isAvailable() && !TextUtils.isEmpty(path)) {
            nativeSetLocalDataPath(path);
        }
        return this;
    }

    public NativeEngineOptions localMapStyle(String path) {
        if (isAvailable() && !TextUtils.isEmpty(path)) {
            nativeSetLocalMapStyle(path);
        }
        return this;
    }

    /**
     * Unlike most setters, data is forwarded even when null or empty.
     */
    public NativeEngineOptions logInfo(long key, String data) {
        if (isAvailable()) {
            nativeSetLogInfo(key, data);
        }
        return this;
    }

    public NativeEngineOptions mapStyle(String style) {
        if (isAvailable() && !TextUtils.isEmpty(style)) {
            nativeSetMapStyle(style);
        }
        return this;
    }

    /**
     * The four padding values are passed in top, left, bottom, right order, matching the native
     * signature.
     */
    public  NativeEngineOptions initCamera (CameraPosition position,int top, int left, int bottom,int right){
        if (isAvailable() && position != null) {
            nativeSetInitCamera(position,top,left,bottom,right);
        }
        return this;
    }

    public NativeEngineOptions mapStyleColor(String data) {
        if (isAvailable() && !TextUtils.isEmpty(data)) {
            nativeSetMapStyleColor(data);
        }
        return this;
    }

    public NativeEngineOptions preload(boolean data) {
        if (isAvailable()) {
            nativeSetPreload(data);
        }
        return this;
    }

    public NativeEngineOptions renderInterruptable(boolean data) {
        if (isAvailable()) {
            nativeSetRenderInterruptable(data);
        }
        return this;
    }

    public NativeEngineOptions useOverseasMap(boolean data) {
        if (isAvailable()) {
            nativeSetUseOverseasMap(data);
        }
        return this;
    }

    public NativeEngineOptions enableMapAnimation(boolean data) {
        if (isAvailable()) {
            nativeSetMapAnimationEnabled(data);
        }
        return this;
    }

    public NativeEngineOptions tileBackgroundColor(int data) {
        if (isAvailable()) {
            nativeSetTileBackgroundColor(data);
        }
        return this;
    }

    /**
     * Returns void, so it cannot be chained like the setters around it; the constructor calls it
     * with the configured render function for the key.
     */
    public void renderFuncSwitch(int data) {
        if(isAvailable()) {
            nativeSetRenderFuncSwitch(data);
        }
    }

    public NativeEngineOptions basemapSourceType(MapViewOptions.BasemapSourceType basemapSourceType) {
        if(isAvailable()) {
            // A null source type defaults to 1, and MapConfig.getBaseMapSourceType may then
            // replace it based on mapKey before it reaches native code.
            int type = basemapSourceType != null ? basemapSourceType.value : 1;
            nativeSetBasemapSourceType(MapConfig.getBaseMapSourceType(mapKey,type));
        }
        return this;
    }

    public NativeEngineOptions zoomMode(ZoomMode data) {
        if (isAvailable() && data != null) {
            nativeSetZoomMode(data.getValue());
        }
        return this;
    }


    /**
     * Both the bounds and the fit mode are required; if either is null, no restriction is sent.
     */
    public NativeEngineOptions boundsForCameraTarget(LatLngBounds bounds, RestrictBoundsFitMode fitModeType) {
        if(isAvailable() && bounds != null && fitModeType != null) {
            nativeSetBoundsForCameraTarget(bounds, fitModeType.value);
        }
        return this;
    }

    public void deviceLevel(int level) {
        if(isAvailable()) {
            nativeSetDeviceLevel(level);
        }
    }

    /**
     * Passing false changes nothing; passing true tries to reuse the native engine of an existing
     * controller.
     */
    public NativeEngineOptions enableShareEnginePattern(boolean data) {
        if (!data) {
            return this;
        }
        // Share the engine of the first controller still alive, dropping cleared references on the way
        long nativeEnginePtr = 0;
        // Walks the shared controller list in order and stops at the first controller still alive;
        // each cleared or null reference met before it is removed from the list.
        Iterator iterator = SharedEnginePattern.Holder.instance.controllerRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference reference = (WeakReference) iterator.next();
            Object controller = reference != null ? reference.get() : null;
            if (controller != null) {
                // The live reference is assumed to hold an MTMapController, whose engine pointer
                // is what gets shared.
                nativeEnginePtr = ((MTMapController) controller).nativeEngine.getNativePtr();
                break;
            }
            iterator.remove();
        }
        // If no live controller was found the pointer stays 0 and nothing is sent, so this engine
        // runs on its own.
        if (isAvailable() && nativeEnginePtr != 0) {
            nativeSetSharedNativeEnginePtr(nativeEnginePtr);
        }
        return this;
    }

    /**
     * Does not reset nativePtr, so isAvailable keeps returning true after this call.
     */
    public void destroyNative() {
        if(isAvailable()) {
            nativeDestroy();
        }
    }

    public String getMapKey() {
        return mapKey;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    /**
     * The single guard used before native calls in this class, except in setHornConfig and
     * nativeInitialize.
     */
    private boolean isAvailable() {
        return nativePtr != 0;
    }

    /**
     * Native entry points; each private Java setter above forwards to one of these.
     */
    private native void nativeInitialize();

    private native void nativeSetMapAnimationEnabled(boolean enabled);
    private native void nativeSetPreload(boolean enabled);
    private native void nativeSetRenderInterruptable(boolean interruptable);
    private native void nativeSetUseOverseasMap(boolean overseas);
    private native void nativeSetBasemapSourceType(int basemapSourceType);
    private native void nativeSetTileBackgroundColor(final int color);
    private native void nativeSetScreenScale(float screenScale);
    private native void nativeSetMapStyle(String mapStyle);
    private native void nativeSetInitCamera(CameraPosition position, int top, int left, int bottom, int right);
    private native void nativeSetMapStyleColor(String mapStyleColor);
    private native void nativeSetZoomMode(int zoomMode);
    private native void nativeSetCoordinateType(int coordinateType);
    private native void nativeSetLocalDataPath(String localDataPath);
    private native void nativeSetLocalMapStyle(String localMapStyle);
    private native void nativeSetLogInfo(long key, String data);
    private native void nativeSetWidgetImage(int type, Bitmap bitmap);
    private native void nativeSetRenderFuncSwitch(int funcSwitch);
    private native void nativeSetBoundsForCameraTarget(LatLngBounds bounds, int fitModeType);
    private native void nativeSetDeviceLevel(int level);
    private native void nativeSetLogOptions(String mapKey, int platform, int appId, int sdkVersion, String version);
    private native void nativeSetSharedNativeEnginePtr(long sharedNativeEnginePtr);
    private native void nativeSetHornConfig(
            float mapUniformSwitcher, boolean overseas
            ,boolean maxCacheSizeEnable,boolean separatePOIEnable
            ,double pickupPadding,double cameraChangeThreshold
            ,boolean enableTracking,boolean enableCameraChangeMerger
            ,int NewRenderDriverFunc,boolean enableBigEarthPOIReport
    );
    private native void nativeSetSeparateMapFreeEnabled(boolean enabled);
    private native void nativeDestroy();

    private native void nativeSetUserUrlParameters(String userUrlParams);
}
