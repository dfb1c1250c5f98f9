/*
 * Warms up a native map engine off screen. Either constructor at once builds a preload-mode
 * engine, sizes it, positions the camera, applies a style or map type and schedules a five-second
 * timeout. The engine is destroyed through release, called either by the native preload-end
 * callback via NativeMapObserver or by the timeout task.
 */
package com.sankuai.meituan.mapsdk.mt;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.Platform;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngineOptions;
import com.sankuai.meituan.mapsdk.mt.engine.NativeMapObserver;
import com.sankuai.meituan.mapsdk.mt.util.NativeUtils;

public class MTMapPreloader implements NativeMapObserver.OnPreloadListener {

    /**
     * Built as a field initializer, so it exists before the constructor posts it; it reads engine
     * only when it runs, after startPreload has set it.
     */
    public final Runnable timeoutTask =
        new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo("[MTMapPreloader] nativeEngineId=" + engine.hashCode() + ", timeout, destroy nativeEngine");
                release(false);
            }
        };

    public NativeMapObserver mapObserver;
    public NativeEngine engine;

    /**
     * Map-type overload; the int is boxed to Integer and applied through setMapType.
     */
    public MTMapPreloader(
            Context context,
            int width,
            int height,
            String uniqueMapPageTag,
            int mapType,
            CameraUpdate cameraUpdate,
            ZoomMode zoomMode,
            Platform platform) {
        startPreload(context, width, height, uniqueMapPageTag, mapType, cameraUpdate, zoomMode, platform);
    }

    /**
     * Style-name overload; the string is applied through setMapStyle.
     */
    public MTMapPreloader(
            Context context,
            int width,
            int height,
            String uniqueMapPageTag,
            String mapStyle,
            CameraUpdate cameraUpdate,
            ZoomMode zoomMode,
            Platform platform) {
        startPreload(context, width, height, uniqueMapPageTag, mapStyle, cameraUpdate, zoomMode, platform);
    }

    public final void startPreload(
            Context context,
            int width,
            int height,
            String uniqueMapPageTag,
            Object mapStyle,
            CameraUpdate cameraUpdate,
            ZoomMode zoomMode,
            Platform platform) {
        MTMapInitializer.initMapSDK(uniqueMapPageTag);
        NativeEngineOptions nativeEngineOptions = new NativeEngineOptions(context, uniqueMapPageTag, platform, null)
                .preload(true)
                .zoomMode(zoomMode)
                .tileBackgroundColor(Color.TRANSPARENT);

        NativeEngine engine = new NativeEngine(nativeEngineOptions);
        long nativeEngineId = engine.getNativePtr();
        // This object registers as preload listener only here, so with an invalid native pointer
        // no observer exists and the timeout task is what triggers release.
        if (NativeUtils.isValidPointer(nativeEngineId)) {
            mapObserver = new NativeMapObserver(nativeEngineId);
            mapObserver.setOnPreloadListener(this);
        }

        // Negative sizes are clamped; for example, a width of -1 becomes 0.
        engine.setMapSize(Math.max(0, width), Math.max(0, height));
        if (cameraUpdate != null) {
            engine.moveCamera(cameraUpdate);
        }

        // Assigned before styling and before the timeout is posted, so the log lines and a later
        // release find the engine set.
        this.engine = engine;
        // Any other style object, null included, triggers neither call.
        if (mapStyle instanceof String) {
            engine.setMapStyle((String) mapStyle, false);
        } else if (mapStyle instanceof Integer) {
            engine.setMapType((int) mapStyle);
        }

        LogUtil.logInfo("[MTMapPreloader] nativeEngineId=" + this.engine.hashCode() + ", preload begin");
        // 预加载超时后销毁引擎
        ThreadUtil.runOnMainThreadDelayed(timeoutTask, 5000L);
        MapReport.reportMapInit(context, 23, 23, platform, uniqueMapPageTag, -1, null, width, height, 1);
    }

    @Override
    public final void preLoadEnd(boolean result) {
        LogUtil.logInfo("[MTMapPreloader] nativeEngineId=" + engine.hashCode() + ", receive onPreloadEnd: result=" + result);
        // Passing true also cancels the pending timeout, so the timeout task does not destroy the
        // engine again.
        release(true);
    }

    public final void release(boolean removeTimeoutTask) {
        if (mapObserver != null) {
            mapObserver.destroy();
        }

        engine.destroy();
        // The timeout path passes false because its own task has already run.
        if (removeTimeoutTask) {
            Handler handler = ThreadUtil.mainHandler;
            // When mainHandler is null, no removal is attempted.
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
            }
        }
    }
}
