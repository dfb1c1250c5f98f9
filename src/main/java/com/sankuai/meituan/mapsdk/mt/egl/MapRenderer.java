/*
 * Bridges GLThread's renderer callbacks to the native engine held by MTMapController. Surface
 * creation and renderer destruction start and stop the engine's render thread, and each frame runs
 * interruptableRender. Frames are skipped while the controller is destroyed or MTMapInitializer is
 * not loaded. Each frame's render time is measured with SystemClock.elapsedRealtime and passed to
 * an optional first-frame record and cost listener. A frame counter drives the optional fps
 * callback.
 */
package com.sankuai.meituan.mapsdk.mt.egl;

import android.os.SystemClock;

import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.OnDrawFrameCostListener;
import com.sankuai.meituan.mapsdk.mt.MTMapController;
import com.sankuai.meituan.mapsdk.mt.MTMapInitializer;
import com.sankuai.meituan.mapsdk.mt.model.FirstFrameTimeRecord;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer
        implements
        GLThread.Renderer {

    /**
     * Final, and every callback reaches the engine through its nativeEngine field.
     */
    public final MTMapController mapController;

    public GLThread.Renderer.FpsChangeCallback fpsCallback;

    public MapRenderer(MTMapController mapController) {
        this.mapController = mapController;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mapController.nativeEngine.onRenderThreadStart();
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public final void destroy() {
        mapController.nativeEngine.onRenderThreadStop();
    }

    @Override
    public final void setFpsCallback(GLThread.Renderer.FpsChangeCallback callback) {
        fpsCallback = callback;
    }

    /**
     * Start of the current fps window in elapsedRealtime milliseconds. A value of 0 means no
     * window is open, and the next drawn frame opens one.
     */
    public long lastFpsTimeMs = 0;
    public int frameCount = 0;

    public OnDrawFrameCostListener drawFrameCostListener;

    /**
     * 每帧绘制时都会执行onDrawFrame，所有绘制操作都在这个地方执行
     * <p>
     * return:是否需要更新下次绘制
     */
    @Override
    public final boolean onDrawFrame(GL10 gl, FirstFrameTimeRecord timeRecord) {
        // Returning false here skips both rendering and frame counting, and asks for no further
        // draw.
        if (mapController.isDestroyed("MapRenderer.onDrawFrame") || !MTMapInitializer.isLoaded()) {
            return false;
        }
        long startTimeInDraw = SystemClock.elapsedRealtime();
        boolean update = mapController.nativeEngine.interruptableRender();
        long endTimeInDraw = SystemClock.elapsedRealtime();
        // Example: a start of 1000 and an end of 1016 give a cost of 16 ms, which is cast to int
        // for the first-frame record.
        long drawCost = endTimeInDraw - startTimeInDraw;
        if (timeRecord != null) {
            timeRecord.mapRenderCost.add((int) drawCost);
        }
        if (drawFrameCostListener != null) {
            drawFrameCostListener.onDrawFrameCost(drawCost);
        }
        // real fps
        frameCount++;
        if (lastFpsTimeMs == 0) {
            lastFpsTimeMs = startTimeInDraw;
        }
        // Example: the window opens at 5000, and the first frame ending after 6000 reports every
        // frame counted since then, including itself. Both fields then reset, so the next frame
        // opens a new window. With no callback set, the count keeps growing and the window never
        // closes.
        if (fpsCallback != null && endTimeInDraw - lastFpsTimeMs > 1000) {
            fpsCallback.onFpsChange(frameCount);
            frameCount = 0;
            lastFpsTimeMs = 0;
        }
        return update;
    }

    @Override
    public final void setupRenderInvoker() {
        if (mapController.isDestroyed("MapRenderer.setupRenderInvoker") || !MTMapInitializer.isLoaded()) {
            return;
        }
        // When the first-render option is off for this controller's render switch, the engine gets
        // nothing here and is started only from onSurfaceCreated.
        if (!MapConfig.isFirstRenderBlockOptEnabled(mapController.getRenderFunSwitch())) {
            return;
        }
        LogUtil.logInfo("[MapRenderer] (新自研) setupRenderInvoker");
        // The render thread is started before the invoker is set up, and both calls go to the same
        // engine.
        mapController.nativeEngine.onRenderThreadStart();
        mapController.nativeEngine.setupRenderInvoker();
    }
}
