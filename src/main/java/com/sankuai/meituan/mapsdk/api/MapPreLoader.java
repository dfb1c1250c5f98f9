/*
 * Preloads a map by driving a RenderEngine for a few seconds. Each constructor builds the SDK and
 * engine through initRenderEngine and applies a style. It then creates RenderHandler on the
 * calling thread's Looper and sends message 0, which renders and reschedules itself every 50 ms.
 * Preloading ends when the engine reports status 2 to this observer, or when a message arrives
 * more than 5 seconds after the handler was created. Either way the handler destroys the engine
 * and drops its own reference.
 */
package com.sankuai.meituan.mapsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.mtmap.rendersdk.MapObserver;
import com.sankuai.meituan.mapsdk.core.Transform;
import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.core.render.RenderEngine;
import com.sankuai.meituan.mapsdk.core.utils.ZoomUtil;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.Utils;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

public class MapPreLoader implements MapObserver {
    public RenderEngine renderEngine;
    public RenderHandler renderHandler;

    /**
     * 按样式地址预加载地图
     *
     * @param context     上下文
     * @param width       宽
     * @param height      高
     * @param appName     初始化地图 SDK 所用的参数
     * @param accessKey   样式地址
     * @param cameraPos   相机位置
     * @param zoomMode    zoom模式
     * @param platform    平台
     */
    public MapPreLoader(@NonNull Context context, int width, int height, String appName, String accessKey,
                          CameraUpdate cameraPos, ZoomMode zoomMode, Platform platform) {
        initRenderEngine(context, width, height, appName, cameraPos, zoomMode, platform);
        // accessKey must not be null, since its bytes are hashed here before the isEmpty check
        // below; the hash is the ID the style URL is registered and applied under.
        final String styleID = Utils.hash(accessKey.getBytes());
        renderEngine.addStyleUrl(styleID, accessKey);
        renderEngine.applyMapStyle(styleID, false);
        renderHandler = new RenderHandler(renderEngine);
        renderHandler.sendEmptyMessage(0);
        // An empty key still registers and applies a style but skips the immediate update.
        if (!TextUtils.isEmpty(accessKey)) {
            renderEngine.update();
        }
    }

    /**
     * 按内置样式预加载地图
     *
     * @param context     上下文
     * @param width       宽
     * @param height      高
     * @param accessToken 初始化地图 SDK 所用的参数
     * @param lightstyle  选择加载样式，3：Dark，2：Satellite，其他：Light
     * @param cameraPos   相机位置
     * @param zoomMode    zoom模式
     * @param platform    平台
     */
    public MapPreLoader(@NonNull Context context, int width, int height, String accessToken, int lightstyle,
                          CameraUpdate cameraPos, ZoomMode zoomMode, Platform platform) {
        initRenderEngine(context, width, height, accessToken, cameraPos, zoomMode, platform);
        String styleName;
        // For example 3 picks Dark, 2 picks Satellite, and 0, 1 or any other value falls back to
        // Light.
        if (lightstyle == 3) {
            styleName = "Dark";
        } else if (lightstyle == 2) {
            styleName = "Satellite";
        } else {
            styleName = "Light";
        }
        renderEngine.applyMapStyle(styleName, false);
        renderHandler = new RenderHandler(renderEngine);
        renderHandler.sendEmptyMessage(0);
        renderEngine.update();
    }

    public final void initRenderEngine(@NonNull Context context, int width, int height, String appName,
                                  CameraUpdate cameraPos, ZoomMode zoomMode, Platform platform) {
        // The SDK is initialized before the engine is built, and the engine must exist before the
        // camera position is converted through it.
        MapInitializer.initMapSDK(context, appName);
        ZoomUtil zoomUtil = new ZoomUtil();
        zoomUtil.mode = zoomMode;
        renderEngine = new RenderEngine(context,
                appName,
                platform,
                "",
                this,
                zoomUtil,
                false,
                null,
                null,
                "",
                false,
                0L,
                0,
                CoordinateType.DEFAULT,
                true);
        //绑定事件监听者
        renderEngine.enableEventListener();

        // Negative sizes are clamped, so a width of -1 becomes 0; the report below still receives
        // the raw values.
        renderEngine.setMapSize(Math.max(0, width), Math.max(0, height));
        renderEngine.setCameraPosition(Transform.toCameraPosition(renderEngine, cameraPos), null, 0);

        MapReport.reportMapInit(context,
                3,
                3,
                platform,
                appName,
                -1,
                null,
                width,
                height, 1);

        // The hash code serves as the engine ID, so this line can be matched with the preload end
        // lines in RenderHandler.
        LogUtil.logInfo("[MapPreLoader] renderEngineId=" + renderEngine.hashCode() + ", preload begin");
    }

    @Override
    public final void onUpdate(boolean updated) {

    }

    @Override
    public final void onMapChange(int type, String param, int res) {

    }

    @Override
    public final void onMapChange(int status) {
        // 状态 2：暂停渲染并结束预加载
        if (status == 2) {
            renderEngine.setPause(true);
            // Message 1 is due now, ahead of the render message queued for later; once it nulls
            // the engine, that render message returns early and the 50 ms loop stops.
            renderHandler.sendEmptyMessage(1);
        }
    }

    public static class RenderHandler extends Handler {
        public IRenderEngine engine;
        /**
         * Measured from handler creation, which the constructors do only after the engine is set
         * up and styled.
         */
        public long startTime;

        public RenderHandler(IRenderEngine renderEngine) {
            this.engine = renderEngine;
            startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A null engine means preloading has ended; returning without rescheduling stops the
            // loop.
            if (engine == null) {
                return;
            }
            // Checked before the message type, so any message more than 5,000 ms after startTime
            // ends preloading; at exactly 5,000 ms the comparison is false and rendering
            // continues.
            if (SystemClock.elapsedRealtime() - startTime > 5_000) {
                LogUtil.logInfo("[MapPreLoader] renderEngineId=" + engine.hashCode() + ", preload end");
                engine.destroy();
                engine = null;
                return;
            }
            switch (msg.what) {
                case 0:
                    engine.requireUpdate();
                    engine.render();
                    // Rescheduling every 50 ms allows roughly 100 render passes before the 5
                    // second cutoff.
                    sendEmptyMessageDelayed(0, 50);
                    break;
                case 1:
                    LogUtil.logInfo("[MapPreLoader] renderEngineId=" + engine.hashCode() + ", preload end");
                    engine.destroy();
                    engine = null;
                    break;
            }
        }
    }

}
