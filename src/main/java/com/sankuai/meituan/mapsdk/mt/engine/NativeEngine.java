/*
 * Java front for a native map rendering engine: each instance method checks that this engine is
 * still alive through isDestroyed(String) and then forwards to a matching native method, and each
 * static method first checks MTMapInitializer.isLoaded. The constructor runs initialize, which
 * sets the language and upload level, fixes the render database path on the options, and hands the
 * options' native pointer to nativeInitialize before releasing it. Map size, snapshot listeners
 * and the event queue are kept in Java fields that other methods here read back. Snapshots are
 * asked for through takeSnapshot, and the pixels come back through onSnapshotAvailable, which
 * builds a Bitmap and hands it to the stored listener on the main thread. destroy sets the
 * volatile flag, and after that every guarded method logs a warning and returns its fallback
 * value.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.veltefen.reader.ReaderUtils;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.storage.Storage;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.business.OverlayKeeper;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.PointD;
import com.sankuai.meituan.mapsdk.maps.model.RestrictBoundsFitMode;
import com.sankuai.meituan.mapsdk.maps.model.TileCacheType;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;
import com.sankuai.meituan.mapsdk.mt.overlay.MTGroundOverlay;
import com.sankuai.meituan.mapsdk.mt.overlay.MTMarker;
import com.sankuai.meituan.mapsdk.mt.util.NativeUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Almost every method here is a thin guard followed by one native call, so a getter returns a
 * neutral value (null, 0, false or INVALID_ZOOM_MODE) instead of reaching native code once the
 * engine is gone. Callers must therefore handle those fallbacks.
 */
public class NativeEngine extends BaseNativeEngine {

    /**
     * Prefix used by the log and warning messages built in this class, so that engine messages can
     * be found in the log.
     */
    public static final String TAG = "[NativeEngine] ";

    // 不存在的缩放模式
    public static final int INVALID_ZOOM_MODE = -1;

    // 异常
    public static void handleException(final Throwable t) {
        // The builder is seeded with TAG and passed to the formatter along with the message. Only
        // t.getMessage() is passed on, so neither the exception type nor its stack trace reaches
        // the log.
        StringBuilder sb = new StringBuilder(TAG);
        ReaderUtils.formatAndLog("Unhandled throwable: %s", new Object[]{t.getMessage()}, sb, 5);
    }

    /**
     * Snapshot kinds. takeSnapshot passes one of these to nativeTakeSnapshot, and
     * onSnapshotAvailable compares the value it gets back against both constants to decide which
     * stored listener gets the Bitmap.
     */
    public static final int SNAPSHOT_TYPE_FULL_SCREEN = 1;
    public static final int SNAPSHOT_TYPE_SPECIFIC_REGION = 2;
    // 截图回调接口，是否成功
    public static final int SNAPSHOT_STATE_OK = 1;
    /**
     * State codes passed as the second argument of onMapScreenShot. OK is sent when the native
     * side reports pixelArrayBreakdown as true, NOT_OK otherwise.
     */
    public static final int SNAPSHOT_STATE_NOT_OK = 0;

    /**
     * Fit mode sent to nativeSetRestrictBounds when no RestrictBoundsFitMode is given.
     * setRestrictBounds lets that happen only when bounds is null too.
     */
    public static final int DEFAULT_FIT_MODE = 0;
    /**
     * Set to true only by destroy, after nativeDestroy returns, and never set back. It is volatile
     * so that methods called on other threads see the change the next time they run the
     * isDestroyed(String) check.
     */
    public volatile boolean isDestroyed;
    /**
     * Copied from the options in initialize. It is used only as the map key argument of the
     * snapshot error report.
     */
    public String mapKey;
    /**
     * No statement in this class writes this field. isDestroyed(String) and destroy accept it only
     * when NativeUtils.isValidPointer passes, getNativePtr returns it, and addGroundOverlay passes
     * it to every new MTGroundOverlay.
     */
    public long nativePtr;

    /**
     * All setup is delegated to initialize, so a NativeEngine built while the native libraries are
     * missing still exists but never binds a native object.
     */
    public NativeEngine(NativeEngineOptions options) {
        initialize(options);
    }

    /**
     * The order matters here: the data path is written into options before the options' native
     * pointer is read and handed to nativeInitialize. destroyNative runs only after
     * nativeInitialize has consumed that pointer. On failure the method only logs, and no
     * exception reaches the constructor's caller.
     */
    private void initialize(NativeEngineOptions options){
        // The language is fixed to CN for every new engine. setLanguage is static, so this call
        // changes a library-wide setting rather than a setting of this instance, and it does
        // nothing when the libraries are not loaded.
        setLanguage(MapsInitializer.Language.CN);
        /* 根据上传的渲染引擎log开关，设置上传等级 */
        MapConfig.MapDebugInfo debugInfo = MapConfig.getMapDebugInfo();
        // The debug info can be null, and then the native upload level is left as it was.
        if (debugInfo != null) {
            updateUploadLevelControl(debugInfo.getRenderUploadLevel());
        }
        // The path comes from getRenderDBFilepath, so the first engine created in a process also
        // triggers the one-time removal of the old offline data directory.
        options.localDataPath(getRenderDBFilepath());
        this.options = options;
        mapKey = options.getMapKey();
        // Read into a local so that the zero test and the call to nativeInitialize use the same
        // value.
        final long localNativePtr = options.getNativePtr();
        final boolean loaded = MTMapInitializer.isLoaded();
        // Both conditions are needed. When the libraries are not loaded, the log names that cause
        // first, even if the pointer is also zero; otherwise it reports the pointer value.
        if (loaded && localNativePtr != 0) {
            nativeInitialize(this, localNativePtr);
            options.destroyNative();
        } else {
            LogUtil.logError(
                    !loaded ?
                            TAG + "Can't run `nativeInitialize`, because so libraries haven't been loaded." :
                            TAG + "Can't run `nativeInitialize`, because nativeEngineOptionsPtr=" + localNativePtr + "."
            );
        }
    }

    /**
     * Keeps the options object after initialize has called destroyNative on it, so only its
     * Java-side values should be relied on from here.
     */
    public NativeEngineOptions options;
    /**
     * Returns true when the engine must not be used, that is when the flag is set or nativePtr
     * fails NativeUtils.isValidPointer, and logs a warning naming msg. Example: after destroy(),
     * setMapType(1) calls isDestroyed("setMapType"), which logs "Can't call method `setMapType`"
     * and returns true, so the native call is skipped.
     */
    public boolean isDestroyed(final String msg) {
        final boolean available = !isDestroyed && NativeUtils.isValidPointer(nativePtr);
        if (!available) {
            LogUtil.logWarning(
                new StringBuilder(TAG)
                        .append("Engine object is unavailable (isDestroyed=")
                        .append(isDestroyed)
                        .append(", nativePtr=").append(nativePtr).append("). ")
                        .append("Can't call method `").append(msg).append("`")
                        .toString()
            );
        }
        // The method returns the inverse of the local availability flag, so callers write "if
        // (isDestroyed(...)) return".
        return !available;
    }

    /**
     * The runnable is dropped silently when no queue has been set through setEventQueue. When the
     * engine is destroyed it is dropped with a warning.
     */
    public void queueEvent(final NativeRunnable runnable) {
        if (isDestroyed("queueEvent")) { return; }
        if (eventQueue != null) {
            eventQueue.queueEvent(runnable);
        }
    }

    /**
     * Returns null when the engine is destroyed, so callers converting screen points must check
     * for null.
     */
    @Override
    public LatLng fromScreenLocation(final Point point) {
        if (isDestroyed("fromScreenLocation")) { return null; }
        return nativeFromScreenLocation(point);
    }

    /**
     * Converts many coordinates in one native call, against the given camera and extents rather
     * than the current one. Returns null when the engine is destroyed.
     */
    @Override
    public Point[] toScreenLocations(final LatLng[] latLngs, final CameraPosition camera, final float[] extents) {
        if (isDestroyed("cameraForLatLngBounds")) { return null; }
        return nativeToScreenLocations(latLngs, camera, extents);
    }

    /**
     * This is the reverse of toScreenLocations: it takes the same camera and extents and returns
     * one LatLng for each input Point. Returns null when the engine is destroyed.
     */
    @Override
    public LatLng[] fromScreenLocations(final Point[] points, final CameraPosition camera, final float[] extents) {
        if (isDestroyed("cameraForLatLngBounds")) { return null; }
        return nativeFromScreenLocations(points, camera, extents);
    }

    /**
     * Projects a single coordinate with the current camera. Returns null rather than a Point when
     * the engine is destroyed.
     */
    @Override
    public Point toScreenLocation(final LatLng latLng) {
        if (isDestroyed("cameraForLatLngBounds")) { return null; }
        return nativeToScreenLocation(latLng);
    }

    /**
     * This is static, so it needs only loaded libraries and no engine instance. It returns null
     * when they are not loaded.
     */
    public static PointD toProjectedMeters(final LatLng latLng) {
        if (!MTMapInitializer.isLoaded()) { return null; }
        return nativeToProjectedMeters(latLng);
    }

    /**
     * This is the static inverse of toProjectedMeters. It also returns null when the libraries are
     * not loaded.
     */
    public static LatLng fromProjectedMeters(final PointD point) {
        if (!MTMapInitializer.isLoaded()) { return null; }
        return nativeFromProjectedMeters(point);
    }

    /**
     * This is static and works from the given width, height, bounds, padding and angle alone. No
     * live engine is involved, so it can be called before any map exists.
     */
    public static CameraPosition cameraForLatLngBounds(final float width,
                                                       final float height,
                                                       final LatLngBounds latLngBounds,
                                                       final int[] padding,
                                                       final double angle) {
        if (!MTMapInitializer.isLoaded()) { return null; }
        // The display density is read at call time and passed along with the other arguments, so
        // the result follows the current DensityUtils value.
        final float density = DensityUtils.getDensity();
        return nativeCameraForLatLngBounds(width, height, latLngBounds, padding, angle, density);
    }

    /**
     * Falls back to 0 when the engine is destroyed, so 0 can mean either a real map type or an
     * unusable engine.
     */
    @Override
    public int getMapType() {
        return !isDestroyed("getMapType") ? nativeGetMapType() : 0;
    }

    /**
     * Returns false when the engine is destroyed, which looks the same as traffic being off.
     */
    @Override
    public boolean isTrafficEnabled() {
        return !isDestroyed("isTrafficEnabled") ? nativeIsTrafficEnabled() : false;
    }

    /**
     * Both zoom limit getters return 0 when the engine is destroyed, so a maximum of 0 is a sign
     * that the engine is unavailable.
     */
    @Override
    public float getMaxZoomLevel() {
        return !isDestroyed("getMaxZoomLevel") ? nativeGetMaxZoomLevel() : 0;
    }

    @Override
    public float getMinZoomLevel() {
        return !isDestroyed("getMinZoomLevel") ? nativeGetMinZoomLevel() : 0;
    }

    /**
     * The native call fills the caller's list. When the engine is destroyed the list is left
     * exactly as it was passed in.
     */
    @Override
    public void getColorStyles(final List<String> colorStyles) {
        if (isDestroyed("getColorStyles")) { return; }
        nativeGetColorStyles(colorStyles);
    }

    /**
     * Returns 0.f for a destroyed engine. Code that scales by the zoom should check for it.
     */
    @Override
    public float getZoomLevel() {
        if (isDestroyed("getZoomLevel")) { return 0.f; }
        return nativeGetZoomLevel();
    }

    /**
     * Cached after the first call of getRenderDBFilepath for the life of the process. Because of
     * this cache, the old-directory cleanup in that method runs at most once per process.
     */
    public static File sRenderDataFile = null;

    /**
     * On the first call this deletes the "MDMap" storage directory if it exists, and also its
     * parent when the parent is itself named "MDMap". It then caches the file mtmap/mtmap.db.
     * Later calls skip all of this and just return the cached absolute path.
     */
    public static String getRenderDBFilepath() {
        if (sRenderDataFile == null) {
            // 删除老的离线地图数据
            final File f = Storage.getStorageDir("MDMap");
            if (f != null && f.exists()) {
                Storage.deleteFile(f);
                final String cachePubPath = f.getParentFile().getName();
                // Only a parent named exactly "MDMap" is removed; any other parent directory is
                // kept.
                if (TextUtils.equals(cachePubPath, "MDMap")) {
                    Storage.deleteFile(f.getParentFile());
                }
            }
            sRenderDataFile = Storage.getStorageFile("mtmap/mtmap.db");
        }
        return sRenderDataFile.getAbsolutePath();
    }

    /**
     * Returns 0 when the libraries are not loaded or the path is empty. Otherwise it passes the
     * database path and MapConfig's clear-cache switch to native code and returns the native
     * result.
     */
    public static long clearOfflineFile() {
        if (!MTMapInitializer.isLoaded()) { return 0L; }
        final String base = getRenderDBFilepath();
        if (TextUtils.isEmpty(base)) { return 0L; }
        return nativeClearOfflineFile(base, MapConfig.isEnableClearCache());
    }

    /**
     * Follows the same guard pattern as clearOfflineFile and returns false when the call cannot be
     * made. days and limit are passed through unchanged.
     */
    public static boolean clearOfflineDataDaysAgo(final long days, final long limit) {
        if (!MTMapInitializer.isLoaded()) { return false; }
        final String base = getRenderDBFilepath();
        if (TextUtils.isEmpty(base)) { return false; }
        return nativeClearOfflineDataDaysAgo(base, days, limit);
    }

    /**
     * MapConfig's max-cache-size switch is passed together with the size, so the native side gets
     * both the value and whether setting it is enabled.
     */
    public static boolean setOfflineMaxCacheSize(final long maxCacheSize) {
        if (!MTMapInitializer.isLoaded()) { return false; }
        final String base = getRenderDBFilepath();
        if (TextUtils.isEmpty(base)) { return false; }
        return nativeSetOfflineMaxCacheSize(base, maxCacheSize, MapConfig.isEnableSetMaxCacheSize());
    }

    /**
     * This static switch goes straight to native code with no path argument, unlike
     * setOfflineMaxCacheSize.
     */
    public static void enableSetMaxCacheSize(final boolean enable) {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeSetEnableMaxCacheSize(enable);
    }

    public static void setLogLevel(final int level) {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeSetLogLevel(level);
    }

    public static void setPerformanceLogSwitch(final int logType, final boolean enable) {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeSetPerformanceLogSwitch(logType, enable);
    }

    /**
     * When the libraries are not loaded it returns a readable failure text instead of null, unlike
     * getRenderVersion and getMapApprovalNumber, which return null.
     */
    public static String getMapEngineVersion() {
        if (!MTMapInitializer.isLoaded()) { return "So 加载失败"; }
        return nativeGetMapEngineVersion();
    }

    public static String getRenderVersion() {
        if (!MTMapInitializer.isLoaded()) { return null; }
        return nativeGetRenderVersion();
    }

    public static void setCarModeEnabled(final boolean enabled) {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeSetCarModeEnabled(enabled);
    }

    public static String getMapApprovalNumber() {
        if (!MTMapInitializer.isLoaded()) { return null; }
        return nativeGetMapApprovalNumber();
    }

    /**
     * A null language is ignored. Otherwise only its numeric value crosses to native code.
     */
    public static void setLanguage(final MapsInitializer.Language language) {
        if (!MTMapInitializer.isLoaded()) { return; }
        if (language != null) {
            nativeSetLanguage(language.value);
        }
    }

    public static void getBaseStyleNames(final List<String> ret) {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeGetBaseStyleNames(ret);
    }

    public static String getBaseStyleUrl(final String name) {
        if (!MTMapInitializer.isLoaded()) { return null; }
        return nativeGetBaseStyleUrl(name);
    }

    /**
     * The native call fills a flat list in which even indexes are keys and the following odd
     * indexes are their values. Example: ["a","x","b","y"] becomes {a=x, b=y}. An empty list
     * yields null rather than an empty map, and a repeated key keeps its last value.
     */
    public static Map<String, String> getBaseStyles() {
        if (!MTMapInitializer.isLoaded()) { return null; }
        final List<String> ret = new ArrayList<>();
        nativeGetBaseStyles(ret);
        Map<String, String> map = null;
        if (!ret.isEmpty()) {
            map = new HashMap<>();
            // The index steps by 2 so that each pass reads one key and its value.
            for (int i = 0; i < ret.size(); i += 2) {
                map.put(ret.get(i), ret.get(i + 1));
            }
        }
        return map;
    }

    /**
     * Returns false both when the libraries are missing and when the native check fails, so the
     * two cases cannot be told apart.
     */
    public static boolean checkVersion(final String version) {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeCheckVersion(version);
    }

    /**
     * Passes the scene name through unchanged. Nothing is checked or kept on the Java side.
     */
    @Override
    public void setSymbolScene(final String sceneName) {
        if (isDestroyed("setSymbolScene")) { return; }
        nativeSetSymbolScene(sceneName);
    }

    /**
     * Posts the native run-loop setup to the main thread, so it runs there whatever thread calls
     * this. The method returns before the setup runs, and the boolean returned by
     * nativeInitMainRunLoop is discarded.
     */
    public static void initMainRunLoop() {
        if (!MTMapInitializer.isLoaded()) { return; }
        ThreadUtil.runOnMainThread(
			new Runnable() {
				@Override
				public void run() {
					nativeInitMainRunLoop();
				}
			}
		);
    }

    /**
     * This is static and runs only when the libraries are loaded. No result is returned.
     */
    public static void registerAllJNIStructs() {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeRegisterAllJNIStructs();
    }

    public static void registerEngineRequestHandle() {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeRegisterEngineRequestHandle();
    }

    /**
     * Each of the init*Mapping methods below returns false when the libraries are not loaded, and
     * the native result otherwise, so false does not show which of the two happened.
     */
    public static boolean initMTArcMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTArcMapping();
    }

    public static boolean initMTArrowMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTArrowMapping();
    }

    public static boolean initMTCircleMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTCircleMapping();
    }

    public static boolean initMTDynamicMapMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTDynamicMapMapping();
    }

    public static boolean initMTGroundOverlayMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTGroundOverlayMapping();
    }

    public static boolean initMTHeatOverlayMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTHeatOverlayMapping();
    }

    public static boolean initMTIndoorOverlayMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTIndoorOverlayMapping();
    }

    public static boolean initMTMarkerMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTMarkerMapping();
    }

    public static boolean initMTPolygonMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTPolygonMapping();
    }

    public static boolean initMTPolylineMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTPolylineMapping();
    }

    public static boolean initMTTextMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTTextMapping();
    }

    public static boolean initMTWeatherEffectMapping() {
        if (!MTMapInitializer.isLoaded()) { return false; }
        return nativeInitMTWeatherEffectMapping();
    }

    /**
     * The version text and the trailing integer are literals here. The build number comes from
     * MapsInitializer and is turned into a String by concatenating it with "".
     */
    public static void initEngineLogger() {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeInitEngineLogger(
                "5.1235.403",
                "" + MapsInitializer.buildNumber,
                414
        );
    }

    /**
     * This static switch takes effect for the native side as a whole, not for one engine.
     */
    public static void setDebugTileState(boolean enable) {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeSetDebugTileState(enable);
    }

    /**
     * Also called from initialize with the level from MapConfig's debug info, when that info is
     * present.
     */
    public static void updateUploadLevelControl(final int uploadLevel) {
        if (!MTMapInitializer.isLoaded()) { return; }
        nativeUpdateUploadLevelControl(uploadLevel);
    }

    /**
     * A null or empty URL is rejected before native code is reached, and the method returns false
     * just as it does when the libraries are missing.
     */
    public static boolean setHostUrl(final String hostUrl) {
        if (!MTMapInitializer.isLoaded() || TextUtils.isEmpty(hostUrl)) { return false; }
        return nativeSetHostUrl(hostUrl);
    }

    /**
     * The heading goes to native code as given. No range check or normalisation is done in Java.
     */
    @Override
    public void setUserHeading(final float heading) {
        if (isDestroyed("updateUserHeading")) { return; }

        nativeSetUserHeading(heading);
    }

    /**
     * The accuracy setters that follow each forward one value unchanged after the liveness check
     * and keep no copy in Java.
     */
    @Override
    public void setLocationAccuracyVisible(final boolean visible) {
        if (isDestroyed("setLocationAccuracyVisible")) { return; }

        nativeSetLocationAccuracyVisible(visible);
    }

    @Override
    public void setLocationAccuracyFillColor(final int fillColor) {
        if (isDestroyed("setLocationAccuracyFillColor")) { return; }

        nativeSetLocationAccuracyFillColor(fillColor);
    }

    @Override
    public void setLocationAccuracyBorderColor(int borderColor) {
        if (isDestroyed("setLocationAccuracyBorderColor")) { return; }

        nativeSetLocationAccuracyBorderColor(borderColor);
    }

    @Override
    public void setLocationAccuracyBorderWidth(final float borderWidth) {
        if (isDestroyed("setLocationAccuracyBorderWidth")) { return; }

        nativeSetLocationAccuracyBorderWidth(borderWidth);
    }

    @Override
    public void setLocationAccuracyRadius(final float radius) {
        if (isDestroyed("setLocationAccuracy")) { return; }

        nativeSetLocationAccuracyRadius(radius);
    }

    @Override
    public void setLocationAccuracyRadiusCeiling(final float ceiling) {
        if (isDestroyed("setLocationAccuracyRadiusCeiling")) { return; }

        nativeSetLocationAccuracyRadiusCeiling(ceiling);
    }

    /**
     * The type value is passed through without validation, unlike the gravity checks in
     * setLogoPosition and setScalePosition.
     */
    @Override
    public void setLocationType(final int type) {
        if (isDestroyed("setLocationType")) { return; }

        nativeSetLocationType(type);
    }

    @Override
    public void setLocationVisible(final boolean locationVisible) {
        if (isDestroyed("setLocationLayerVisible")) { return; }

        nativeSetLocationVisible(locationVisible);
    }

    @Override
    public void setLocationZIndex(final float locationZIndex) {
        if (isDestroyed("setLocationZIndex")) { return; }

        nativeSetLocationZIndex(locationZIndex);
    }

    /**
     * Passes the LatLng object itself to native code. Nothing here checks it for null.
     */
    @Override
    public void setLocationLatLng(final LatLng latLng) {
        if (isDestroyed("setLocationLatLng")) { return; }

        nativeSetLocationLatLng(latLng);
    }

    @Override
    public void setLocationIconClickable(final boolean enabled) {
        if (isDestroyed("setOnLocationIconClickListener")) { return; }

        nativeSetLocationIconClickable(enabled);
    }

    @Override
    public void setUserLocationIconQueryEnabled(final boolean enabled) {
        if (isDestroyed("setUserLocationIconQueryEnabled")) { return; }

        nativeSetUserLocationIconQueryEnabled(enabled);
    }

    @Override
    public void setLocationIconIgnorePlacement(final boolean ignorePlacement) {
        if (isDestroyed("setLocationIconIgnorePlacement")) { return; }

        nativeSetLocationIconIgnorePlacement(ignorePlacement);
    }

    /**
     * Both anchor values are forwarded without a range check.
     */
    @Override
    public void setLocationIconAnchor(final float anchorX, final float anchorY) {
        if (isDestroyed("setLocationIconAnchor")) { return; }

        nativeSetLocationIconAnchor(anchorX, anchorY);
    }

    @Override
    public void setRotateGesturesEnabled(final boolean enable) {
        if (isDestroyed("setRotateGesturesEnabled")) { return; }

        nativeSetRotateGesturesEnabled(enable);
    }

    @Override
    public void setTiltGesturesEnabled(final boolean enable) {
        if (isDestroyed("setTiltGesturesEnabled")) { return; }

        nativeSetTiltGesturesEnabled(enable);
    }

    /**
     * A single native call covers all gestures. The separate per-gesture setters go to their own
     * native methods.
     */
    @Override
    public void setAllGesturesEnabled(final boolean enable) {
        if (isDestroyed("setAllGesturesEnabled")) { return; }

        nativeSetAllGesturesEnabled(enable);
    }

    /**
     * Any int is forwarded. getZoomMode reports INVALID_ZOOM_MODE (-1) only when the engine is
     * destroyed, not when the mode was never set.
     */
    @Override
    public void setZoomMode(final int zoomMode) {
        if (isDestroyed("setZoomMode")) { return; }
        nativeSetZoomMode(zoomMode);
    }

    @Override
    public int getZoomMode() {
        return !isDestroyed("getZoomMode") ? nativeGetZoomMode() : INVALID_ZOOM_MODE;
    }

    /**
     * load and unload only forward to native code after the liveness check. No state is kept in
     * Java.
     */
    @Override
    public void load() {
        if (isDestroyed("load")) { return; }
        nativeLoad();
    }

    @Override
    public void unload() {
        if (isDestroyed("unload")) { return; }
        nativeUnload();
    }

    /**
     * Uses its own check instead of isDestroyed(String), so a second call does nothing and logs
     * nothing. The flag is set only after nativeDestroy returns, and nativePtr keeps its value
     * afterwards.
     */
    @Override
    public void destroy() {
        if (!isDestroyed && NativeUtils.isValidPointer(nativePtr)) {
            nativeDestroy();
            isDestroyed = true;
        }
    }

    @Override
    public void requireUpdate() {
        if (isDestroyed("requireUpdate")) { return; }
        nativeRequireUpdate();
    }

    /**
     * width and height are stored only after the native call and only while the engine is alive,
     * so the cached size follows the last accepted call. The full-screen snapshot and getMapWidth
     * and getMapHeight read these fields.
     */
    @Override
    public void setMapSize(final int width, final int height) {
        if (isDestroyed("setMapSize")) { return; }
        nativeSetMapSize(width, height);
        this.width = width;
        this.height = height;
    }

    /**
     * The rendering and lifecycle calls that follow each forward to native code only while the
     * engine is alive.
     */
    @Override
    public void startRender() {
        if (isDestroyed("startRender")) { return; }
        nativeStartRender();
    }

    @Override
    public void stopRender() {
        if (isDestroyed("stopRender")) { return; }
        nativeStopRender();
    }

    @Override
    public void update() {
        if (isDestroyed("update")) { return; }
        nativeUpdate();
    }

    /**
     * Forwards whether locating is active. The flag is not stored in Java.
     */
    @Override
    public void locationSourceChange(final boolean locating) {
        if (isDestroyed("locationSourceChange")) { return; }
        nativeLocationSourceChange(locating);
    }

    @Override
    public void onStart() {
        if (isDestroyed("onStart")) { return; }
        nativeOnStart();
    }

    @Override
    public void onResume() {
        if (isDestroyed("onResume")) { return; }
        nativeOnResume();
    }

    @Override
    public void onPause() {
        if (isDestroyed("onPause")) { return; }
        nativeOnPause();
    }

    @Override
    public void onStop() {
        if (isDestroyed("onStop")) { return; }
        nativeOnStop();
    }

    /**
     * The list of ids is passed as given, without copying or checking.
     */
    @Override
    public void addMarkerList(final List<Long> idList) {
        if (isDestroyed("addMarkerList")) { return; }
        nativeAddMarkerList(idList);
    }

    @Override
    public void clearAllOverlay() {
        if (isDestroyed("clearAllOverlay")) { return; }
        nativeClearAllOverlay();
    }

    @Override
    public void clearTileMemoryCache() {
        if (isDestroyed("clearTileMemoryCache")) { return; }
        nativeClearTileMemoryCache();
    }

    @Override
    public void resetRenderFps() {
        if (isDestroyed("resetRenderFps")) { return; }
        nativeResetRenderFps();
    }

    @Override
    public void stopAnimation() {
        if (isDestroyed("stopAnimation")) { return; }
        nativeStopAnimation();
    }

    /**
     * Returns 0 when the engine is destroyed.
     */
    @Override
    public int getRenderFuncSwitch() {
        return !isDestroyed("getRenderFuncSwitch") ? nativeGetRenderFuncSwitch() : 0;
    }

    @Override
    public void setRenderFps(final int fps) {
        if (isDestroyed("setRenderFps")) { return; }
        nativeSetRenderFps(fps);
    }

    @Override
    public void setGlobalRenderFps(final int fps) {
        if (isDestroyed("setGlobalRenderFps")) { return; }
        nativeSetGlobalRenderFps(fps);
    }

    @Override
    public void setLocationEnabled(final boolean enabled) {
        if (isDestroyed("setLocationEnabled")) { return; }
        nativeSetLocationEnabled(enabled);
    }

    @Override
    public void setWidgetStyleMode(final int mode) {
        if (isDestroyed("setWidgetStyleMode")) { return; }
        nativeSetWidgetStyleMode(mode);
    }

    @Override
    public void setMapStyleColor(final String filePath, final boolean notifyAll) {
        if (isDestroyed("setMapStyleColor")) { return; }
        nativeSetMapStyleColor(filePath, notifyAll);
    }

    /**
     * Unlike setMapStyleColor, an empty or null path is ignored here, and no warning is logged for
     * that case.
     */
    @Override
    public void setMapStyle(final String filePath, final boolean notifyAll) {
        if (!isDestroyed("setMapStyle") && !TextUtils.isEmpty(filePath)) {
            nativeSetMapStyle(filePath, notifyAll);
        }
    }

    /**
     * Returns null when the engine is destroyed.
     */
    @Override
    public String getMapStyle() {
        return !isDestroyed("getMapStyle") ? nativeGetMapStyle() : null;
    }

    @Override
    public void setLogoPosition(
            final int gravity,
            final float marginLeft,
            final float marginTop,
            final float marginRight,
            final float marginBottom) {
        if (isDestroyed("setLogoPosition")) { return; }
        // Only gravity values 0 to 5 reach native code, and any other value is ignored silently.
        // Example: gravity 6 returns here without logging.
        if ((gravity != 5 &&
                gravity != 4 &&
                gravity != 3 &&
                gravity != 2 &&
                gravity != 1 &&
                gravity != 0)) { return; }

        nativeSetLogoPosition(gravity, marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * Returns 0 for a destroyed engine, and 0 is also one of the accepted gravity values.
     */
    @Override
    public int getLogoPosition() {
        return !isDestroyed("getLogoPosition") ? nativeGetLogoPosition() : 0;
    }

    @Override
    public void setLogoVisible(final boolean visible) {
        if (isDestroyed("setLogoVisible")) { return; }
        nativeSetLogoVisible(visible);
    }

    @Override
    public void setScalePosition(
            final int gravity,
            final float marginLeft,
            final float marginTop,
            final float marginRight,
            final float marginBottom) {
        if (isDestroyed("setScalePosition")) { return; }
        // The scale bar accepts only gravity 0, 1 or 2, a narrower range than the logo's 0 to 5.
        if (gravity != 0 &&
                gravity != 1 &&
                gravity != 2) { return; }

        nativeSetScalePosition(gravity, marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * The zoom limit setters forward any float, with no ordering check between the minimum and the
     * maximum.
     */
    @Override
    public void setMaxZoomLevel(final float maxZoomLevel) {
        if (isDestroyed("setMaxZoomLevel")) { return; }
        nativeSetMaxZoomLevel(maxZoomLevel);
    }

    @Override
    public void setMinZoomLevel(final float minZoomLevel) {
        if (isDestroyed("setMinZoomLevel")) { return; }
        nativeSetMinZoomLevel(minZoomLevel);
    }

    @Override
    public void setMapType(final int mapType) {
        if (isDestroyed("setMapType")) { return; }
        nativeSetMapType(mapType);
    }

    @Override
    public void setTrafficEnabled(final boolean trafficEnabled) {
        if (isDestroyed("setTrafficEnabled")) { return; }
        nativeSetTrafficEnabled(trafficEnabled);
    }

    /**
     * Passes the TrafficStyle object itself. getTrafficStyle returns null when the engine is
     * destroyed.
     */
    @Override
    public void setTrafficStyle(final TrafficStyle trafficStyle) {
        if (isDestroyed("setTrafficStyle")) { return; }
        nativeSetTrafficStyle(trafficStyle);
    }

    @Override
    public TrafficStyle getTrafficStyle() {
        return !isDestroyed("getTrafficStyle") ? nativeGetTrafficStyle() : null;
    }

    /**
     * The JSON string goes to native code unparsed.
     */
    @Override
    public void setCameraEyeParams(final String jsonEyeParams) {
        if (isDestroyed("setCameraEyeParams")) { return; }
        nativeSetCameraEyeParams(jsonEyeParams);
    }

    @Override
    public void setAOIQueryEnabled(final boolean aoiClickable) {
        if (isDestroyed("setAOIQueryEnabled")) { return; }
        nativeSetAOIQueryEnabled(aoiClickable);
    }

    @Override
    public void setPOIQueryEnabled(final boolean poiClickable) {
        if (isDestroyed("setPOIQueryEnabled")) { return; }
        nativeSetPOIQueryEnabled(poiClickable);
    }

    @Override
    public void setInfoWindowQueryEnabled(final boolean infoWindowClickable) {
        if (isDestroyed("setInfoWindowQueryEnabled")) { return; }
        nativeSetInfoWindowQueryEnabled(infoWindowClickable);
    }

    @Override
    public void setMapAnimationEnabled(final boolean enabled) {
        if (isDestroyed("setMapAnimationEnabled")) { return; }
        nativeSetMapAnimationEnabled(enabled);
    }

    @Override
    public void refreshContinuously(final boolean enabled) {
        if (isDestroyed("refreshContinuously")) { return; }
        nativeRefreshContinuously(enabled);
    }

    @Override
    public void setScaleEnabled(final boolean enabled) {
        if (isDestroyed("setScaleEnabled")) { return; }
        nativeSetScaleEnabled(enabled);
    }

    @Override
    public void setScaleTextAlignment(final int align) {
        if (isDestroyed("setScaleTextAlignment")) { return; }
        nativeSetScaleTextAlignment(align);
    }

    @Override
    public void setCompassEnabled(final boolean enabled) {
        if (isDestroyed("setCompassEnabled")) { return; }
        nativeSetCompassEnabled(enabled);
    }

    /**
     * Five floats go through unchanged. No conversion from pixels or ratios happens in Java.
     */
    @Override
    public void setCompassPosition(
            final float ratioX,
            final float ratioY,
            final float layoutWidth,
            final float layoutHeight,
            final float marginRight) {
        if (isDestroyed("setCompassPosition")) { return; }
        nativeSetCompassPosition(ratioX, ratioY, layoutWidth, layoutHeight, marginRight);
    }

    @Override
    public void setGestureScaleByMapCenter(final boolean byCenter) {
        if (isDestroyed("setGestureScaleByMapCenter")) { return; }
        nativeSetGestureScaleByMapCenter(byCenter);
    }

    @Override
    public void setInertiaScaleEnabled(final boolean inertiaScaleEnabled) {
        if (isDestroyed("setInertiaScaleEnabled")) { return; }
        nativeSetInertiaScaleEnabled(inertiaScaleEnabled);
    }

    /**
     * A null icon is dropped, so the location icon cannot be cleared through this method.
     */
    @Override
    public void setLocationIcon(final BitmapDescriptor icon) {
        if (isDestroyed("setLocationIcon")) { return; }
        if (icon != null) {
            nativeSetLocationIcon(icon);
        }
    }

    @Override
    public void setMapAnchor(final float anchorX, final float anchorY, final boolean b) {
        if (isDestroyed("setMapAnchor")) { return; }
        nativeSetMapAnchor(anchorX, anchorY, b);
    }

    /**
     * Any ratio values are forwarded, together with the smooth flag.
     */
    @Override
    public void setCameraCenterProportion(double rx, double ry, boolean smooth) {
        if (isDestroyed("setCameraCenterProportion")) { return; }
        nativeSetCameraCenterProportion(rx, ry, smooth);
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        if (isDestroyed("setPadding")) { return; }
        nativeSetPadding(left, top, right, bottom);
    }

    /**
     * Three cases: bounds and fitMode both set sends fitMode.value; bounds null sends null bounds
     * with fitMode's value, or DEFAULT_FIT_MODE when fitMode is also null; bounds set without
     * fitMode is dropped. Example: (null, null, false) reaches native code as (null, 0, false).
     */
    @Override
    public void setRestrictBounds(final LatLngBounds bounds, final RestrictBoundsFitMode fitMode, final boolean restrictMove) {
        if (isDestroyed("setRestrictBounds")) { return; }
        // 有边界时必须指定适配模式
        if (bounds != null && fitMode == null) { return; }
        nativeSetRestrictBounds(bounds, fitMode != null ? fitMode.value : DEFAULT_FIT_MODE, restrictMove);
    }

    /**
     * Returns null for a destroyed engine.
     */
    @Override
    public LatLngBounds getVisibleRegion() {
        return !isDestroyed("getVisibleRegion") ? nativeGetVisibleRegion() : null;
    }

    @Override
    public void showTrafficLight(final boolean enabled) {
        if (isDestroyed("showTrafficLight")) { return; }
        nativeShowTrafficLight(enabled);
    }

    /**
     * The color string is forwarded without parsing.
     */
    @Override
    public void setMapWatermark(final boolean showWatermark, final String color) {
        if (isDestroyed("setMapWatermark")) { return; }

        nativeSetMapWatermark(showWatermark, color);
    }

    @Override
    public void setModalLayerEnabled(final boolean enabled) {
        if (isDestroyed("setModalLayerEnabled")) { return; }
        nativeSetModalLayerEnabled(enabled);
    }

    /**
     * The && short-circuits, so nativeIsModalLayerEnabled is never called on a destroyed engine,
     * and the method then returns false.
     */
    @Override
    public boolean isModalLayerEnabled() {
        return !isDestroyed("isModalLayerEnabled") && nativeIsModalLayerEnabled();
    }

    @Override
    public void setModalLayerColor(final int color) {
        if (isDestroyed("setModalLayerColor")) { return; }
        nativeSetModalLayerColor(color);
    }

    /**
     * type must be non-null, because its value field is read before the call. The url is passed
     * unchanged.
     */
    @Override
    public void setTileCacheType(final String url, final TileCacheType type) {
        if (isDestroyed("setTileCacheType")) { return; }
        nativeSetTileCacheType(url, type.value);
    }

    /**
     * The ratio is forwarded without a range check.
     */
    @Override
    public void setTileCacheRatio(final String url, final float ratio) {
        if (isDestroyed("setTileCacheRatio")) { return; }
        nativeSetTileCacheRatio(url, ratio);
    }

    @Override
    public void show3dBuilding(final boolean show) {
        if (isDestroyed("show3dBuilding")) { return; }
        nativeShow3dBuilding(show);
    }

    @Override
    public boolean is3dBuildingShowing() {
        return !isDestroyed("is3dBuildingShowing") && nativeIs3dBuildingShowing();
    }

    @Override
    public void showBlockedRoad(final boolean show) {
        if (isDestroyed("showBlockedRoad")) { return; }
        nativeShowBlockedRoad(show);
    }

    @Override
    public boolean isBlockedRoadShowing() {
        return !isDestroyed("isBlockedRoadShowing") && nativeIsBlockedRoadShowing();
    }

    /**
     * Returns null for a destroyed engine. Otherwise the native side builds the CameraPosition.
     */
    @Override
    public CameraPosition getCameraPosition() {
        return !isDestroyed("getCameraPosition") ? nativeGetCameraPosition() : null;
    }

    @Override
    public LatLng getMapCenter() {
        return !isDestroyed("getMapCenter") ? nativeGetMapCenter() : null;
    }

    /**
     * The boolean getters that follow share the short-circuit pattern of isModalLayerEnabled and
     * return false for a destroyed engine.
     */
    @Override
    public boolean isAllGesturesEnabled() {
        return !isDestroyed("isAllGesturesEnabled") && nativeIsAllGesturesEnabled();
    }

    @Override
    public boolean isInertiaScaleEnabled() {
        return !isDestroyed("isInertiaScaleEnabled") && nativeIsInertiaScaleEnabled();
    }

    @Override
    public void setScrollGesturesEnabled(final boolean enabled) {
        if (isDestroyed("setScrollGesturesEnabled")) { return; }
        nativeSetScrollGesturesEnabled(enabled);
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return !isDestroyed("isScrollGesturesEnabled") && nativeIsScrollGesturesEnabled();
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        return !isDestroyed("isTiltGesturesEnabled") && nativeIsTiltGesturesEnabled();
    }

    @Override
    public void setZoomGesturesEnabled(final boolean enable) {
        if (isDestroyed("setZoomGesturesEnabled")) { return; }
        nativeSetZoomGesturesEnabled(enable);
    }

    @Override
    public boolean isScaleEnabled() {
        return !isDestroyed("isScaleEnabled") && nativeIsScaleEnabled();
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return !isDestroyed("isZoomGesturesEnabled") && nativeIsZoomGesturesEnabled();
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        return !isDestroyed("isRotateGesturesEnabled") && nativeIsRotateGesturesEnabled();
    }

    @Override
    public boolean isCompassEnabled() {
        return !isDestroyed("isCompassEnabled") && nativeIsCompassEnabled();
    }

    @Override
    public boolean isScaleByMapCenter() {
        return !isDestroyed("isScaleByMapCenter") && nativeIsScaleByMapCenter();
    }

    /**
     * Render-thread start and stop notices go straight to native code after the liveness check.
     */
    @Override
    public void onRenderThreadStart() {
        if (isDestroyed("onRenderThreadStart")) { return; }
        nativeOnRenderThreadStart();
    }

    @Override
    public void onRenderThreadStop() {
        if (isDestroyed("onRenderThreadStop")) { return; }
        nativeOnRenderThreadStop();
    }

    @Override
    public void setPreloadParentTileLevel(final int level) {
        if (isDestroyed("setPreloadParentTileLevel")) { return; }
        nativeSetPreloadParentTileLevel(level);
    }

    @Override
    public void setCustomSatelliteUri(final String uri) {
        if (isDestroyed("setCustomSatelliteUri")) { return; }
        nativeSetCustomSatelliteUri(uri);
    }

    /**
     * The list of points is passed as given. Nothing is returned in Java.
     */
    @Override
    public void queryScreenPOIs(List<PointD> params) {
        if (isDestroyed("queryScreenPOIs")) { return; }
        nativeQueryScreenPOIs(params);
    }

    /**
     * Log type values meant for the static setPerformanceLogSwitch.
     */
    public static final int PERF_LOG_TYPE_FPS = 1;
    public static final int PERF_LOG_TYPE_TILE_LIFE = 2;

    /**
     * The overlay is built in Java around this engine's nativePtr. Returns null, and builds
     * nothing, when the engine is destroyed.
     */
    @Override
    public MTGroundOverlay addGroundOverlay(GroundOverlayOptions options, OverlayKeeper keeper) {
        if (isDestroyed("addGroundOverlay")) { return null; }
        return new MTGroundOverlay(getNativePtr(), options, keeper);
    }

    /**
     * A fresh empty list is passed in for each call, and the native method's return value is what
     * the caller gets.
     */
    @Override
    public List<MTMarker> getMapScreenMarkers() {
        if (isDestroyed("getMapScreenMarkers")) { return null; }
        return nativeGetMapScreenMarkers(new ArrayList<MTMarker>());
    }

    @Override
    public float getMetersPerPixel() {
        if (isDestroyed("getMetersPerPixel")) { return 0f; }
        return nativeGetMetersPerPixel();
    }

    /**
     * Returns silently when update or its cameraUpdateMessage is null. easing must be non-null,
     * because its value is read. The message's type is also sent as a separate argument.
     */
    @Override
    public void animateCamera(
            final CameraUpdate update,
            final long duration,
            final MTMap.CancelableCallback cancelableCallback,
            final TransitionMode easing) {
        if (isDestroyed("animateCamera")) { return; }
        if (update == null) { return; }
        final CameraUpdateMessage updateMsg = update.cameraUpdateMessage;
        if (updateMsg != null) {
            nativeAnimateCamera(updateMsg, duration, easing.value, updateMsg.getType());
        }
    }

    /**
     * Follows the same null rules as animateCamera, but without duration or easing.
     */
    @Override
    public void moveCamera(final CameraUpdate update) {
        if (isDestroyed("moveCamera")) { return; }
        if (update == null) { return; }
        final CameraUpdateMessage updateMsg = update.cameraUpdateMessage;
        if (updateMsg != null) {
            nativeMoveCamera(updateMsg, updateMsg.getType());
        }
    }

    /**
     * The info line is logged on every call, even for a destroyed engine, which returns false.
     */
    @Override
    public boolean interruptableRender() {
        LogUtil.logInfo("[mapsdk_tqz]: (新自研) interruptibleRender");
        if (isDestroyed("interruptableRender")) {
            return false;
        }
        return nativeInterruptableRender();
    }

    /**
     * Also logs on each call before checking whether the engine is alive.
     */
    @Override
    public void setupRenderInvoker() {
        LogUtil.logInfo("[mapsdk_tqz] (新自研) setupRenderInvoker");
        if (isDestroyed("setupRenderInvoker")) {
            return;
        }
        nativeSetupRenderInvoker();
    }

    /**
     * The listener is stored before the null check, so passing null clears any earlier full-screen
     * listener, and a later full-screen result is then dropped. The region is the cached map size,
     * so before setMapSize it is 0 by 0.
     */
    @Override
    public void takeSnapshot(final MTMap.OnMapScreenShotListener fullScreen) {
        fullScreenSnapshotListener = fullScreen;
        if (fullScreen == null) {
            return;
        }
        takeSnapshot(SNAPSHOT_TYPE_FULL_SCREEN, 0, 0, width, height);
    }

    /**
     * Replaces the region listener in the same way, including with null. The region coordinates
     * are forwarded without checking them against the map size.
     */
    @Override
    public void takeSnapshot(final MTMap.OnMapScreenShotListener specific, final int x, final int y, final int snapWidth, final int snapHeight) {
        specificRegionSnapshotListener = specific;
        if (specific == null) {
            return;
        }
        takeSnapshot(SNAPSHOT_TYPE_SPECIFIC_REGION, x, y, snapWidth, snapHeight);
    }

    /**
     * The warning label includes the type, for example "takeSnapshot1" for full screen.
     */
    private void takeSnapshot(final int snapshotType, final int x, final int y, final int snapWidth, final int snapHeight) {
        if (isDestroyed("takeSnapshot" + snapshotType)) {
            return;
        }
        nativeTakeSnapshot(snapshotType, x, y, snapWidth, snapHeight);
    }

    /*
     * 绑定多个函数用的是同一个接口，通过一个变量区分。android回调的地方(android代码)
     */
    private void onSnapshotAvailable(final int snapshotType, final int snapWidth, final int snapHeight, final byte[] pixelArray, final boolean pixelArrayBreakdown) {
        // Not called from Java code in this class, and it is reached from native code as the
        // existing comment notes. Empty pixel data leads to an error report instead of a listener
        // call.
        if (isDestroyed("onSnapshotAvailable")) {
            return;
        }
        // A null or empty array never reaches a listener. Only the error report runs.
        if (pixelArray == null || pixelArray.length == 0) {
            reportSnapshotErrorLog();
            return;
        }
        // The bitmap size comes from the callback's width and height, not from the requested
        // region. Example: 100 by 50 at ARGB_8888 needs 100*50*4 = 20000 bytes.
        final Bitmap bitmap = Bitmap.createBitmap(snapWidth, snapHeight, Bitmap.Config.ARGB_8888);
        // Logging both sizes shows when the native array length differs from
        // bitmap.getByteCount().
        LogUtil.logInfo(new StringBuilder("[NativeEngine] onSnapshotAvailable: width=").append(snapWidth)
                .append(", height=").append(snapHeight)
                .append(", imageSize=").append(pixelArray.length)
                .append(", bitmapSize=").append(bitmap.getByteCount())
                .toString()
        );
        final ByteBuffer buffer = ByteBuffer.wrap(pixelArray); // big-endian by default
        // Puts the buffer position at the start, so the copy reads the array from its first byte.
        buffer.rewind();
        // The bytes are copied as they are into the bitmap's pixel memory, and the bitmap is built
        // before the hop to the main thread.
        bitmap.copyPixelsFromBuffer(buffer);
        ThreadUtil.runOnMainThread(
			new Runnable() {
				@Override
				public void run() {
					// The listener is looked up when the runnable runs, not when the pixels
					// arrive, so a listener replaced or cleared in between decides who gets the
					// image. An unknown type leaves it null.
					MTMap.OnMapScreenShotListener listener = null;
					if (snapshotType == SNAPSHOT_TYPE_FULL_SCREEN) {
						listener = fullScreenSnapshotListener;
					} else if (snapshotType == SNAPSHOT_TYPE_SPECIFIC_REGION) {
						listener = specificRegionSnapshotListener;
					}
					if (listener == null) {
						return;
					}
					// The two-argument callback always runs first. The one-argument callback
					// follows only when pixelArrayBreakdown is true, so a failed capture gets only
					// the NOT_OK state.
					listener.onMapScreenShot(bitmap, pixelArrayBreakdown ? SNAPSHOT_STATE_OK : SNAPSHOT_STATE_NOT_OK);
					if (pixelArrayBreakdown) {
						listener.onMapScreenShot(bitmap);
					}
				}
			}
		);
    }

    /**
     * Runs on the main thread and checks again there, because the engine may be destroyed after
     * the report is posted. The native last-error text and mapKey go into the report, and the
     * other numbers are fixed literals.
     */
    private void reportSnapshotErrorLog() {

        ThreadUtil.runOnMainThread(
			new Runnable() {
				@Override
				public void run() {
					if (isDestroyed("reportSnapshotErrorLog")) {
						return;
					}

					final String error = nativeGetLastError();
					ReportManager.reportMapEventSimple(
							6,
							MapFoundation.context,
							23,
							mapKey,
							"NativeEngine#reportSnapshotErrorLog",
							666,
							error
					);
				}
			}
		);
    }

    /**
     * The gesture emitters below forward gesture values to native code after the liveness check.
     * No gesture state is kept in Java.
     */
    @Override
    public void emitFingerCount(final int count) {
        if (isDestroyed("emitFingerCount")) { return; }
        nativeEmitFingerCount(count);
    }

    @Override
    public void emitTwoFingerTap(final int i, final PointD[] fingerPositions, final int duration) {
        if (isDestroyed("emitTwoFingerTap")) { return; }
        nativeEmitTwoFingerTap(i, fingerPositions, duration);
    }

    @Override
    public void emitSingleTap(final double x, final double y, final int i) {
        if (isDestroyed("emitSingleTap")) { return; }
        nativeEmitSingleTap(x, y, i);
    }

    @Override
    public void emitSingleFingerZoom(final PointD leftBottom, final PointD rightTop, final int i) {
        if (isDestroyed("emitLongPress")) { return; }
        nativeEmitSingleFingerZoom(leftBottom, rightTop, i);
    }

    @Override
    public void emitDoubleTap(final double x, final double y, final int i) {
        if (isDestroyed("emitDoubleTap")) { return; }
        nativeEmitDoubleTap(x, y, i);
    }

    @Override
    public void emitLongPress(final double x, final double y, final int i) {
        if (isDestroyed("emitLongPress")) { return; }
        nativeEmitLongPress(x, y, i);
    }

    /**
     * Both the offsets and the velocities are passed as doubles together with the finger count.
     */
    @Override
    public void emitPan(final double dx, final double dy, final double vx, final double vy, final int fingerCount) {
        if (isDestroyed("emitPan")) { return; }
        nativeEmitPan(dx, dy, vx, vy, fingerCount);
    }

    @Override
    public void emitPitch(final double velocity, final double damping, final int fingerCount) {
        if (isDestroyed("emitPinch")) { return; }
        nativeEmitPitch(velocity, damping, fingerCount);
    }

    /**
     * The pinch scale is a float, while the other values are doubles or arrays, and they are
     * passed in the order given.
     */
    @Override
    public void emitPinch(final float dScale, final double fingerLocation, final PointD[] velocityEffects, final int fingerCount) {
        if (isDestroyed("emitPinch")) { return; }
        nativeEmitPinch(dScale, fingerLocation, velocityEffects, fingerCount);
    }

    @Override
    public void emitRotate(final PointD[] fingerPositions, final double rotation, final double velocity, final int fingerCount) {
        if (isDestroyed("emitRotate")) { return; }
        nativeEmitRotate(fingerPositions, rotation, velocity, fingerCount);
    }

    @Override
    public void emitDrag(final double x, final double y, final int i) {
        if (isDestroyed("emitDrag")) { return; }
        nativeEmitDrag(x, y, i);
    }

    @Override
    public int getRealRenderFps() {
        return !isDestroyed("getRealRenderFps") ? nativeGetRealRenderFps() : 0;
    }

    @Override
    public void setPolygonQueryEnabled(final boolean enable) {
        if (isDestroyed("setPolygonQueryEnabled")) { return; }
        nativeSetPolygonQueryEnabled(enable);
    }

    @Override
    public void setPolylineQueryEnabled(final boolean enable) {
        if (isDestroyed("setPolylineQueryEnabled")) { return; }
        nativeSetPolylineQueryEnabled(enable);
    }

    /**
     * The road-crossing calls each forward the given id or command. Java does not keep track of
     * which crossing is current.
     */
    @Override
    public void createRoadCrossing(final String roadCrossingId) {
        if (isDestroyed("createRoadCrossing")) { return; }
        nativeCreateRoadCrossing(roadCrossingId);
    }

    @Override
    public void setRoadCrossingID(final String roadCrossingID) {
        if (isDestroyed("setRoadCrossingID")) { return; }
        nativeSetRoadCrossingID(roadCrossingID);
    }

    @Override
    public void destroyRoadCrossing() {
        if (isDestroyed("destroyRoadCrossing")) { return; }
        nativeDestroyRoadCrossing();
    }

    @Override
    public void clickToDeselectMarker(final boolean enabled) {
        if (isDestroyed("clickToDeselectMarker")) { return; }
        nativeClickToDeselectMarker(enabled);
    }

    /**
     * The flags and the four integers are forwarded in the same order to nativeFitAllElement.
     */
    @Override
    public void fitAllElement(final boolean enabled,
                              final boolean showAll,
                              final int i,
                              final int topRegion,
                              final int right,
                              final int bottom) {
        if (isDestroyed("fitAllElement")) { return; }
        nativeFitAllElement(enabled,
                showAll, i, topRegion, right, bottom);
    }

    /**
     * The two name lists and the flags go through unchanged. Lists are passed by reference.
     */
    @Override
    public void fitElement(final List<String> markerSet,
                           final List<String> polygonSet,
                           final boolean withOverlooking,
                           final boolean onlyInView,
                           final boolean settlePoint,
                           final int i,
                           final int leftRegion,
                           final int right,
                           final int bottom) {
        if (isDestroyed("fitElement")) { return; }
        nativeFitElement(markerSet, polygonSet,
                withOverlooking, onlyInView, settlePoint, i, leftRegion, right, bottom);
    }

    /**
     * Returns the Java copy cached by setMapSize, without asking native code. It is 0 until a
     * setMapSize call succeeds.
     */
    @Override
    public int getMapHeight() {
        return height;
    }

    @Override
    public int getMapWidth() {
        return width;
    }

    /**
     * Returns the raw pointer without checking it, so a destroyed engine still reports its old
     * value.
     */
    @Override
    public long getNativePtr() {
        return nativePtr;
    }

    /**
     * This is not guarded by the destroyed check. A null queue is allowed, and queueEvent then
     * drops its runnables.
     */
    @Override
    public void setEventQueue(final IEventQueue eventQueue) {
        this.eventQueue = eventQueue;
    }

    /**
     * Each native method below is called in this class only after a load or liveness check;
     * instance ones from guarded instance methods, static ones behind MTMapInitializer.isLoaded.
     */
    private native void nativeAddMarkerList(List<Long> idList);

    private native void nativeAnimateCamera(CameraUpdateMessage updateMsg, long ms, int easing, int updateType);

    public static native CameraPosition nativeCameraForLatLngBounds(float width, float height, LatLngBounds latLngBounds, int[] padding, double angle, float density);

    public static native boolean nativeCheckVersion(String version);

    private native void nativeClearAllOverlay();

    public static native boolean nativeClearOfflineDataDaysAgo(String base, long days, long limit);

    public static native long nativeClearOfflineFile(String base, boolean enabled);

    private native void nativeClearTileMemoryCache();

    private native void nativeClickToDeselectMarker(boolean enabled);

    private native void nativeCreateRoadCrossing(String roadCrossingId);

    private native void nativeDestroy();

    private native void nativeDestroyRoadCrossing();

    private native void nativeEmitDoubleTap(double x, double y, int i);

    private native void nativeEmitDrag(double x, double y, int i);

    private native void nativeEmitFingerCount(int count);

    private native void nativeEmitLongPress(double x, double y, int i);

    private native void nativeEmitPan(double dx, double dy, double vx, double vy, int fingerCount);

    private native void nativeEmitPinch(float dScale, double fingerLocation, PointD[] velocityEffects, int fingerCount);

    private native void nativeEmitPitch(double velocity, double damping, int fingerCount);

    private native void nativeEmitRotate(PointD[] fingerPositions, double rotation, double velocity, int fingerCount);

    private native void nativeEmitSingleFingerZoom(PointD leftBottom, PointD rightTop, int i);

    private native void nativeEmitSingleTap(double x, double y, int i);

    private native void nativeEmitTwoFingerTap(int i, PointD[] fingerPositions, int duration);

    private native void nativeFitAllElement(boolean enabled, boolean showAll, int i, int topRegion, int right, int bottom);

    private native void nativeFitElement(List<String> markerSet, List<String> polygonSet, boolean withOverlooking, boolean onlyInView, boolean settlePoint, int i, int leftRegion, int right, int bottom);

    public static native LatLng nativeFromProjectedMeters(PointD point);

    private native LatLng nativeFromScreenLocation(Point point);

    private native LatLng[] nativeFromScreenLocations(Point[] points, CameraPosition camera, float[] extents);

    public static native void nativeGetBaseStyleNames(List<String> ret);

    public static native String nativeGetBaseStyleUrl(String name);

    public static native void nativeGetBaseStyles(List<String> ret);

    private native CameraPosition nativeGetCameraPosition();

    private native void nativeGetColorStyles(List<String> colorStyles);

    private native String nativeGetLastError();

    private native int nativeGetLogoPosition();

    public static native String nativeGetMapApprovalNumber();

    private native LatLng nativeGetMapCenter();

    public static native String nativeGetMapEngineVersion();

    /**
     * Takes a list for the native side to use and returns a list, which getMapScreenMarkers passes
     * back directly.
     */
    private native List<MTMarker> nativeGetMapScreenMarkers(List<MTMarker> ret);

    private native String nativeGetMapStyle();

    private native int nativeGetMapType();

    private native float nativeGetMaxZoomLevel();

    private native float nativeGetMetersPerPixel();

    private native float nativeGetMinZoomLevel();

    private native int nativeGetRealRenderFps();

    private native int nativeGetRenderFuncSwitch();

    public static native String nativeGetRenderVersion();

    private native TrafficStyle nativeGetTrafficStyle();

    private native LatLngBounds nativeGetVisibleRegion();

    private native float nativeGetZoomLevel();

    private native int nativeGetZoomMode();

    public static native void nativeInitEngineLogger(String sdkVersion, String buildNumber, int versionCode);

    public static native boolean nativeInitMTArcMapping();

    public static native boolean nativeInitMTArrowMapping();

    public static native boolean nativeInitMTCircleMapping();

    public static native boolean nativeInitMTDynamicMapMapping();

    public static native boolean nativeInitMTGroundOverlayMapping();

    public static native boolean nativeInitMTHeatOverlayMapping();

    public static native boolean nativeInitMTIndoorOverlayMapping();

    public static native boolean nativeInitMTMarkerMapping();

    public static native boolean nativeInitMTPolygonMapping();

    public static native boolean nativeInitMTPolylineMapping();

    public static native boolean nativeInitMTTextMapping();

    public static native boolean nativeInitMTWeatherEffectMapping();

    public static native boolean nativeInitMainRunLoop();

    /**
     * Receives this Java object together with the options' native pointer.
     */
    private native void nativeInitialize(NativeEngine self, long localNativePtr);

    private native boolean nativeInterruptableRender();

    private native boolean nativeIs3dBuildingShowing();

    private native boolean nativeIsAllGesturesEnabled();

    private native boolean nativeIsBlockedRoadShowing();

    private native boolean nativeIsCompassEnabled();

    private native boolean nativeIsInertiaScaleEnabled();

    private native boolean nativeIsModalLayerEnabled();

    private native boolean nativeIsRotateGesturesEnabled();

    private native boolean nativeIsScaleByMapCenter();

    private native boolean nativeIsScaleEnabled();

    private native boolean nativeIsScrollGesturesEnabled();

    private native boolean nativeIsTiltGesturesEnabled();

    private native boolean nativeIsTrafficEnabled();

    private native boolean nativeIsZoomGesturesEnabled();

    private native void nativeLoad();

    private native void nativeLocationSourceChange(boolean locating);

    private native void nativeMoveCamera(CameraUpdateMessage updateMsg, int updateType);

    private native void nativeOnPause();

    private native void nativeOnRenderThreadStart();

    private native void nativeOnRenderThreadStop();

    private native void nativeOnResume();

    private native void nativeOnStart();

    private native void nativeOnStop();

    private native void nativeQueryScreenPOIs(List<PointD> params);

    private native void nativeRefreshContinuously(boolean enabled);

    public static native void nativeRegisterAllJNIStructs();

    public static native void nativeRegisterEngineRequestHandle();

    private native void nativeRequireUpdate();

    private native void nativeResetRenderFps();

    private native void nativeSetAOIQueryEnabled(boolean aoiClickable);

    private native void nativeSetAllGesturesEnabled(boolean enabled);

    private native void nativeSetCameraCenterProportion(double rx, double ry, boolean smooth);

    private native void nativeSetCameraEyeParams(String jsonEyeParams);

    public static native void nativeSetCarModeEnabled(boolean enabled);

    private native void nativeSetCompassEnabled(boolean enabled);

    private native void nativeSetCompassPosition(float ratioX, float ratioY, float layoutWidth, float layoutHeight, float marginRight);

    private native void nativeSetCustomSatelliteUri(String uri);

    public static native void nativeSetDebugTileState(boolean enable);

    public static native void nativeSetEnableMaxCacheSize(boolean enable);

    private native void nativeSetGestureScaleByMapCenter(boolean gestureScaleByMapCenter);

    private native void nativeSetGlobalRenderFps(int fps);

    public static native boolean nativeSetHostUrl(String hostUrl);

    private native void nativeSetInertiaScaleEnabled(boolean inertiaScaleEnabled);

    private native void nativeSetInfoWindowQueryEnabled(boolean infoWindowClickable);

    public static native void nativeSetLanguage(int language);

    private native void nativeSetLocationAccuracyBorderColor(int borderColor);

    private native void nativeSetLocationAccuracyBorderWidth(float borderWidth);

    private native void nativeSetLocationAccuracyFillColor(int fillColor);

    private native void nativeSetLocationAccuracyRadius(float radius);

    private native void nativeSetLocationAccuracyRadiusCeiling(float ceiling);

    private native void nativeSetLocationAccuracyVisible(boolean visible);

    private native void nativeSetLocationEnabled(boolean enabled);

    private native void nativeSetLocationIcon(BitmapDescriptor icon);

    private native void nativeSetLocationIconAnchor(float anchorX, float anchorY);

    private native void nativeSetLocationIconClickable(boolean enabled);

    private native void nativeSetLocationIconIgnorePlacement(boolean ignorePlacement);

    private native void nativeSetLocationLatLng(LatLng latLng);

    private native void nativeSetLocationType(int type);

    private native void nativeSetLocationVisible(boolean locationVisible);

    private native void nativeSetLocationZIndex(float locationZIndex);

    public static native void nativeSetLogLevel(int level);

    private native void nativeSetLogoPosition(int gravity, float marginLeft, float marginTop, float marginRight, float marginBottom);

    private native void nativeSetLogoVisible(boolean visible);

    private native void nativeSetMapAnchor(float anchorX, float anchorY, boolean b);

    private native void nativeSetMapAnimationEnabled(boolean enabled);

    /**
     * Declared with float parameters, so the int sizes from setMapSize are widened on the way in.
     */
    private native void nativeSetMapSize(float readOnlyWidth, float readOnlyHeight);

    private native void nativeSetMapStyle(String filePath, boolean notifyAll);

    private native void nativeSetMapStyleColor(String filePath, boolean notifyAll);

    private native void nativeSetMapType(int mapType);

    private native void nativeSetMapWatermark(boolean showWatermark, String color);

    private native void nativeSetMaxZoomLevel(float maxZoomLevel);

    private native void nativeSetMinZoomLevel(float minZoomLevel);

    private native void nativeSetModalLayerColor(int color);

    private native void nativeSetModalLayerEnabled(boolean enabled);

    public static native boolean nativeSetOfflineMaxCacheSize(String base, long maxCacheSize, boolean enabled);

    private native void nativeSetPOIQueryEnabled(boolean poiClickable);

    private native void nativeSetPadding(int left, int top, int right, int bottom);

    public static native void nativeSetPerformanceLogSwitch(int logType, boolean enable);

    private native void nativeSetPolygonQueryEnabled(boolean enable);

    private native void nativeSetPolylineQueryEnabled(boolean enable);

    private native void nativeSetPreloadParentTileLevel(int level);

    private native void nativeSetRenderFps(int fps);

    /**
     * The int is the fit mode value chosen in setRestrictBounds, either fitMode.value or
     * DEFAULT_FIT_MODE.
     */
    private native void nativeSetRestrictBounds(LatLngBounds southwest, int i, boolean restrictMove);

    private native void nativeSetRoadCrossingID(String roadCrossingID);

    private native void nativeSetRotateGesturesEnabled(boolean enable);

    private native void nativeSetScaleEnabled(boolean enabled);

    private native void nativeSetScalePosition(int gravity, float marginLeft, float marginTop, float marginRight, float marginBottom);

    private native void nativeSetScaleTextAlignment(int align);

    private native void nativeSetScrollGesturesEnabled(boolean enabled);

    private native void nativeSetSymbolScene(String sceneName);

    private native void nativeSetTileCacheRatio(String url, float ratio);

    private native void nativeSetTileCacheType(String url, int type);

    private native void nativeSetTiltGesturesEnabled(boolean enabled);

    private native void nativeSetTrafficEnabled(boolean trafficEnabled);

    private native void nativeSetTrafficStyle(TrafficStyle trafficStyle);

    private native void nativeSetUserHeading(float heading);

    private native void nativeSetUserLocationIconQueryEnabled(boolean enabled);

    private native void nativeSetWidgetStyleMode(int mode);

    private native void nativeSetZoomGesturesEnabled(boolean enable);

    private native void nativeSetZoomMode(int mode);

    private native void nativeSetupRenderInvoker();

    private native void nativeShow3dBuilding(boolean show);

    private native void nativeShowBlockedRoad(boolean show);

    private native void nativeShowTrafficLight(boolean enabled);

    private native void nativeStartRender();

    private native void nativeStopAnimation();

    private native void nativeStopRender();

    private native void nativeTakeSnapshot(int snapshotType, int x, int y, int snapWidth, int snapHeight);

    public static native PointD nativeToProjectedMeters(LatLng latLng);

    private native Point nativeToScreenLocation(LatLng latLng);

    private native Point[] nativeToScreenLocations(LatLng[] latLngs, CameraPosition camera, float[] extents);

    private native void nativeUnload();

    private native void nativeUpdate();

    public static native void nativeUpdateUploadLevelControl(int uploadLevel);

    /**
     * Cached map size. It is written only by setMapSize and read by the full-screen snapshot and
     * the size getters.
     */
    public int width;
    public int height;

    /**
     * Written by the public takeSnapshot overloads and read on the main thread in
     * onSnapshotAvailable. Each field holds at most one listener.
     */
    public MTMap.OnMapScreenShotListener fullScreenSnapshotListener;
    public MTMap.OnMapScreenShotListener specificRegionSnapshotListener;
    /**
     * Set by setEventQueue and read by queueEvent. It stays null until a queue is given.
     */
    public IEventQueue eventQueue;

}
