/*
 * Runs a dedicated render thread that owns one EGL display and context, plus a set of EGL window
 * surfaces keyed by native surface objects, and drives MapRender frame by frame. Other threads
 * talk to it only through fields and the event queue, which are guarded by the monitor of
 * `manager`: they set flags or queue runnables, then call notifyAll. guardedRun waits on that same
 * monitor, applies the pending state changes, then releases the lock to run one event or to create
 * surfaces, render, swap and handle the swap result. Each native surface moves from
 * nextSurfacesToCreate to surfacesToCreate and then into surfaceMap; surfacesToDestroy is drained
 * while the lock is held. onPause, onResume and requestExitAndWait block their caller until the
 * render thread acknowledges through paused, renderComplete or exited.
 */
package com.sankuai.meituan.mapsdk.core.render.egl;

import android.opengl.GLSurfaceView;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.MapViewImpl;
import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.MTMapServiceCenter;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * execute EGL, render the map
 */
public class GLThread extends Thread {
    /**
     * Its monitor is the single lock for every cross-thread flag and for eventQueue; callers and
     * the render loop wait and notify on it.
     */
    public final GLThreadManager manager = new GLThreadManager();
    public final MapRender mapRender;
    /**
     * Fixed at construction from MapConfig for this map key; the constructor logs it.
     */
    public final boolean anrFixEnabled;

    /**
     * Set only by markThreadExited once run is ending; the waits in onPause, onResume and
     * requestExitAndWait all stop when it is true.
     */
    public boolean exited;
    /**
     * requestPaused is what callers ask for, and paused is the loop's acknowledgement, copied from
     * requestPaused inside the locked section.
     */
    public boolean requestPaused;
    public boolean paused;
    /**
     * True from a successful startEgl until stopEglContextLocked; while false, the next ready pass
     * starts EGL again.
     */
    public boolean haveEglContext;

    public EglHelper eglHelper;

    /**
     * Checked first in every locked pass, so it takes priority over queued events and drawing.
     */
    public boolean shouldExit;
    /**
     * When set, the loop moves it into a local, and the next successful swap posts message 10
     * instead of the first-frame report.
     */
    public boolean reuseMapFirstRenderNotification;
    /**
     * Both dimensions must be above 0 for readyToDraw2; they are copied into the loop's w and h
     * only when sizeChanged is consumed.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * The loop clears it each time it leaves the wait to draw. onResume sets it again, as do
     * infinity rendering after each frame and a failed makeCurrentSurface.
     */
    public boolean needsRender = true;
    /**
     * Starts true, so the first ready pass snapshots the size, asks for a render notification and
     * calls onSizeChanged.
     */
    public boolean sizeChanged = true;
    public boolean renderComplete;

    /**
     * When set, the next locked pass creates a new FirstFrameTimeRecord, passes recordPending to
     * it and clears both flags.
     */
    public boolean needNewRecord;
    public boolean recordPending;
    public int defaultRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    /**
     * GLSurfaceView.RENDERMODE_CONTINUOUSLY lets readyToDraw2 pass without needsRender as long as
     * a surface exists or is queued.
     */
    public int renderMode = defaultRenderMode;
    public boolean wantRenderNotification = false;
    public boolean infinityRender = false;
    /**
     * Handed to the loop under the lock. It runs after the next rendered frame, or right away if
     * drawing is not possible.
     */
    public Runnable finishDrawingRunnable = null;
    /**
     * FIFO queue guarded by manager. The loop removes one runnable per outer pass and runs it
     * outside the lock.
     */
    public ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();

    // First frame control
    public FirstFrameTimeRecord firstFrameRecord;

    /**
     * Incremented by each constructor and decremented by each requestExitAndWait; the value
     * appears in lifecycle logs.
     */
    public static final AtomicInteger glThreadCount = new AtomicInteger(0);
    /**
     * 线程标号 利于跟踪线程
     */
    public static int threadCounter = 0;

    public GLThread(MapImpl mapImpl) {
        super("mtmap_gl#" + (threadCounter++));
        anrFixEnabled = MapConfig.isSurfaceDestroyAnrFix(mapImpl.mapKey);
        this.eglHelper = new EglHelper();
        // The renderer's queueEvent is overridden so runnables posted through MapRender land in
        // this thread's eventQueue and wake guardedRun. A null runnable is reported as an error
        // event and is not queued.
        this.mapRender = new MapRender(mapImpl) {
            @Override
            public final void queueEvent(Runnable r) {
                GLThread thread = GLThread.this;
                if (r == null) {
                    ReportManager.reportMapEventSimple(
                            5, thread.mapRender.mapImpl.mapView.getContext(), 3, thread.mapRender.mapImpl.mapKey,
                            "queueEvent", 3102, "MapRender#queueEvent: Runnable must not be null");
                } else {
                    // Adding and notifying under manager makes sure a loop blocked in manager.wait
                    // sees the event on its next check.
                    synchronized (thread.manager) {
                        thread.eventQueue.add(r);
                        thread.manager.notifyAll();
                    }
                }
            }
        };
        logDebug("[Lifecycle] GLThread create, glThreadCount=" + glThreadCount.addAndGet(1) + ", surfaceDestroyAnrFixOn=" + anrFixEnabled);
    }

    /**
     * Formats an object as the hex form of its hashCode for log lines, for example a hashCode of
     * 255 gives "ff". Null gives "null".
     */
    public static String formatHash(Object obj) {
        return obj == null ? "null" : Integer.toHexString(obj.hashCode());
    }

    public final void logDebug(String content) {
        LogUtil.logInfo("[GLThread](" + getName() + "), content=" + content);
    }

    public final void logError(String content) {
        LogUtil.logError("[GLThread](" + getName() + "), content=" + content);
    }

    /**
     * Builds "{" plus each element's formatHash followed by a comma, then "}". Two elements give
     * "{a1,b2,}", an empty set gives "{}", and null gives "null".
     */
    public static String formatSet(Set<Object> objectSet) {
        if (objectSet == null) {
            return "null";
        }

        StringBuilder curSet = new StringBuilder("{");
        for(Object obj: objectSet) {
            curSet.append(formatHash(obj)).append(",");
        }
        curSet.append("}");
        return curSet.toString();
    }

    /**
     * 请求暂停，并等待 GL 线程进入暂停状态或退出
     */
    public final void onPause() {
        // Blocks the caller until the render loop has copied requestPaused into paused, or the
        // thread has exited. An interrupted wait sets the interrupt flag again and rechecks the
        // condition.
        logDebug("[Lifecycle] onPause");
        synchronized (manager) {
            long oldTime = System.currentTimeMillis();
            requestPaused = true;
            // Marks the next FirstFrameTimeRecord as created with recordPending true.
            recordPending = true;
            manager.notifyAll();
            logDebug("[Lifecycle] onPause, set mRequestPaused=true, and notifyAll");
            while (!exited && !paused) {
                try {
                    logDebug("[Lifecycle] onPause waiting");
                    manager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logDebug("[Lifecycle] onPause, waiting exception=" + ex.getMessage());
                }
            }
            logDebug("[Lifecycle] onPause finished, timeCost=" + (System.currentTimeMillis() - oldTime));
        }
    }

    /**
     * 请求恢复渲染，并等待 GL 线程恢复或完成渲染
     */
    public final void onResume() {
        // Clears the pause and forces one render. The caller is released when the loop unpauses
        // (it notifies as soon as paused flips), when a notified frame completes, or when the
        // thread exits.
        logDebug("[Lifecycle] onResume");
        synchronized (manager) {
            long oldTime = System.currentTimeMillis();
            requestPaused = false;
            needsRender = true;
            // Reset so the wait below cannot end on a renderComplete left over from an earlier
            // resume.
            renderComplete = false;
            MapImpl mapImpl = mapRender.mapImpl;
            if (mapImpl != null) {
                MapViewImpl mapView = mapImpl.mapView;
                // A render notification is requested only when renderType is 0 and the map has
                // renderNotificationEnabled. Otherwise onResume returns once paused becomes false.
                if (mapView != null && mapView.getRenderType() == 0 && mapRender.mapImpl.renderNotificationEnabled) {
                    wantRenderNotification = true;
                }
            }
            manager.notifyAll();
            logDebug("[Lifecycle] onResume set mRequestPaused=false, mRequestRender=true, mRenderComplete=false, mWantRenderNotification=" + wantRenderNotification + ", and notifyAll");
            while ((!exited && paused) && !renderComplete) {
                try {
                    logDebug("[Lifecycle] onResume waiting");
                    manager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logDebug("[Lifecycle] onResume, waiting exception=" + ex.getMessage());
                }
            }
            logDebug("[Lifecycle] onResume finished, timeCost=" + (System.currentTimeMillis() - oldTime));
        }
    }

    /**
     * Mode 0 equals GLSurfaceView.RENDERMODE_WHEN_DIRTY, so readyToDraw2 afterwards needs
     * needsRender or infinityRender. The notify makes a waiting loop check the new mode.
     */
    public final void setRenderModeOff() {
        synchronized (manager) {
            this.renderMode = 0;
            manager.notifyAll();
            logDebug("[GLThread] set renderMode=0, and notifyAll");
        }
    }

    /**
     * 设置 view 进行无限制的渲染
     *
     * @param infinityRender
     */
    public final void setInfinityRender(boolean infinityRender) {
        // While true, readyToDraw2 passes without needsRender, and guardedRun sets needsRender
        // again after each rendered frame.
        synchronized (manager) {
            if (infinityRender) {
                LogUtil.logInfo("[mapsdk_sjw]: start infinity render");
            } else {
                LogUtil.logInfo("[mapsdk_sjw]: stop infinity render");
            }
            this.infinityRender = infinityRender;
            manager.notifyAll();
        }
    }

    /**
     * 上报渲染统计后请求 GL 线程退出，并等待其结束
     */
    public final void requestExitAndWait() {
        // Reports render statistics, resets them and stops the renderer. It then sets shouldExit
        // and blocks until run has marked the thread exited.
        long oldTime = System.currentTimeMillis();
        logDebug("[Lifecycle] requestExitAndWait, glThreadCount=" + glThreadCount.decrementAndGet());
        mapRender.frameListener = null;

        // The renderCount guard keeps the ratio below finite. For example, stuckCount 3 and
        // renderCount 24 give 0.125, which is above the threshold, so status is "1"; 1 of 24 gives
        // about 0.042, so status is "0".
        if (mapRender.renderCount > 0) {
            HashMap<String, String> params = new HashMap<>();
            Platform platform = mapRender.mapImpl.getPlatform();
            params.put("mapKey", mapRender.mapImpl.mapKey);
            params.put("techType", MapReport.getTechType(platform));
            params.put("mapVender", String.valueOf(3));
            double stuckRatio = 1.0 * mapRender.stuckCount / mapRender.renderCount;
            params.put("status", stuckRatio > 0.08333333333333333 ? "1" : "0");
            HashMap<String, Float> metrics = new HashMap<>();
            metrics.put("MTMapRenderFPSStatus", (float) stuckRatio);
            MapReport.reportMetrics(params, metrics);
            MapImpl mapImpl = mapRender.mapImpl;
            String mapKey = mapImpl == null ? "" : mapImpl.mapKey;
            String detail = String.format(Locale.getDefault(), "stuck_count:%s,render_count:%s", mapRender.stuckCount, mapRender.renderCount);
            ReportManager.reportMapEvent(
                    4, MTMapServiceCenter.appContext, 3, mapKey, "reportRenderFps", 3001L, detail, null, 0.0f);
        }

        // Reset after reporting so a later report starts from zero.
        mapRender.renderCount = 0;
        mapRender.stuckCount = 0;

        // The FPS log is sent only when it has content and the map view exists.
        if (mapRender.renderFpsLog.length() > 0) {
            View view = mapRender.mapImpl.mapView;
            if (view != null) {
                ReportManager.reportMapEventSimple(
                        4, view.getContext(),
                        3, mapRender.mapImpl.mapKey,
                        "reportRenderFps", 3007, mapRender.renderFpsLog.toString());
            }
        }

        mapRender.stop();
        // exited is set in run's finally, which runs after guardedRun's finally has released
        // surfaces and context. When this wait ends, that release has already run.
        synchronized (manager) {
            shouldExit = true;
            manager.notifyAll();
            logDebug("[Lifecycle] requestExitAndWait, set mShouldExit=true, and notifyAll");
            while (!exited) {
                try {
                    logDebug("[Lifecycle] requestExitAndWait waiting");
                    manager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    logDebug("[Lifecycle] requestExitAndWait, waiting exception=" + ex.getMessage());
                }
            }
        }
        // Extra wait for the thread to terminate, capped at 200 ms so the caller cannot block
        // longer than that here.
        try {
            // 主线程等待子线程执行完成
            this.join(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        logDebug("[Lifecycle] requestExitAndWait finished, timeCost=" + (System.currentTimeMillis() - oldTime));
    }

    /**
     * gl线程运行的具体逻辑
     * 1. 选择 egl config
     * 2. 创建 egl surface
     * 3. 创建 opang context
     */
    public final void guardedRun() throws InterruptedException {
        // Each outer pass has two phases. In the first, under the lock, it checks in a fixed
        // order: exit, first-frame record, events, pause state, lost context, pause release,
        // pending destroys, render acknowledgement and hand-offs, then either prepares to draw and
        // breaks, or waits. In the second phase, without the lock, it runs one event, or creates
        // surfaces, notifies the renderer, draws and swaps.
        haveEglContext = false;
        this.wantRenderNotification = false;
        logDebug("[GLThread] guarded run start");

        // Locals copy shared state so the second phase can act on it without holding the lock.
        // sizeChanged and wantRenderNotification here shadow the fields of the same name.
        int w = 0;
        int h = 0;
        boolean createEglSurface = false;
        boolean createEglContext = false;
        boolean createGlInterface = false;
        boolean sizeChanged = false;
        boolean wantRenderNotification = false;
        boolean doRenderNotification = false;
        boolean isReuseMapFirstRenderNotification = false;
        boolean lostEglContext = false;
        Runnable event = null;
        Runnable finishDrawingRunnable = null;

        // Limits the swap-failure error event to one per run of this loop.
        boolean drawErrorReported = false;
        try {
            while (true) {
                synchronized (manager) {
                    if (mapRender != null) {
                        mapRender.beforeRenderLoop();
                    }
                    while (true) {
                        // Returning here still goes through the finally, which destroys all
                        // surfaces and the context.
                        if (shouldExit) {
                            logDebug("[Inner] glThread exit, mShouldExit=true");
                            return;
                        }

                        if (needNewRecord) {
                            this.firstFrameRecord = new FirstFrameTimeRecord(recordPending);
                            needNewRecord = false;
                            recordPending = false;
                            firstFrameRecord.setStartTime(System.currentTimeMillis());
                        }

                        // 任务队列有任务时优先处理
                        if (!eventQueue.isEmpty()) {
                            event = eventQueue.remove(0);
                            break;
                        }

                        boolean pausing = false;
                        // paused follows requestPaused, and the notify wakes onPause or onResume.
                        // pausing is true only on the pass where the thread switches into the
                        // paused state.
                        if (paused != requestPaused) {
                            if (requestPaused) {
                                logDebug("[Inner] mPaused =" + paused);
                            }
                            pausing = requestPaused;
                            paused = requestPaused;
                            manager.notifyAll();
                            logDebug("[Inner] update the pause state, and notifyAll, mRequestPaused=" + requestPaused);
                        }

                        // 释放 EGL 上下文和 EGLSurface 资源
                        if (lostEglContext) {
                            long startTime = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            stopEglContextLocked();
                            lostEglContext = false;
                            logDebug("[Inner] lost the EglContext, destroy EGLSurface and EGLContext, timeCost=" + (System.currentTimeMillis() - startTime));
                        }

                        // Pausing releases the surfaces but keeps the EGL context, so resuming
                        // only has to recreate surfaces.
                        if (pausing && !eglHelper.surfaceMap.isEmpty()) {
                            long startTime = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            logDebug("[Inner] when pausing, release the EGL surface, timeCost=" + (System.currentTimeMillis() - startTime));
                        }

                        // Drains surfaces queued for destruction while holding the lock, then
                        // notifies so any thread waiting on manager for that destruction wakes.
                        if (!eglHelper.surfacesToDestroy.isEmpty()) {
                            long startTime = System.currentTimeMillis();
                            for (Object surface : eglHelper.surfacesToDestroy) {
                                eglHelper.destroySurface(surface);
                            }
                            eglHelper.surfacesToDestroy.clear();
                            manager.notifyAll();
                            logDebug("[Inner] destroy EGLSurfaces in the surfacesToDestroy, and notifyAll, timeCost=" + (System.currentTimeMillis() - startTime));
                        }

                        // Set after a frame that wanted a notification was swapped. Setting
                        // renderComplete here releases a caller blocked in onResume.
                        if (doRenderNotification) {
                            // 执行到这里，说明已经重新 render 完成
                            this.wantRenderNotification = false;
                            this.renderComplete = true;
                            manager.notifyAll();
                            logDebug("[Inner] need to do render notification, and notifyAll");
                            doRenderNotification = false;
                        }

                        // Moved into a local so the next successful swap can take the reuse-map
                        // path.
                        if (this.reuseMapFirstRenderNotification) {
                            this.reuseMapFirstRenderNotification = false;
                            logDebug("[Inner] set isReuseMapFirstRenderNotification=true and mReuseMapFirstRenderNotification=false");
                            isReuseMapFirstRenderNotification = true;
                        }

                        // Taking the runnable into a local clears the field, so each handed-off
                        // runnable runs once.
                        if (this.finishDrawingRunnable != null) {
                            finishDrawingRunnable = this.finishDrawingRunnable;
                            this.finishDrawingRunnable = null;
                            logDebug("[Inner] give mFinishDrawingRunnable to finishDrawingRunnable");
                        }

                        if (readyToDraw2()) {
                            // 内层的初始化

                            if (!haveEglContext) {
                                // If startEgl fails, waiters are notified and the exception is
                                // rethrown to the outer catch; the finally then cleans up.
                                try {
                                    long startTime = System.currentTimeMillis();
                                    eglHelper.startEgl();
                                    logDebug("[Inner] EglHelper is started, timeCost=" + (System.currentTimeMillis() - startTime));
                                } catch (RuntimeException ex) {
                                    manager.releaseEglContextLocked(this);
                                    logError("[Inner] RuntimeException occurs, and notifyAll, exception=" + ex.getMessage());
                                    throw ex;
                                }
                                // These flags make the unlocked phase fetch the GL interface and
                                // call onEglContextCreated for the new context.
                                haveEglContext = true;
                                manager.notifyAll();
                                logDebug("[Inner] notifyAll, set mHaveEglContext=true, createEglContext=true, createGlInterface=true");
                                createGlInterface = true;
                                createEglContext = true;
                            }

                            // Newly queued surfaces force surface creation and a size change, so
                            // the renderer is told the dimensions for the new surface.
                            if (haveEglContext && !eglHelper.nextSurfacesToCreate.isEmpty()) {
                                logDebug("[Inner] set createEglSurface=true and sizeChanged=true");
                                sizeChanged = true;
                                createEglSurface = true;
                            }

                            // Consumes the shared size flag: it snapshots viewWidth and viewHeight
                            // into w and h and asks for a render notification after the next
                            // frame.
                            if (this.sizeChanged) {
                                w = viewWidth;
                                h = viewHeight;
                                this.wantRenderNotification = true;
                                if (!eglHelper.nextSurfacesToCreate.isEmpty()) {
                                    createEglSurface = true;
                                }
                                this.sizeChanged = false;
                                logDebug("[Inner] set sizeChanged=false, w=" + w + ", h=" + h + ", mWantRenderNotification=true, mNextSurfacesToCreate=" + formatSet(eglHelper.nextSurfacesToCreate));
                                sizeChanged = true;
                            }

                            // 如果 EGLSurface 不为空，跳出循环
                            if (!eglHelper.surfaceMap.isEmpty() || !eglHelper.nextSurfacesToCreate.isEmpty()) {
                                this.needsRender = false;
                                manager.notifyAll();
                                eglHelper.surfacesToCreate.addAll(eglHelper.nextSurfacesToCreate);
                                eglHelper.nextSurfacesToCreate.clear();
                                if (this.wantRenderNotification) {
                                    wantRenderNotification = true;
                                }
                                break;
                            }
                        } else if (finishDrawingRunnable != null) {
                            // 无法绘制时尽早执行 finishDrawingRunnable
                            long beginWarn = System.currentTimeMillis();
                            LogUtil.printWarning("[Inner] Warning, !readyToDraw() but waiting for draw finished! Early reporting draw finished.");
                            finishDrawingRunnable.run();
                            logDebug("[Inner] run the finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - beginWarn));
                            finishDrawingRunnable = null;
                        }

                        // Releases manager while waiting. Any notifyAll reruns every check from
                        // the top of the inner loop.
                        manager.wait();
                    }
                } // end of synchronized block

                // The event runs outside the lock, so onPause, onResume and queueEvent callers are
                // not blocked while it runs. continue skips drawing for this pass.
                if (event != null) {
                    event.run();
                    event = null;
                    continue;
                }

                // createSurfaces makes each new surface current, so the steps below run with the
                // newest surface bound.
                if (createEglSurface) {
                    long oldTime = System.currentTimeMillis();
                    eglHelper.createSurfaces(w, h);
                    if (firstFrameRecord != null) {
                        firstFrameRecord.recordSurfaceCreated(oldTime);
                    }
                    logDebug("[Outer] create EGLSurface, timeCost=" + (System.currentTimeMillis() - oldTime));
                    createEglSurface = false;
                }

                if (createGlInterface) {
                    long oldTime = System.currentTimeMillis();
                    GL10 eglGl = (GL10) eglHelper.getGL();
                    logDebug("[Outer] create GlInterface, timeCost=" + (System.currentTimeMillis() - oldTime));
                    createGlInterface = false;
                }

                // onEglContextCreated runs after any surfaces for this pass were created, and
                // before onSizeChanged and the first renderFrame.
                if (createEglContext) {
                    long oldTime = System.currentTimeMillis();
                    eglHelper.getEglConfig();
                    mapRender.onEglContextCreated();
                    if (firstFrameRecord != null) {
                        firstFrameRecord.recordContextCreated(oldTime);
                    }
                    logDebug("[Outer] create EGLContext, timeCost=" + (System.currentTimeMillis() - oldTime));
                    createEglContext = false;
                }

                if (sizeChanged) {
                    long oldTime = System.currentTimeMillis();
                    mapRender.onSizeChanged(w, h);
                    logDebug("[Outer] sizeChanged: w=" + w + ", h=" + h + ", timeCost=" + (System.currentTimeMillis() - oldTime));
                    sizeChanged = false;
                }

                // 如果当前 surface 无法 makeCurrent，以下代码块将不执行
                if (eglHelper.makeCurrentSurface()) {
                    long oldTime = System.currentTimeMillis();
                    // If renderFrame returns false, the swap is skipped. finishDrawingRunnable and
                    // the local render-notification request stay pending for a later frame.
                    boolean frameRendered = mapRender.renderFrame(this.firstFrameRecord);
                    LogUtil.logInfo("[mapsdk_sjw]: renderExcute");

                    if (infinityRender) {
                        needsRender = true;
                    }

                    if (!frameRendered) {
                        if (firstFrameRecord != null) {
                            firstFrameRecord.recordFrameSkipped();
                        }
                        continue;
                    }

                    // Runs after a frame has been drawn and before its buffers are swapped.
                    if (finishDrawingRunnable != null) {
                        oldTime = System.currentTimeMillis();
                        finishDrawingRunnable.run();
                        logDebug("[Outer] frame valid, and run finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - oldTime));
                        finishDrawingRunnable = null;
                    }

                    oldTime = System.currentTimeMillis();
                    int swapResult = eglHelper.swapBuffers();

                    if (firstFrameRecord != null) {
                        firstFrameRecord.recordSwapBuffers(oldTime);
                    }

                    switch (swapResult) {
                        case EGL10.EGL_SUCCESS:
                            // The reuse path posts message 10, and the first-frame path posts
                            // report 11. Each message holds the surface through a WeakReference,
                            // so the queued message does not keep the surface strongly reachable.
                            if (isReuseMapFirstRenderNotification) {
                                Message message = Message.obtain();
                                if (firstFrameRecord != null) {
                                    firstFrameRecord.fillMessage(message);
                                }
                                message.what = 10;
                                message.obj = new WeakReference<>(eglHelper.getCurrentSurface());
                                mapRender.mapImpl.getMainHandler().sendMessage(message);
                                isReuseMapFirstRenderNotification = false;
                            } else if (firstFrameRecord != null) {
                                MapImpl mapImpl = mapRender.mapImpl;
                                // The first frame is reported only when the map and its view impl
                                // exist. The record is still cleared below in either case.
                                if (mapImpl != null && mapImpl.getMapViewImpl() != null) {
                                    mapImpl = mapRender.mapImpl;
                                    firstFrameRecord.setResumeStartTime(mapImpl.getMapViewImpl().getOnResumeStartTime());
                                    firstFrameRecord.markFinished();
                                    firstFrameRecord.report(mapImpl.getMapViewImpl(), mapImpl.getReportScene(), mapImpl.getReportBusiness(), mapImpl.getPlatform(), mapImpl.getMapKey(), mapImpl.getReportExtra());
                                    Message message = Message.obtain();
                                    message.what = 11;
                                    message.obj = new WeakReference<>(eglHelper.getCurrentSurface());
                                    mapRender.mapImpl.getMainHandler().sendMessage(message);
                                }
                            }
                            if (mapRender.mapImpl != null) {
                                mapRender.mapImpl.onFrameSwapped();
                            }
                            // Later frames record nothing until needNewRecord creates a new
                            // record.
                            this.firstFrameRecord = null;
                            break;
                        case EGL11.EGL_CONTEXT_LOST:
                            logError("[Outer] swap error, code=EGL_CONTEXT_LOST");
                            // Handled at the top of the next locked pass, which destroys the
                            // surfaces and the context.
                            lostEglContext = true;
                            break;
                        default:
                            eglHelper.logSwapError(swapResult);
                            logError("[Outer] swap error, code=" + EGLLogWrapper.getErrorString(swapResult));
                            // Destroys only the current surface and forgets it. The lock is held
                            // because surfaceMap is also changed by code that runs under manager.
                            synchronized (manager) {
                                long startTime = System.currentTimeMillis();
                                eglHelper.destroySurface(eglHelper.getCurrentSurface());
                                eglHelper.clearCurrentSurface();
                                manager.notifyAll();
                                logError("[Outer] destroy mCurrentSurface, and notifyAll, timeCost=" + (System.currentTimeMillis() - startTime));
                            }
                            break;
                    }

                    // Error code, for example EGL_BAD_SURFACE, is formatted in hex into the event
                    // detail.
                    if (swapResult != EGL10.EGL_SUCCESS) {
                        // 只上报一次交换缓冲区失败
                        if (!drawErrorReported) {
                            ReportManager.reportMapEventSimple(6, mapRender.mapImpl.getMapViewImpl().getContext(), 3,
                                    "", "guardedRun", 3004, String.format(Locale.getDefault(), "renderLayer=%s&swapError=%x", "TextureView", swapResult));
                            drawErrorReported = true;
                        }
                        if (firstFrameRecord != null) {
                            firstFrameRecord.recordSwapError(swapResult);
                        }
                    }

                    // The acknowledgement happens in the next locked pass. It is latched even when
                    // the swap failed.
                    if (wantRenderNotification) {
                        logDebug("[Outer] set doRenderNotification=true and wantRenderNotification=false");
                        doRenderNotification = true;
                        wantRenderNotification = false;
                    }
                } else {
                    needsRender = true;
                }

            }
        } catch (Exception ex) {
            logError("[GLThread] guardedRun: exception " + ex.getMessage());
            ReportManager.reportMapEventSimple(6, mapRender.mapImpl.getMapViewImpl().getContext(), 3,
                    mapRender.mapImpl.getMapKey(), "guardedRun", 3102, "[GLThread] guardedRun: exception " + ex.getMessage());
            if (!TextUtils.isEmpty("mtLite")) {
                return;
            }
        } finally {
            // Runs on every way out of the loop (exit, exception or interrupt) and releases
            // surfaces before the context.
            synchronized (manager) {
                stopEglSurfaceLocked();
                stopEglContextLocked();
                logDebug("[Lifecycle] stopEglSurfaceLocked and stopEglContextLocked");
            }
        }
    }

    @Override
    public final void run() {
        // InterruptedException from manager.wait ends the thread quietly. The finally marks it
        // exited, which releases every caller blocked on exited.
        try {
            guardedRun();
        } catch (InterruptedException ignore) {
            // 线程被中断时直接退出
        } finally {
            manager.markThreadExited(this);
            logDebug("[Lifecycle] threadExiting");
        }
    }

    /**
     * 释放 EGLSurface 资源
     */
    public final void stopEglSurfaceLocked() {
        // — Check we have a surface to release
        if (eglHelper.surfaceMap.isEmpty()) {
            return;
        }

        // Caller must hold manager. This destroys every EGL surface and clears currentSurface, but
        // leaves the context alive.
        long oldTime = System.currentTimeMillis();
        eglHelper.destroySurface();
        logDebug("[GLThread] stopEglSurfaceLocked, destroy mSurfaceMap, timeCost=" + (System.currentTimeMillis() - oldTime) + ", mEglHelper.mSurfaceMap.keySet()=" + formatSet(eglHelper.surfaceMap.keySet()));
    }

    /**
     * 释放 EGLContext 资源
     */
    public final void stopEglContextLocked() {
        // Caller must hold manager, because releaseEglContextLocked calls notifyAll without taking
        // the lock itself. The haveEglContext guard makes a repeat call a no-op.
        if (haveEglContext) {
            haveEglContext = false;
            logDebug("[GLThread] stopEglContextLocked, set mHaveEglContext = false");
            eglHelper.finish();
            manager.releaseEglContextLocked(this);
        }
    }

    public final boolean readyToDraw2() {
        if (paused) {
            LogUtil.logInfo("[GLThread] readyToDraw() tobe false");
        }
        // For example, an unpaused 1080x1920 view with renderMode 0, needsRender false and no
        // infinity render gives false. The same view in continuous mode with a currentSurface
        // gives true.
        return (!paused)
                && viewWidth > 0 && viewHeight > 0
                && (infinityRender || needsRender || (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY &&
                (!eglHelper.nextSurfacesToCreate.isEmpty() || eglHelper.currentSurface != null)));
    }

    public final boolean ableToDraw() {
        // Stricter than readyToDraw2: it also needs an EGL context and at least one created
        // surface.
        boolean ableToDraw = haveEglContext && !eglHelper.surfaceMap.isEmpty() && readyToDraw2();
        logDebug("[Lifecycle] ableToDraw result=" + ableToDraw + ", mHaveEglContext=" + haveEglContext + ", mEglHelper.mSurfaceMap.isEmpty=" + eglHelper.surfaceMap.isEmpty());
        return ableToDraw;
    }

    public static class GLThreadManager {
        /**
         * Not synchronized, so it must be called while the caller already holds this manager's
         * monitor, as stopEglContextLocked and startEgl's failure path do.
         */
        public final void releaseEglContextLocked(GLThread thread) {
            notifyAll();
            thread.logDebug("[GLThreadManager] releaseEglContextLocked notifyAll");
        }

        /**
         * Synchronized on its own, so run's finally can call it without holding the lock.
         */
        public final synchronized void markThreadExited(GLThread thread) {
            thread.exited = true;
            notifyAll();
            thread.logDebug("[GLThreadManager] threadExiting set mExited=true, and notifyAll");
        }
    }

    /**
     * Holds the EGL objects for one thread. The display, config and context come from startEgl.
     * Each window surface is created by createSurfaces and removed by destroySurface, and exactly
     * one key in surfaceMap can be the currentSurface that frames are drawn to.
     */
    public class EglHelper {
        public EGL10 egl;
        public EGLDisplay eglDisplay;
        public EGLConfig eglConfig;
        public EGLContext eglContext;

        /**
         * Native surface key of the surface being drawn to. It is set by each successful creation
         * and cleared on destroy-all or when swapBuffers finds no holder.
         */
        public Object currentSurface;
        /**
         * Maps a native surface object to its EGLSurfaceHolder, and is filled only by successful
         * surface creation.
         */
        public HashMap surfaceMap = new HashMap();
        /**
         * Insertion-ordered sets. The loop moves nextSurfacesToCreate into surfacesToCreate under
         * the lock, and createSurfaces later works through them in that order.
         */
        public LinkedHashSet<Object> nextSurfacesToCreate = new LinkedHashSet<>();
        public LinkedHashSet<Object> surfacesToCreate = new LinkedHashSet<>();
        public LinkedHashSet<Object> surfacesToDestroy = new LinkedHashSet<>();
        /**
         * Attribute list holding only the terminator, so window surfaces use EGL defaults.
         */
        public int[] surfaceAttribs = new int[] {EGL10.EGL_NONE};

        /**
         * Set by each successful creation and cleared by the next successful swap.
         */
        public boolean hasCurrentSurface;

        public final GL getGL() {
            return eglContext.getGL();
        }

        public Object getCurrentSurface() {
            return currentSurface;
        }

        public void clearCurrentSurface() {
            currentSurface = null;
        }

        public EGLConfig getEglConfig() {
            return eglConfig;
        }

        /**
         * Returns false when there is no current surface, when it has no holder, or when
         * eglMakeCurrent fails. guardedRun then skips drawing.
         */
        public final boolean makeCurrentSurface() {
            if (currentSurface == null) {
                logDebug("[EglHelper] current surface invalidate with null mCurrentSurface");
            } else {
                EGLSurfaceHolder eglSurfaceHolder = (EGLSurfaceHolder) surfaceMap.get(currentSurface);
                if (eglSurfaceHolder == null) {
                    logDebug("[EglHelper] current surface invalidate with null eglSurfaceHolder");
                } else {
                    EGLSurface eglSurface = eglSurfaceHolder.surface;
                    if (egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                        return true;
                    }
                    logDebug("[EglHelper] current surface invalidate with eglMakeCurrent failed");
                }
            }
            return false;
        }

        // 初始化 egl
        // 选择 egl config
        // 创建 opang context
        public final void startEgl() {
            logDebug("[EglHelper] start");
            // Order matters: get the display, initialize it, choose a config, then create the
            // context. Any failure before context creation throws.
            this.egl = (EGL10) EGLContext.getEGL();

            this.eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
                logError("[EglHelper] eglGetDisplay fail, mEglDisplay=EGL10.EGL_NO_DISPLAY");
                throw new RuntimeException("MTMAP GLThread eglGetDisplay fail");
            }

            int[] version = new int[2];
            // On success the two slots receive the EGL major and minor version.
            if (!egl.eglInitialize(this.eglDisplay, version)) {
                logError("[EglHelper] eglInitialize fail");
                throw new RuntimeException("MTMAP GLThread eglInitialize fail");
            }

            this.eglConfig = new EGLConfigChooser().chooseConfig(egl, this.eglDisplay);

            // EGL_CONTEXT_CLIENT_VERSION = 3
            int[] contextAttributes = new int[] {
                    0x3098, 3, EGL10.EGL_NONE
            };

            // An exception while creating the version 3 context is treated like a failed creation,
            // so the code below retries.
            try {
                long oldTime = System.currentTimeMillis();
                this.eglContext = egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, contextAttributes);
                logDebug("[EglHelper] egl create context, timeCost=" + (System.currentTimeMillis() - oldTime));
            } catch (Exception ex) {
                ex.printStackTrace();
                logError("[EglHelper] 使用 OpenGL 3.0 创建 openGL Context 失败：" + ex.getLocalizedMessage());
                this.eglContext = null;
            }

            // 回退到 OpenGL ES 2.0
            if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                // Retries with client version 2 using the same attribute array.
                contextAttributes[1] = 2;
                this.eglContext = egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, contextAttributes);
                logDebug("[EglHelper] 当前使用的 OpenGL 版本是 2.0，当前设备支持的 OpenGL 版本是：" + CommonUtils.getGlEsVersion2());
                String.valueOf(contextAttributes[1]);
                MapRender render = mapRender;
                if (render != null) {
                    MapImpl mapImpl = render.mapImpl;
                    if (mapImpl != null) {
                        View view = mapImpl.mapView;
                        if (view != null) {
                            view.getContext();
                            ExecutorService executor = MapReport.executor;
                        }
                    }
                }
            }

            // Both attempts failed. The message carries the formatted eglGetError code, and
            // guardedRun's handler releases state.
            if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                this.eglContext = null;
                throw new RuntimeException(formatEglError("createContext", egl.eglGetError()));
            }

            logDebug("[EglHelper] start finished");
        }

        public final boolean createSurfaces(int width, int height) {
            // For each queued native surface, it replaces any existing EGL surface for that key,
            // creates a window surface and makes it current. The return value reflects only the
            // last surface processed: with two queued, if the first succeeds and the second fails,
            // it returns false while currentSurface is the first.
            logDebug("[EglHelper] createSurface mSurfacesToCreate=" + formatSet(surfacesToCreate));
            if (surfacesToCreate.isEmpty()) {
                return false;
            }

            boolean createSurface = false;
            Iterator<Object> iterator = surfacesToCreate.iterator();
            while (iterator.hasNext()) {
                Object surface = iterator.next();
                // Requires startEgl to have run, because display, config and egl all come from it.
                if (egl == null) {
                    logError("[EglHelper] egl not initialized");
                    throw new RuntimeException("MTMAP GLThread egl not initialized");
                }

                if (eglDisplay == null) {
                    logError("[EglHelper] eglDisplay not initialized");
                    throw new RuntimeException("MTMAP GLThread eglDisplay not initialized");
                }

                if (eglConfig == null) {
                    logError("[EglHelper] mEglConfig not initialized");
                    throw new RuntimeException("MTMAP GLThread mEglConfig not initialized");
                }

                EGLSurfaceHolder eglSurfaceHolder = (EGLSurfaceHolder) surfaceMap.get(surface);
                if (eglSurfaceHolder != null) {
                    EGLSurface eglSurface = eglSurfaceHolder.surface;
                    if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                        destroySurface(surface);
                    }
                }

                createSurface = false;
                EGLSurface eglSurface = null;
                boolean createFailed = false;
                // A null key skips creation, leaves eglSurface null and falls into the
                // invalid-surface branch.
                if (surface != null) {
                    try {
                        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surface, surfaceAttribs);
                    } catch (Exception ex) {
                        logError("[EglHelper] eglCreateWindowSurface failed, exception is " + Log.getStackTraceString(ex) + ", eglError=" + egl.eglGetError());
                        createFailed = true;
                    }
                }
                if (!createFailed) {
                    if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                        // A surface that cannot be made current is destroyed right away and never
                        // enters surfaceMap.
                        if (egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                            logDebug("[EglHelper] createSurface success, surface hashCode=" + formatHash(surface) + ", width=" + width + ", height=" + height + ", eglSurface=" + eglSurface);
                            surfaceMap.put(surface, new EGLSurfaceHolder(eglSurface));
                            createSurface = true;
                            hasCurrentSurface = true;
                        } else {
                            logError("[EglHelper] eglMakeCurrent failed, error=" + egl.eglGetError());
                            egl.eglDestroySurface(eglDisplay, eglSurface);
                        }
                    } else {
                        int eglError = egl.eglGetError();
                        if (eglError == EGL10.EGL_BAD_NATIVE_WINDOW) {
                            LogUtil.printLog(Log.ERROR, "[EglHelper] createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                        }
                        logError("[EglHelper] eglSurface is invalid, error=" + eglError);
                    }
                }

                if (createSurface) {
                    currentSurface = surface;
                }
                logDebug("[EglHelper] createSurface, surface hashCode=" + formatHash(surface) + ", result=" + createSurface);
            }

            // The queue is cleared whatever the results, so a failed surface is tried again only
            // if queued again.
            surfacesToCreate.clear();
            logDebug("[EglHelper] createSurface finished");
            return createSurface;
        }

        public final void destroySurface() {
            logDebug("[EglHelper] destroySurface, set mCurrentSurface = null, , mSurfaceMap.keySet=" + formatSet(surfaceMap.keySet()));
            // Iterates over a copy because destroySurface(Object) removes entries from surfaceMap,
            // which would break iteration over the live key set.
            for (Object surface : new HashSet<Object>(surfaceMap.keySet())) {
                destroySurface(surface);
            }
            currentSurface = null;
        }

        public final void destroySurface(Object surface) {
            String hashCode = formatHash(surface);

            // surfaceMap 不会在执行完 startEgl 的时候进行初始化
            // 当创建 surface 时，才会被填充，release surface 时使用
            EGLSurfaceHolder eglSurfaceHolder = (EGLSurfaceHolder) surfaceMap.get(surface);
            if (eglSurfaceHolder == null) {
                logError("[EglHelper] destroySurface fail, eglSurfaceHolder == null, surface hashCode=" + hashCode);
                return;
            }
            EGLSurface eglSurface = eglSurfaceHolder.surface;
            if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                // Unbinds the context before destroying the surface. The map entry is removed even
                // if eglDestroySurface reports failure.
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                if (!egl.eglDestroySurface(eglDisplay, eglSurface)) {
                    logDebug("[EglHelper] could not destroy egl surface, surface hashCode=" + hashCode);
                }
                logDebug("[EglHelper] destroySurface with surface hashCode=" + hashCode);
                surfaceMap.remove(surface);
            } else {
                logError("[EglHelper] destroySurface fail, eglSurface == null or eglSurface == EGL10.EGL_NO_SURFACE, surface hashCode=" + hashCode);
            }
        }

        public final void finish() {
            // Destroys the context before terminating the display. Nulling each field makes a
            // second call do nothing.
            if (eglContext != null) {
                egl.eglDestroyContext(eglDisplay, eglContext);
                eglContext = null;
                logDebug("[GLThread] eglHelper finish, set mEglContext=null");
            }

            if (eglDisplay != null) {
                egl.eglTerminate(eglDisplay);
                eglDisplay = null;
                logDebug("[GLThread] eglHelper finish, set mEglDisplay=null");
            }
        }

        public final int swapBuffers() {
            // Returns an EGL error code rather than throwing. A missing holder also clears
            // currentSurface and reports EGL_BAD_SURFACE, which guardedRun's default branch
            // handles.
            EGLSurfaceHolder eglSurfaceHolder = (EGLSurfaceHolder) surfaceMap.get(currentSurface);
            if (eglSurfaceHolder == null) {
                currentSurface = null;
                return EGL10.EGL_BAD_SURFACE;
            }
            EGLSurface eglSurface = eglSurfaceHolder.surface;
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                return EGL10.EGL_BAD_SURFACE;
            }
            // On failure, the code from eglGetError is returned for guardedRun's switch.
            if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
                return egl.eglGetError();
            }
            if (hasCurrentSurface) {
                hasCurrentSurface = false;
            }
            return EGL10.EGL_SUCCESS;
        }

        public final String formatEglError(String function, int error) {
            // For example, ("createContext", error) gives "MTMap GLThread createContext failed: "
            // followed by EGLLogWrapper's name for the error.
            return "MTMap GLThread " + function + " failed: " + EGLLogWrapper.getErrorString(error);
        }

        public final void logSwapError(int error) {
            String description = formatEglError("eglSwapBuffers", error);
            LogUtil.printLog(Log.WARN, "[GLThread] " + description);
        }
    }

    /**
     * Wraps the EGLSurface stored as a value in surfaceMap.
     */
    public static class EGLSurfaceHolder {
        public EGLSurface surface;

        public EGLSurfaceHolder(EGLSurface surface) {
            this.surface = surface;
        }
    }

    public static class LogWriter extends Writer {
        /**
         * Collects characters until a newline arrives. Writing "ab\ncd" logs "ab" at VERBOSE and
         * keeps "cd" until the next newline, flush or close; the newline itself is never logged.
         */
        public StringBuilder buffer = new StringBuilder();

        @Override
        public final void close() {
            flushLine();
        }

        @Override
        public final void flush() {
            flushLine();
        }

        @Override
        public final void write(char[] cbuf, int off, int len) {
            for (int k = 0; k < len; k++) {
                char charValue = cbuf[off + k];
                if (charValue == '\n') {
                    flushLine();
                } else {
                    buffer.append(charValue);
                }
            }
        }

        public final void flushLine() {
            // An empty buffer logs nothing, so back-to-back newlines produce no blank log lines.
            if (buffer.length() > 0) {
                LogUtil.printLog(Log.VERBOSE, buffer.toString());
                buffer.delete(0, buffer.length());
            }
        }
    }
}
