/*
 * Preloads a map engine from a JSON request and briefly caches a configured MsiMapView. preload
 * checks camera size, center and mapKey, returning -1 if any is missing or invalid, then builds
 * the camera update and zoom mode and starts a preloader by reflection. It picks MTMapPreloader
 * when the map engine is enabled and MapConfig gives supplier 23 for mapKey, otherwise
 * MapPreLoader by class name. An actiontype of 1 stops there and returns 1. Otherwise a view is
 * stored in mapViews under mapKey&biz, a one-shot timer removes it after timeOut milliseconds, and
 * the method returns 0.
 */
package com.meituan.msi.lib.map.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.utils.MapUtil;
import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mapsdk.mapcore.MTMapServiceCenter;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.Reflection;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.mt.MTMapPreloader;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MapPreloadManager {
    /**
     * preload writes entries on the caller's thread, and each timer removes them from its own
     * executor thread.
     */
    public ConcurrentHashMap<String, MsiMapView> mapViews = new ConcurrentHashMap<>();

    public static MapPreloadManager instance;

    public static synchronized MapPreloadManager getInstance() {
        if (instance == null) {
            instance = new MapPreloadManager();
        }
        return instance;
    }

    /**
     * For example, mapKey "k1" with biz "" gives "k1&". preload uses "" when biz is absent.
     */
    public static String joinKey(String mapKey, String biz) {
        return mapKey + "&" + biz;
    }


    /**
     * 预加载引擎
     */
    public final int preload(Context context, JsonObject obj) {

        // Every -1 return happens before MTMapServiceCenter or any preloader is touched, so
        // rejected input has no side effects.
        if (!obj.has("camera") || !obj.get("camera").isJsonObject()) return -1;
        final JsonObject camera = obj.get("camera").getAsJsonObject();

        if (!camera.has("size") || !camera.get("size").isJsonObject()) return -1;
        final JsonObject size = camera.get("size").getAsJsonObject();

        if (!size.has("width") || !size.has("height")) return -1;
        // Values present but not numeric make Gson throw, which escapes preload instead of
        // returning -1.
        final int width = size.get("width").getAsInt();
        final int height = size.get("height").getAsInt();

        if (!obj.has("mapKey")) return -1;
        String mapKey = obj.get("mapKey").getAsString();

        // Used only when mapStyle is absent; an explicit value passes through unchecked.
        String mapStyle = obj.has("mapStyle") ? obj.get("mapStyle").getAsString()
                : "sankuai://tile/style?id=basemap1.json";

        if (!camera.has("center") || !camera.get("center").isJsonObject()) return -1;
        final JsonObject center = camera.get("center").getAsJsonObject();
        if (!center.has("lng") || !center.has("lat")) return -1;
        final double lat = center.get("lat").getAsDouble();
        final double lng = center.get("lng").getAsDouble();
        if (!MapUtil.isValidLatLng(lat, lng)) return -1;

        // The zoom level defaults to 16 when absent.
        final float zoomLevel = camera.has("zoomLevel") ? camera.get("zoomLevel").getAsFloat() : 16.0F;
        CameraPosition position = new CameraPosition(new LatLng(lat, lng), zoomLevel);
        CameraUpdate update = CameraUpdateFactory.a(position);

        // "gaode" maps to AMAP and "tencent" maps to TENCENT. Any other text, such as "xyz", keeps
        // MEITUAN, but zoomModeString keeps the raw text and passes it to the view.
        ZoomMode zoomMode = ZoomMode.MEITUAN;
        String zoomModeString = "meituan";
        if (obj.has("zoomMode")) {
            zoomModeString = obj.get("zoomMode").getAsString();
            switch (zoomModeString) {
                case "gaode":
                    zoomMode = ZoomMode.AMAP;
                    break;
                case "tencent":
                    zoomMode = ZoomMode.TENCENT;
                    break;
                case "meituan":
                default:
                    break;
            }
        }

        Platform platform = Platform.MSI;

        MTMapServiceCenter.a(context);
        int mapSdkType = MapConfig.getMapSupplier(mapKey, 3);
        if (!MapConfig.isDisableMapEngine() && mapSdkType == 23) {
            // 通过反射创建地图预加载器
            Class<?>[] parameterTypes = {Context.class, int.class, int.class, String.class, String.class,
                    CameraUpdate.class, ZoomMode.class, Platform.class};
            Object[] args = {context, width, height, mapKey, mapStyle, update, zoomMode, platform};
            try {
                // getDeclaredConstructor plus setAccessible lets a non-public constructor be
                // called. The instance is not kept, and a failure is only logged, so preload
                // continues.
                Constructor<MTMapPreloader> constructor = MTMapPreloader.class.getDeclaredConstructor(parameterTypes);
                constructor.setAccessible(true);
                constructor.newInstance(args);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logError("failed to create an instance of `com.sankuai.meituan.mapsdk.mt.MTMapPreloader\n"
                        + Log.getStackTraceString(e));
            }
        } else {
            try {
                Class<?>[] parameterTypes = {Context.class, int.class, int.class, String.class, String.class,
                        CameraUpdate.class, ZoomMode.class, Platform.class};
                // The class is loaded by name. Any exception is printed and swallowed, so preload
                // continues.
                Reflection.newInstance("com.sankuai.meituan.mapsdk.api.MapPreLoader", parameterTypes, context, width,
                        height, mapKey, mapStyle, update, zoomMode, platform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With actiontype 1, only the engine preload runs, and no view is created or cached.
        int actionType = obj.has("actiontype") ? obj.get("actiontype").getAsInt() : 0;
        if (actionType == 1) {
            return 1;
        }

        String biz = obj.has("biz") ? obj.get("biz").getAsString() : "";
        final String key = joinKey(mapKey, biz);

        // Defaults to 1000 ms, which is how long the view stays retrievable.
        long timeOutMS = obj.has("timeOut") ? obj.get("timeOut").getAsLong() : 1000L;

        String sceneToken = "";
        // Read only when _mt is an object that contains sceneToken; otherwise the token stays
        // empty.
        if (obj.has("_mt") && obj.get("_mt").isJsonObject()
                && obj.get("_mt").getAsJsonObject().has("sceneToken")) {
            sceneToken = obj.get("_mt").getAsJsonObject().get("sceneToken").getAsString();
        }

        String mReuseEngineTag = "";
        if (obj.has("reuseEngineTag")) {
            mReuseEngineTag = obj.get("reuseEngineTag").getAsString();
        }

        boolean mUseOverseasMap = obj.has("useOverseasMap") ? obj.get("useOverseasMap").getAsBoolean() : false;

        // A true engineMode selects REUSE; false or absent selects DEFAULT.
        EngineMode mEngineMode = obj.has("engineMode") && obj.get("engineMode").getAsBoolean() ? EngineMode.REUSE : EngineMode.DEFAULT;

        boolean isEmbed = obj.has("isEmbed") ? obj.get("isEmbed").getAsBoolean() : false;

        MapViewOptions.ReuseOptions reuseOptions = MapUtil.parseReuseOptions(obj);

        // A malformed coordinateType is swallowed and leaves 0.
        int coordinateType = 0;
        try {
            if (obj.has("coordinateType")) {
                coordinateType = obj.get("coordinateType").getAsInt();
            }
        } catch (RuntimeException ignored) {
            ignored.printStackTrace();
        }

        MsiMapView mapView = new MsiMapView(context);
        mapView.setEngineMode(mEngineMode);
        mapView.setOversea(mUseOverseasMap);
        mapView.setReuseEngineTag(mReuseEngineTag);
        mapView.setToken(sceneToken);
        // These two settings are fixed literals, whatever the input.
        mapView.switchTx(false);
        mapView.setMapType("meituan");
        mapView.setZoomMode(zoomModeString);
        mapView.setCoordinateType(coordinateType);
        mapView.setMapkey(mapKey);
        mapView.setBiz(biz);
        mapView.setPosition(position);
        mapView.setReuseOptions(reuseOptions);
        mapView.onCreateView(isEmbed);

        // This replaces any view already stored under the key. Each call's timer removes the key
        // only while it still holds that call's view.
        mapViews.put(key, mapView);
        final ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("preloadMapTimeOut");
        executor.schedule(new Runnable() {
            @Override
            public final void run() {
                // Two-argument remove deletes only this call's view. For example, with preloads
                // for one key at 0 ms and 500 ms and a 1000 ms timeout, the first timer finds the
                // newer view and leaves it, and the second timer removes it at 1500 ms.
                mapViews.remove(key, mapView);
                // Each call owns its executor, and shutting it down here ends that executor's
                // thread once the task finishes.
                executor.shutdown();
            }
        }, timeOutMS, TimeUnit.MILLISECONDS);

        // Results: -1 means invalid input, 1 means engine preload only, and 0 means a view was
        // cached under the key.
        return 0;
    }
}
