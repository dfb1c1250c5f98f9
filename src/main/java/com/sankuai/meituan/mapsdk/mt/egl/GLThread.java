/*
 * Runs a dedicated render thread that owns one EGL display and context plus one EGL window surface
 * per native window object, and drives a Renderer through its create, resize and draw callbacks.
 * Other threads change shared flags (pause, size, render requests, queued events, surfaces to
 * create or destroy) while holding the GLThreadManager monitor, then call notifyAll. guardedRun
 * waits on that same monitor, decides under the lock what work is due, and does the slow EGL and
 * drawing work outside it. onPause, onResume and requestExitAndWait block until the loop
 * acknowledges the change or the thread exits. Swap results drive first-frame timing reports,
 * map-loaded reporting and recovery after a lost context.
 */
package com.sankuai.meituan.mapsdk.mt.egl;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mapsdk.core.render.egl.EGLConfigChooser;
import com.sankuai.meituan.mapsdk.core.render.egl.EGLLogWrapper;
import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.MTMapController;
import com.sankuai.meituan.mapsdk.mt.engine.IEventQueue;
import com.sankuai.meituan.mapsdk.mt.model.FirstFrameTimeRecord;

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
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Every field that both the caller threads and the render loop touch is read and written while
 * holding mThreadManager's monitor; queueEvent comes from IEventQueue and feeds runnables into the
 * same loop that draws frames.
 */
public class GLThread extends Thread implements IEventQueue {

    /**
     * Incremented in the constructor and decremented in requestExitAndWait, so it counts threads
     * created but not yet asked to exit; it is only logged.
     */
    public static final AtomicInteger sGlThreadCount = new AtomicInteger(0);
    /**
     * Read and incremented in the constructor to build the thread name, so successive
     * constructions are named mtmap_gl#0, mtmap_gl#1 and so on.
     */
    public static int sThreadIndex = 0;
    /**
     * Serves as the shared monitor: every wait and notifyAll in this class goes through it, and
     * callers must hold it when touching the flags below.
     */
    public final GLThreadManager mThreadManager = new GLThreadManager();
    /**
     * FIFO of runnables: guardedRun takes the one at index 0 each pass and runs it outside the
     * lock, ahead of any frame.
     */
    public final ArrayList<Runnable> mEventQueue = new ArrayList<>();
    public final EglHelper mEglHelper;
    public MTMapController mMapController;
    /**
     * Starts true so the first pass that is ready to draw hands a width and height to
     * onSurfaceChanged, even if no resize was ever reported.
     */
    public boolean mSizeChanged = true;
    public Renderer mRenderer;
    public FirstFrameTimeRecord mFirstFrameTimeRecord;
    /**
     * Set by requestExitAndWait; checked first in each locked pass, so an exit request wins over
     * queued events.
     */
    public boolean mShouldExit;
    /**
     * Set only by GLThreadManager.onThreadExiting when run() finishes; it ends the waits in
     * onPause, onResume and requestExitAndWait.
     */
    public boolean mExited;
    /**
     * mRequestPaused is what callers ask for and mPaused is what the loop has applied; the two
     * differ only until the next locked pass copies one into the other.
     */
    public boolean mRequestPaused;
    public boolean mPaused;
    public boolean mHaveEglContext;
    /**
     * Both mWidth and mHeight must be above zero before readyToDraw3 allows drawing.
     */
    public int mWidth;
    public int mHeight;
    public boolean mRequestRender;
    /**
     * In readyToDraw3, mode 1 draws whenever a surface exists or is pending, while mode 0 (set by
     * setRenderModeWhenDirty) draws only on mRequestRender or mInfinityRender.
     */
    public int mRenderMode;
    /**
     * Set on a size change or by onResume; the loop copies it into a local, and once a frame has
     * swapped it becomes mRenderComplete on the next locked pass.
     */
    public boolean mWantRenderNotification;
    /**
     * Latched into a local by the loop, so the next successful swap sends message 1000 instead of
     * the regular first-frame report.
     */
    public boolean mReuseMapFirstRenderNotification;
    /**
     * When set, the next locked pass creates a fresh FirstFrameTimeRecord that carries mHasPaused,
     * and then clears both flags.
     */
    public boolean mRecordFirstFrame;
    public boolean mHasPaused;
    /**
     * The condition that ends onResume's wait once a requested render notification has gone
     * through a swap.
     */
    public boolean mRenderComplete;
    /**
     * Handed to the loop once: it runs after the next drawn frame, or at once if the loop is not
     * ready to draw.
     */
    public Runnable mFinishDrawingRunnable;
    /**
     * Read from MapConfig in the constructor; in this class it is only logged.
     */
    public final boolean mSurfaceDestroyAnrFixOn;
    /**
     * While true, readyToDraw3 ignores mRequestRender and the render mode, so every pass with a
     * surface draws.
     */
    public boolean mInfinityRender;
    public int mState;
    public int mRefCount = 1;
    public boolean mHasSurface;
    public boolean mWaitReuseFirstFrame;



    public GLThread(MTMapController mapController, Renderer renderer) {
        // The name suffix comes from sThreadIndex as it stands before this construction.
        super("mtmap_gl#" + (sThreadIndex++));
        this.mEglHelper = new EglHelper();
        this.mState = 1;
        this.mFinishDrawingRunnable = null;
        this.mInfinityRender = false;

        this.mMapController = mapController;
        this.mRenderer = renderer;
        this.mWidth = 0;
        this.mHeight = 0;
        this.mRequestRender = true;
        this.mRenderMode = 1;
        this.mWantRenderNotification = false;

        // The live-thread counter is incremented and the final field mSurfaceDestroyAnrFixOn is
        // assigned inside this log expression, so neither can be dropped with the log;
        // mapController must be non-null because getMapKey is called on it.
        logInfo("[lifecycle] GLThread create, glThreadCount=" + sGlThreadCount.addAndGet(1) + ", surfaceDestroyAnrFixOn="
                + (this.mSurfaceDestroyAnrFixOn = MapConfig.isSurfaceDestroyAnrFix(mapController.getMapKey())));
    }

    /**
     * Lists each element's hex hash code followed by a comma, e.g. two elements whose hash codes
     * are 26 and 255 give "{1a,ff,}"; an empty set gives "{}" and null gives "null".
     */
    public static String formatObjectSet(Set<Object> set) {
        if (set == null) {
            return "null";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            Iterator iterator = set.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                builder.append(hashCodeHex(item)).append(",");
            }

            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * Formats the hash code in hex without padding, e.g. 255 becomes "ff"; null gives the text
     * "null".
     */
    public static String hashCodeHex(Object object) {
        return object == null ? "null" : Integer.toHexString(object.hashCode());
    }

    /**
     * True only when a context exists, at least one EGL surface is in mSurfaceMap, and
     * readyToDraw3 holds; it reads these fields without taking the monitor itself.
     */
    public final boolean ableToDraw(){
        final EglHelper helper = this.mEglHelper;
        boolean result = false;
        boolean isSurfaceEmpty = helper.mSurfaceMap.isEmpty();
        if (this.mHaveEglContext && !isSurfaceEmpty && this.readyToDraw3()) {
            result = true;
        }
        logInfo("[lifecycle] ableToDraw result=" + result + ", mHaveEglContext=" + this.mHaveEglContext + ", mEglHelper.mSurfaceMap.isEmpty=" + isSurfaceEmpty);
        return result;
    }


    /**
     * Runs until mShouldExit or an exception. Each outer pass has a locked phase that applies
     * state changes and either takes an event or decides which surface, context and size work the
     * frame needs, and an unlocked phase that does that work and draws. Interrupts propagate to
     * run(); any other exception is logged and reported. The finally block always releases the EGL
     * surfaces and context under the lock.
     */
    public final void guardedRun() throws InterruptedException {
        this.mHaveEglContext = false;
        this.mWantRenderNotification = false;
        // These locals carry decisions from the locked phase to the unlocked phase and keep their
        // values across passes, so a flag set after a swap, such as lostEglContext or
        // doRenderNotification, is acted on in the next locked pass.
        boolean lostEglContext = false;
        boolean doRenderNotification = false;
        GL10 gl = null;
        boolean createEglContext = false;
        boolean createEglSurface = false;
        boolean createGlInterface = false;
        boolean sizeChanged = false;
        boolean reuseMapFirstRenderNotification = false;
        boolean wantRenderNotification = false;
        int width = 0;
        Runnable finishDrawingRunnable = null;
        int height = 0;
        Runnable event = null;
        boolean reportedSwapError = false;
        try {
            // Each iteration runs either one queued event or one frame attempt, then loops back to
            // re-check the shared state under the lock.
            while(true) {
                synchronized(this.mThreadManager) {
                    if (mRenderer != null) {
                        // Called on every outer pass while holding the monitor, before any state
                        // is examined.
                        mRenderer.setupRenderInvoker();
                    }
                    while (true) {
                        // Returning here still runs the finally block, which destroys the EGL
                        // surfaces and context before run() marks the thread exited.
                        if (mShouldExit) {
                            logInfo("[Inner] glThread exit, mShouldExit=true");
                            return;
                        }

                        if (mRecordFirstFrame) {
                            mFirstFrameTimeRecord = new FirstFrameTimeRecord(mHasPaused);
                            mRecordFirstFrame = false;
                            mHasPaused = false;
                            mFirstFrameTimeRecord.setToChildThreadStartTime(System.currentTimeMillis());
                        }

                        // Events take priority and leave the inner loop at once, so they also run
                        // while paused and before any pause, surface or size handling in that
                        // pass.
                        if (!mEventQueue.isEmpty()) {
                            event = mEventQueue.remove(0);
                            break;
                        }

                        // true only when switching into the paused state
                        boolean pausing;
                        // Applying the requested state and calling notifyAll is what releases
                        // onPause or onResume from their wait loops.
                        if (mPaused != mRequestPaused) {
                            if (mRequestPaused) {
                                logInfo("[Inner] mPaused =" + mPaused);
                            }

                            pausing = mRequestPaused;
                            mPaused = mRequestPaused;
                            mThreadManager.notifyAll();
                            logInfo("[Inner] update the pause state, and notifyAll, mRequestPaused=" + mRequestPaused);
                        } else {
                            pausing = false;
                        }

                        // Set after a swap returned the context-lost code; destroying both
                        // surfaces and context clears mHaveEglContext, so the ready branch below
                        // starts EGL again in the same pass.
                        if (lostEglContext) {
                            long timeBegin = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            stopEglContextLocked();
                            logInfo("[Inner] lost the EglContext, destroy EGLSurface and EGLContext, timeCost=" + (System.currentTimeMillis() - timeBegin));
                            lostEglContext = false;
                        }

                        // Pausing drops every EGL surface but keeps the context; surfaces come
                        // back only through mNextSurfacesToCreate.
                        if (pausing && !mEglHelper.mSurfaceMap.isEmpty()) {
                            long timeBegin = System.currentTimeMillis();
                            stopEglSurfaceLocked();
                            logInfo("[Inner] when pausing, release the EGL surface, timeCost=" + (System.currentTimeMillis() - timeBegin));
                        }

                        // Surfaces queued for destruction are destroyed on this thread, which owns
                        // the context, and notifyAll lets any thread waiting on the monitor
                        // re-check the set.
                        if (!mEglHelper.mSurfacesToDestroy.isEmpty()) {
                            long timeBegin = System.currentTimeMillis();

                            for (Object nextSurface : mEglHelper.mSurfacesToDestroy){
                                mEglHelper.destroySurface(nextSurface);
                            }

                            mEglHelper.mSurfacesToDestroy.clear();
                            mThreadManager.notifyAll();
                            logInfo("[Inner] destroy EGLSurfaces in the surfacesToDestroy, and notifyAll, timeCost=" + (System.currentTimeMillis() - timeBegin));
                        }

                        // doRenderNotification was set after a swapped frame in the previous pass;
                        // marking mRenderComplete here, under the lock, is what ends onResume's
                        // wait.
                        if (doRenderNotification) {
                            mWantRenderNotification = false;
                            mRenderComplete = true;
                            mThreadManager.notifyAll();
                            logInfo("[Inner] need to do render notification, and notifyAll");
                            doRenderNotification = false;
                        }

                        // Copied into a local so it survives until a later successful swap, even
                        // if several passes go by first.
                        if (mReuseMapFirstRenderNotification) {
                            mReuseMapFirstRenderNotification = false;
                            logInfo("[Inner] set isReuseMapFirstRenderNotification=true and mReuseMapFirstRenderNotification=false");
                            reuseMapFirstRenderNotification = true;
                        }

                        // Taking and clearing the shared field means each finish runnable runs at
                        // most once.
                        if (mFinishDrawingRunnable != null) {
                            finishDrawingRunnable = mFinishDrawingRunnable;
                            mFinishDrawingRunnable = null;
                            logInfo("[Inner] give mFinishDrawingRunnable to finishDrawingRunnable");
                        }

                        boolean ready = readyToDraw3();
                        if (ready) {
                            // On a failed start the waiters are woken before the exception is
                            // rethrown to the outer catch, which reports it; the finally block
                            // then releases whatever EGL state exists.
                            if (!mHaveEglContext) {
                                try {
                                    long timeBegin = System.currentTimeMillis();
                                    mEglHelper.start();
                                    logInfo("[Inner] EglHelper is started, timeCost=" + (System.currentTimeMillis() - timeBegin));
                                } catch (RuntimeException e) {
                                    mThreadManager.onEglContextReleased(this);
                                    logError("[Inner] RuntimeException occurs, and notifyAll, exception=" + e.getMessage());
                                    throw e;
                                }

                                // A new context means the unlocked phase must fetch a new GL
                                // object and call onSurfaceCreated again, so both flags are
                                // raised.
                                mHaveEglContext = true;
                                mThreadManager.notifyAll();
                                logInfo("[Inner] notifyAll, set mHaveEglContext=true, createEglContext=true, createGlInterface=true");
                                createEglContext = true;
                                createGlInterface = true;
                            }

                            // Any pending surface also forces onSurfaceChanged, so the renderer
                            // gets the size for the new surface.
                            if (mHaveEglContext && !mEglHelper.mNextSurfacesToCreate.isEmpty()) {
                                logInfo("[Inner] set createEglSurface=true and sizeChanged=true");
                                createEglSurface = true;
                                sizeChanged = true;
                            }

                            if (mSizeChanged) {
                                // Width and height are copied into locals here, so the unlocked
                                // phase uses one consistent pair even if another thread changes
                                // mWidth or mHeight meanwhile.
                                width = mWidth;
                                height = mHeight;
                                mWantRenderNotification = true;
                                if (!mEglHelper.mNextSurfacesToCreate.isEmpty()) {
                                    createEglSurface = true;
                                }

                                mSizeChanged = false;
                                logInfo("[Inner] set sizeChanged=false, w=" + width + ", h=" + height+ ", mWantRenderNotification=true, mNextSurfacesToCreate=" + formatObjectSet(mEglHelper.mNextSurfacesToCreate));
                                sizeChanged = true;
                            }

                            // Leaves to draw only when an EGL surface exists or one is about to be
                            // created. Pending surfaces move into mSurfacesToCreate for
                            // createSurface, and mRequestRender is cleared, so in mode 0 each
                            // request yields one frame attempt. Otherwise the pass falls through
                            // to wait.
                            if (!mEglHelper.mSurfaceMap.isEmpty() || !mEglHelper.mNextSurfacesToCreate.isEmpty()) {
                                mRequestRender = false;
                                mThreadManager.notifyAll();
                                mEglHelper.mSurfacesToCreate.addAll(mEglHelper.mNextSurfacesToCreate);
                                mEglHelper.mNextSurfacesToCreate.clear();
                                if (mWantRenderNotification) {
                                    wantRenderNotification = true;
                                }
                                break;
                            }
                        } else if (finishDrawingRunnable != null) {
                            long timeBegin = System.currentTimeMillis();
                            LogUtil.printWarning("[[Inner]] Warning, !readyToDraw() but waiting for draw finished! Early reporting draw finished.");
                            finishDrawingRunnable.run();
                            logInfo("[Inner] run the finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - timeBegin));
                            finishDrawingRunnable = null;
                        }

                        // wait releases the monitor; any notifyAll from a setter, queueEvent or
                        // lifecycle method wakes the loop to repeat every check above. An
                        // interrupt throws out of guardedRun.
                        mThreadManager.wait();
                    }
                }

                if (event != null) {
                    // Runs without the monitor held, so other threads can update state while the
                    // event executes.
                    event.run();
                    event = null;
                } else {
                    long TimeCost;
                    int swapRes;
                    // The order matters: createSurface makes the new EGL surface current before
                    // onSurfaceCreated and onSurfaceChanged, so the renderer's setup calls act on
                    // a bound context and surface.
                    if (createEglSurface) {
                        TimeCost = System.currentTimeMillis();
                        // The boolean result is not used; if creation failed, mCurrentSurface
                        // keeps its previous value (possibly null) and makeCurrent below decides
                        // whether a frame is drawn.
                        mEglHelper.createSurface(width, height);
                        if (mFirstFrameTimeRecord != null) {
                            mFirstFrameTimeRecord.recordEglCreateSurfaceTime(TimeCost);
                        }
                        logInfo("[Outer] create EGLSurface, timeCost=" + (System.currentTimeMillis() - TimeCost));
                        createEglSurface = false;
                    }

                    if (createGlInterface) {
                        TimeCost = System.currentTimeMillis();
                        gl = (GL10) mEglHelper.createGL();
                        logInfo("[Outer] create GlInterface, timeCost=" + (System.currentTimeMillis() - TimeCost));
                        createGlInterface = false;
                    }

                    if (createEglContext) {
                        TimeCost = System.currentTimeMillis();
                        mRenderer.onSurfaceCreated(gl, mEglHelper.mEglConfig);
                        if (mFirstFrameTimeRecord != null) {
                            mFirstFrameTimeRecord.recordEglContextCreateTime(TimeCost);
                        }
                        logInfo("[Outer] create GlInterface, timeCost=" + (System.currentTimeMillis() - TimeCost));
                        createEglContext = false;
                    }

                    if (sizeChanged) {
                        TimeCost = System.currentTimeMillis();
                        mRenderer.onSurfaceChanged(gl, width, height);
                        logInfo("[Outer] sizeChanged: w=" + width + ", h=" + height + ", timeCost=" + (System.currentTimeMillis() - TimeCost));
                        sizeChanged = false;
                    }

                    // makeCurrent fails when there is no current surface, when its holder is
                    // missing, or when eglMakeCurrent fails; the frame is skipped and
                    // mRequestRender is set so a later pass still counts as ready to draw.
                    if (!EglHelper.makeCurrent(mEglHelper)){
                        mRequestRender = true;
                    }else{

                        // 渲染
                        boolean renderExcuted = mRenderer.onDrawFrame(gl, mFirstFrameTimeRecord);
                        LogUtil.logInfo("[mapsdk_sjw]: (新自研) renderExcute");

                        // A false result from onDrawFrame means nothing was drawn: no swap, no
                        // finish runnable, and the frame counts as invalid in the record.
                        if (renderExcuted) {
                            // 到这里表示地图有画了
                            if (finishDrawingRunnable != null) {
                                long timeBegin = System.currentTimeMillis();
                                finishDrawingRunnable.run();
                                logInfo("[Outer] frame valid, and run finishDrawingRunnable, timeCost=" + (System.currentTimeMillis() - timeBegin));
                                finishDrawingRunnable = null;
                            }

                            long swapBegin = System.currentTimeMillis();
                            // 交换缓冲
                            swapRes = mEglHelper.swapBuffers();
                            if (mFirstFrameTimeRecord != null) {
                                mFirstFrameTimeRecord.recordEglSwapCost(swapBegin);
                            }
                            // 12288 is EGL_SUCCESS, the value swapBuffers returns when
                            // eglSwapBuffers succeeds.
                            switch (swapRes) {
                                case 12288:
                                    // The reuse path sends message 1000 carrying the surface
                                    // object, with the timing record attached if one exists,
                                    // instead of making the first-frame report.
                                    if (reuseMapFirstRenderNotification) {
                                        Message message = Message.obtain();
                                        if (mFirstFrameTimeRecord != null) {
                                            mFirstFrameTimeRecord.attachToMessage(message);
                                        }

                                        message.what = 1000;
                                        // The message holds the surface object only through a
                                        // WeakReference, so the queued message does not keep it
                                        // reachable.
                                        message.obj = new WeakReference<>(mEglHelper.mCurrentSurface);
                                        mMapController.getMessageHandler().sendMessage(message);
                                        reuseMapFirstRenderNotification = false;
                                    } else if (mFirstFrameTimeRecord != null && mMapController != null) {
                                        mFirstFrameTimeRecord.setOnResumeStartTime(mMapController.getMapView().getOnResumeTime());
                                        mFirstFrameTimeRecord.updateTotalConsumeTime();
                                        mFirstFrameTimeRecord.reportRecord(mMapController.getContext(), mMapController.getMapView().getRenderType(), mMapController.isReuseEngineMode(), mMapController.isCreatorMapView(), mMapController.getMapView().getPlatform(), mMapController.getMapKey(), mMapController.getReuseCount());
                                        mMapController.getMapView().onFirstFrameRendered();
                                        Message message = Message.obtain();
                                        message.what = 1001;
                                        message.obj = new WeakReference<>(mEglHelper.mCurrentSurface);
                                        mMapController.getMessageHandler().sendMessage(message);
                                    }
                                    if (mMapController != null) {
                                        mMapController.reportMapLoaded();
                                    }
                                    mFirstFrameTimeRecord = null;
                                    break;
                                // The context is rebuilt on the next locked pass, which destroys
                                // all surfaces and the context and then restarts EGL.
                                case 12302:
                                    logError("[Outer] swap error, code=EGL_CONTEXT_LOST");
                                    lostEglContext = true;
                                    break;
                                // Any other error drops only the current surface, holding the
                                // monitor because mSurfaceMap is shared with the locked phase;
                                // with mCurrentSurface null, makeCurrent fails until a new surface
                                // is created.
                                default:
                                    mEglHelper.logSwapError(swapRes);
                                    logError("[Outer] swap error, code=" + EGLLogWrapper.getErrorString(swapRes));
                                    synchronized (mThreadManager) {
                                        long timeBegin = System.currentTimeMillis();
                                        mEglHelper.destroySurface(mEglHelper.mCurrentSurface);
                                        mEglHelper.mCurrentSurface = null;
                                        mThreadManager.notifyAll();
                                        logError("[Outer] destroy mCurrentSurface, and notifyAll, timeCost=" + (System.currentTimeMillis() - timeBegin));
                                    }
                            }
                            // Only the first failed swap in this thread's lifetime is reported;
                            // every failed code is still added to the live timing record.
                            if (swapRes != 12288) {
                                if (!reportedSwapError) {
                                    // The code is formatted in hex, so EGL_BAD_SURFACE (12301) is
                                    // reported as "swapError=300d".
                                    ReportManager.reportMapEventSimple(6, this.mMapController.getContext(), 23, mMapController.getMapKey(), "guardedRun", 3004, String.format(Locale.getDefault(), "swapError=%x", new Object[]{swapRes}));
                                    reportedSwapError = true;
                                }

                                if (mFirstFrameTimeRecord != null) {
                                    mFirstFrameTimeRecord.addEglSwapErrorCode(swapRes);
                                }
                            }
                            // Reached only after a drawn frame; the notification completes on the
                            // next locked pass, where mRenderComplete is set.
                            if (wantRenderNotification) {
                                logInfo("[Outer] set doRenderNotification=true and wantRenderNotification=false");
                                doRenderNotification = true;
                                wantRenderNotification = false;
                            }
                        }else{
                            if (mFirstFrameTimeRecord!=null){
                                mFirstFrameTimeRecord.addInvalidFrame();
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception other than an interrupt ends the render loop here, after it is logged
            // and reported.
            String message = "[GLThread] guardedRun: exception " + e.getMessage();
            logError(message);
            ReportManager.reportMapEventSimple(6, this.mMapController.getContext(), 3, mMapController.getMapKey(), "guardedRun", 3102, message);
            TextUtils.isEmpty("mtLite");
        } finally {
            // Cleanup runs under the monitor because stopEglContextLocked calls notifyAll, and the
            // surface map is shared with callers.
            synchronized(this.mThreadManager) {
                stopEglSurfaceLocked();
                stopEglContextLocked();
                logInfo("[lifecycle] stopEglSurfaceLocked and stopEglContextLocked");
            }
        }
    }


    public final void logError(String content) {
        // The thread name in each line tells apart the logs of several render threads.
        LogUtil.logError("[GLThread](" + this.getName() + "), content=" + content);
    }


    public final void logInfo(String content) {
        LogUtil.logInfo("[GLThread](" + this.getName() + "), content=" + content);
    }

    /**
     * True only when not paused, the size is positive, and there is a reason to draw. For example,
     * at 1080x1920 in mode 0 with no request and infinity render off, the result is false; in mode
     * 1 with a current surface, it is true.
     */
    public final boolean readyToDraw3() {
        if (this.mPaused) {
            LogUtil.logInfo("[GLThread] readyToDraw() tobe false");
        }
        return !this.mPaused && this.mWidth > 0 && this.mHeight > 0 && (this.mInfinityRender || this.mRequestRender || this.mRenderMode == 1 && (!this.mEglHelper.mNextSurfacesToCreate.isEmpty() || this.mEglHelper.mCurrentSurface != null));
    }



    /**
     * Only logs; it changes no state.
     */
    public final void onStart() {
        this.logInfo("[lifecycle] onStart");
    }

    /**
     * Clears the pause request, asks for a frame and blocks until the loop has applied the resume,
     * a render notification has completed, or the thread has exited. A notification is requested
     * only when renderMode is 0 and needRenderNotification is true.
     */
    public final void onResume(int renderMode, boolean needRenderNotification) {
        this.logInfo("[lifecycle] onResume");
        synchronized(this.mThreadManager) {
            long timeBegin = System.currentTimeMillis();
            this.mRequestPaused = false;
            this.mRequestRender = true;
            this.mRenderComplete = false;
            if (renderMode == 0 && needRenderNotification) {
                this.mWantRenderNotification = true;
            }

            this.mThreadManager.notifyAll();
            this.logInfo("[lifecycle] onResume set mRequestPaused=false, mRequestRender=true, mRenderComplete=false, mWantRenderNotification=" + this.mWantRenderNotification + ", and notifyAll");
            // Returns as soon as the loop sets mPaused to false; if the thread was never paused,
            // it returns without waiting.
            while(!this.mExited && this.mPaused && !this.mRenderComplete) {
                try {
                    this.logInfo("[lifecycle] onResume waiting");
                    this.mThreadManager.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt status and keeps waiting, because the loop condition
                    // has not changed.
                    Thread.currentThread().interrupt();
                    this.logInfo("[lifecycle] onResume, waiting exception=" + e.getMessage());
                }
            }

            long timeCost = System.currentTimeMillis() - timeBegin;
            this.logInfo("[lifecycle] onResume finished, timeCost=" + timeCost);
        }
    }

    /**
     * Requests a pause and blocks until the loop has applied it, having already released its EGL
     * surfaces, or until the thread has exited.
     */
    public final void onPause() {
        this.logInfo("[lifecycle] onPause");
        synchronized(this.mThreadManager) {
            long timeBegin = System.currentTimeMillis();
            this.mRequestPaused = true;
            // Remembered so the next FirstFrameTimeRecord knows a pause happened before it.
            this.mHasPaused = true;
            this.mThreadManager.notifyAll();
            this.logInfo("[lifecycle] onPause, set mRequestPaused=true, and notifyAll");

            while (!this.mExited && !this.mPaused) {
                this.logInfo("[lifecycle] onPause waiting");

                try {
                    this.mThreadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    this.logInfo("[lifecycle] onPause, waiting exception=" + e.getMessage());
                }
            }

            long timeCost = System.currentTimeMillis() - timeBegin;
            this.logInfo("[lifecycle] onPause finished, timeCost=" + timeCost);
        }
    }

    /**
     * Only logs; it changes no state.
     */
    public final void onStop() {
        this.logInfo("[lifecycle] onStop");
    }

    /**
     * Destroys the renderer first, outside the lock, then sets mShouldExit and waits for mExited.
     * It must be called from another thread, because mExited is set only when this thread's run()
     * finishes.
     */
    public final void requestExitAndWait() {
        long timeBegin = System.currentTimeMillis();
        this.logInfo("[lifecycle] requestExitAndWait, glThreadCount=" + sGlThreadCount.decrementAndGet());
        this.mRenderer.destroy();

        synchronized(this.mThreadManager) {
            this.mShouldExit = true;
            this.mThreadManager.notifyAll();
            this.logInfo("[lifecycle] requestExitAndWait, set mShouldExit=true, and notifyAll");

            while(true) {
                if (this.mExited) {
                    break;
                }

                try {
                    this.logInfo("[lifecycle] requestExitAndWait waiting");
                    this.mThreadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    this.logInfo("[lifecycle] requestExitAndWait, waiting exception=" + e.getMessage());
                }
            }
        }

        try {
            // Once mExited is set, waits at most 200 ms more for the thread itself to finish.
            this.join(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        long timeCost = System.currentTimeMillis() - timeBegin;
        this.logInfo("[lifecycle] requestExitAndWait finished, timeCost=" + timeCost);
    }

    /**
     * A null runnable is reported and dropped; any other is appended, and the loop is woken to run
     * it on its next pass.
     */
    @Override
    public final void queueEvent(Runnable r) {
        if (r == null) {
            ReportManager.reportMapEventSimple(5, mMapController.getContext(), 23, mMapController.getMapKey(), "GLThread#queueEvent", 3102, "GLThread#queueEvent: Runnable must not be null");
        } else {
            synchronized(this.mThreadManager) {
                this.mEventQueue.add(r);
                this.mThreadManager.notifyAll();
            }
        }
    }

    /**
     * In mode 0 the loop draws only when mRequestRender or mInfinityRender is set, not just
     * because a surface exists.
     */
    public final void setRenderModeWhenDirty() {
        synchronized(this.mThreadManager) {
            this.mRenderMode = 0;
            this.mThreadManager.notifyAll();
            this.logInfo("[GLThread] set renderMode=0, and notifyAll");
        }
    }

        /**
         * notifyAll wakes a waiting render loop so it picks up the change at once.
         */
        public final void setInfinityRender(boolean infinityRender) {
      synchronized(mThreadManager) {
        if (infinityRender) {
          LogUtil.logInfo("[mapsdk_sjw]: (新自研) start infinity render");
        } else {
          LogUtil.logInfo("[mapsdk_sjw]: (新自研) stop infinity render");
        }

        // Turning it off does not stop the current frame; the loop simply stops counting as ready
        // once no request is pending in mode 0.
        mInfinityRender = infinityRender;
        mThreadManager.notifyAll();
      }
    }



    @Override
    public final void run() {
        try {
            this.guardedRun();
        } catch (InterruptedException e) {
        } finally {
            this.mThreadManager.onThreadExiting(this);
            this.logInfo("[lifecycle] threadExiting");
        }

    }

    /**
     * Callers must hold mThreadManager's monitor because this calls notifyAll. The context is
     * destroyed before the display is terminated, and both references are cleared, so a later
     * EglHelper.start begins from scratch. With no context, this does nothing.
     */
    public final void stopEglContextLocked() {
        if (mHaveEglContext) {
            logInfo("[GLThread] stopEglContextLocked, set mHaveEglContext = false");
            EglHelper eglHelper = this.mEglHelper;
            EGLContext eglContext = eglHelper.mEglContext;
            if (eglContext != null) {
                eglHelper.mEgl.eglDestroyContext(eglHelper.mEglDisplay, eglContext);
                eglHelper.mEglContext = null;
                eglHelper.logInfo("[GLThread] eglHelper finish, set mEglContext=null");
            }
            EGLDisplay eglDisplay = eglHelper.mEglDisplay;
            if (eglDisplay != null) {
                eglHelper.mEgl.eglTerminate(eglDisplay);
                eglHelper.mEglDisplay = null;
                eglHelper.logInfo("[GLThread] eglHelper finish, set mEglDisplay=null");
            }
            this.mHaveEglContext = false;
            this.mThreadManager.notifyAll();
            this.logInfo("[GLThreadManager] releaseEglContextLocked notifyAll");
        }
    }

    /**
     * Iterates over a copy of the key set because destroySurface removes entries from mSurfaceMap
     * during the loop. An entry whose holder has no valid EGL surface is not removed, but
     * mCurrentSurface is still cleared.
     */
    public final void stopEglSurfaceLocked() {
        if (!mEglHelper.mSurfaceMap.isEmpty()) {
            long TimeBegin = System.currentTimeMillis();
            EglHelper eglHelper = this.mEglHelper;
            eglHelper.logInfo("[EglHelper] destroySurface, set mCurrentSurface = null, , mSurfaceMap.keySet=" + formatObjectSet(eglHelper.mSurfaceMap.keySet()));
            for (Object surface : new HashSet<>(eglHelper.mSurfaceMap.keySet())) {
                eglHelper.destroySurface(surface);
            }
            eglHelper.mCurrentSurface = null;
            this.logInfo("[GLThread] stopEglSurfaceLocked, destroy mSurfaceMap, timeCost=" + (System.currentTimeMillis() - TimeBegin) + ", mEglHelper.mSurfaceMap.keySet()=" + formatObjectSet(this.mEglHelper.mSurfaceMap.keySet()));
        }

    }


    /**
     * Wraps the EGL surface stored in mSurfaceMap for each native window object.
     */
    public static class EGLSurfaceHolder {
        public final EGLSurface eglSurface;

        public EGLSurfaceHolder(EGLSurface eglSurface) {
            this.eglSurface = eglSurface;
        }
    }

    /**
     * Serves as the lock and wait/notify object for GLThread, plus two helpers that wake its
     * waiters.
     */
    public static class GLThreadManager {
        public GLThreadManager() {
        }

        /**
         * Synchronized on this manager, which is the same monitor the waiters use, so the
         * notifyAll here is legal.
         */
        public final synchronized void onThreadExiting(GLThread thread) {
            thread.mExited = true;
            this.notifyAll();
            thread.logInfo("[GLThreadManager] threadExiting set mExited=true, and notifyAll");
        }

        /**
         * Not synchronized: the caller must already hold this monitor, as guardedRun does, or
         * notifyAll throws IllegalMonitorStateException.
         */
        public final void onEglContextReleased(GLThread thread) {
            this.notifyAll();
            thread.logInfo("[GLThreadManager] releaseEglContextLocked notifyAll");
        }
    }

    /**
     * Holds the EGL state used by one GLThread; surfaces are keyed by the caller's native window
     * object, and every method expects to run on the render thread.
     */
    public static class EglHelper {
        private static final int EGL_CONTEXT_CLIENT_VERSION = 12440;
        private static final int EGL_OPENGL_ES3_CONTEXT_VALUE = 3;
        /**
         * The ES client version start falls back to when an ES 3 context cannot be made.
         */
        private static final int OPENGL_CURRENT_VERSION = 2;
        /**
         * Contains only EGL_NONE (12344), so window surfaces are created with no extra attributes.
         */
        public final int[] mSurfaceAttribs;
        /**
         * Maps each native window object to its EGLSurfaceHolder; when it is non-empty, at least
         * one EGL surface may exist.
         */
        public final HashMap mSurfaceMap;
        /**
         * Surfaces move through stages: mNextSurfacesToCreate holds requests, guardedRun moves
         * them into mSurfacesToCreate when ready, and createSurface consumes and clears that set.
         * Linked sets keep insertion order and drop duplicates.
         */
        public final LinkedHashSet mNextSurfacesToCreate;
        public final LinkedHashSet mSurfacesToCreate;
        public final LinkedHashSet mSurfacesToDestroy;
        public EGL10 mEgl;
        public EGLDisplay mEglDisplay;
        public EGLConfig mEglConfig;
        public EGLContext mEglContext;
        /**
         * The window of the last surface created successfully; makeCurrent and swapBuffers act on
         * it, and it is cleared on swap failure or when surfaces are stopped.
         */
        public Object mCurrentSurface;
        /**
         * Set when a surface is created and cleared by the first successful swap after that.
         */
        public boolean mSurfaceJustCreated;

        public EglHelper() {
            this.mSurfaceAttribs = new int[]{12344};
            this.mSurfaceMap = new HashMap();
            this.mNextSurfacesToCreate = new LinkedHashSet();
            this.mSurfacesToCreate = new LinkedHashSet();
            this.mSurfacesToDestroy = new LinkedHashSet();
        }


        /**
         * Gets the default display, initializes it, chooses a config, then tries an ES 3 context
         * and falls back to ES 2. Any failure throws RuntimeException, leaving mEglContext null
         * when context creation fails.
         */
        public final void start() {
            this.logInfo("[EglHelper] start");
            this.mEgl = (EGL10) EGLContext.getEGL();
            this.mEglDisplay = this.mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.mEglDisplay == EGL10.EGL_NO_DISPLAY) {
                this.logError("[EglHelper] eglGetDisplay fail, mEglDisplay=EGL10.EGL_NO_DISPLAY");
                throw new RuntimeException("MTMAP GLThread eglGetDisplay failed");
            } else {
                // eglInitialize writes the major and minor EGL versions into this array.
                int[] version = new int[2];
                if (!this.mEgl.eglInitialize(this.mEglDisplay, version)) {
                    this.logError("[EglHelper] eglInitialize fail");
                    throw new RuntimeException("MTMAP GLThread eglInitialize failed");
                } else {
                    EGLConfigChooser eglConfigChooser = new EGLConfigChooser();
                    this.mEglConfig = eglConfigChooser.chooseConfig(this.mEgl, this.mEglDisplay);
                    boolean fallbackToGl2 = true;
                    // Laid out as key, value, terminator; index 1 is the client version, which the
                    // fallback overwrites.
                    int[] attribList = new int[]{EGL_CONTEXT_CLIENT_VERSION, EGL_OPENGL_ES3_CONTEXT_VALUE, EGL10.EGL_NONE};

                    try {
                        long timeBegin = System.currentTimeMillis();
                        this.mEglContext = this.mEgl.eglCreateContext(this.mEglDisplay, this.mEglConfig, EGL10.EGL_NO_CONTEXT, attribList);
                        this.logInfo("[EglHelper] egl create context, timeCost=" + (System.currentTimeMillis() - timeBegin));
                    } catch (Exception e) {
                        this.logError("[EglHelper] 使用 OpenGL 3.0 创建 openGL Context 失败：" + e.getLocalizedMessage());
                        this.mEglContext = null;
                    }

                    // A null result, EGL_NO_CONTEXT, or an exception caught above all lead to the
                    // ES 2 retry.
                    if (this.mEglContext != null && this.mEglContext != EGL10.EGL_NO_CONTEXT) {
                        fallbackToGl2 = false;
                    } else {
                        // OpenGL ES 3 context unavailable, retry with ES 2
                        attribList[1] = OPENGL_CURRENT_VERSION;
                        this.mEglContext = this.mEgl.eglCreateContext(this.mEglDisplay, this.mEglConfig, EGL10.EGL_NO_CONTEXT, attribList);
                        this.logInfo("[EglHelper] 当前使用的 OpenGL 版本是 2.0，当前设备支持的 OpenGL 版本是：" + CommonUtils.getGlEsVersion2());
                    }

                    if (this.mEglContext != null && this.mEglContext != EGL10.EGL_NO_CONTEXT) {
                        if (fallbackToGl2) {
                            ExecutorService reportExecutor = MapReport.executorService;
                        }

                        this.logInfo("[EglHelper] start finished");
                    } else {
                        this.mEglContext = null;
                        // The text names the step and the EGL error, e.g. "MTMap GLThread
                        // createContext failed: " followed by the error string.
                        String errorMessage = this.buildEglErrorMessage("createContext", this.mEgl.eglGetError());
                        throw new RuntimeException(errorMessage);
                    }
                }
            }
        }

        /**
         * Static; returns false when there is no current window, when its holder is missing from
         * mSurfaceMap, or when eglMakeCurrent fails, and true only when the context is bound to
         * the current surface.
         */
        public static boolean makeCurrent(EglHelper helper) {
            Object currentSurface = helper.mCurrentSurface;
            if (currentSurface == null) {
                helper.logInfo("[EglHelper] current surface invalidate with null mCurrentSurface");
            } else {
                EGLSurfaceHolder eglSurfaceHolder = (EGLSurfaceHolder) helper.mSurfaceMap.get(currentSurface);
                if (eglSurfaceHolder == null) {
                    helper.logInfo("[EglHelper] current surface invalidate with null eglSurfaceHolder");
                } else {
                    EGLSurface eglSurface = eglSurfaceHolder.eglSurface;
                    if (helper.mEgl.eglMakeCurrent(helper.mEglDisplay, eglSurface, eglSurface, helper.mEglContext)) {
                        return true;
                    }
                    helper.logInfo("[EglHelper] current surface invalidate with eglMakeCurrent failed");
                }
            }
            return false;
        }

        /**
         * Creates an EGL surface for each window in mSurfacesToCreate and always clears the set.
         * The result reflects only the last window: if window A succeeds and window B fails, it
         * returns false, yet A stays in mSurfaceMap as mCurrentSurface. An empty set returns false
         * with no changes.
         */
        public final boolean createSurface(int w, int h) {
            this.logInfo("[EglHelper] createSurface mSurfacesToCreate=" + GLThread.formatObjectSet(this.mSurfacesToCreate));
            if (this.mSurfacesToCreate.isEmpty()) {
                return false;
            } else {
                boolean res = false;

                for(Iterator surfaceIter = this.mSurfacesToCreate.iterator(); surfaceIter.hasNext();) {
                    Object surface = surfaceIter.next();
                    // These checks throw only when there is a window to create, so an empty set
                    // never needs EGL to be started.
                    if (this.mEgl == null) {
                        this.logError("[EglHelper] egl not initialized");
                        throw new RuntimeException("MTMAP GLThread egl not initialized");
                    }

                    if (this.mEglDisplay == null) {
                        this.logError("[EglHelper] eglDisplay not initialized");
                        throw new RuntimeException("MTMAP GLThread eglDisplay not initialized");
                    }

                    if (this.mEglConfig == null) {
                        this.logError("[EglHelper] mEglConfig not initialized");
                        throw new RuntimeException("MTMAP GLThread mEglConfig not initialized");
                    }

                    // An existing EGL surface for the same window is destroyed first, so re-adding
                    // a window replaces its surface instead of leaking one.
                    EGLSurfaceHolder eglSurfaceHolder = (EGLSurfaceHolder)this.mSurfaceMap.get(surface);
                    if (eglSurfaceHolder != null && eglSurfaceHolder.eglSurface != null && eglSurfaceHolder.eglSurface != EGL10.EGL_NO_SURFACE) {
                        this.destroySurface(surface);
                    }

                    EGLSurface eglSurface = null;

                    // Labelled blocks: break created skips the reset below, while an exception
                    // (break failed) or any invalid or unbindable surface falls through to res =
                    // false.
                    created: {
                        failed: {
                            // A null window leaves eglSurface null and goes to the invalid-surface
                            // branch.
                            if (surface != null) {
                                try {
                                    eglSurface = this.mEgl.eglCreateWindowSurface(this.mEglDisplay, this.mEglConfig, surface, this.mSurfaceAttribs);
                                } catch (Exception e) {
                                    LogUtil.logError("[EglHelper] eglCreateWindowSurface failed, message=" + e.getMessage() + ", eglError=" + this.mEgl.eglGetError());
                                    this.logError("[EglHelper] eglCreateWindowSurface failed, exception is " + Log.getStackTraceString(e) + ", eglError=" + this.mEgl.eglGetError());
                                    break failed;
                                }
                            }

                            if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                                // The new surface is bound at once, so the GL calls that follow in
                                // guardedRun act on it.
                                if (this.mEgl.eglMakeCurrent(this.mEglDisplay, eglSurface, eglSurface, this.mEglContext)) {
                                    this.logInfo("[EglHelper] createSurface success, surface hashCode=" + GLThread.hashCodeHex(surface) + ", width=" + w + ", height=" + h + ", eglSurface=" + eglSurface);
                                    this.mSurfaceMap.put(surface, new EGLSurfaceHolder(eglSurface));
                                    res = true;
                                    this.mSurfaceJustCreated = true;
                                    break created;
                                }

                                this.logError("[EglHelper] eglMakeCurrent failed, error=" + this.mEgl.eglGetError());
                                // A surface that cannot be made current is destroyed and never
                                // enters mSurfaceMap.
                                this.mEgl.eglDestroySurface(this.mEglDisplay, eglSurface);
                            } else {
                                int error = this.mEgl.eglGetError();
                                if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                                    LogUtil.printLog(6, "[EglHelper] createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                                }

                                this.logError("[EglHelper] eglSurface is invalid, error=" + error);
                            }
                        }
                        res = false;
                    }

                    if (res) {
                        this.mCurrentSurface = surface;
                    }

                    this.logInfo("[EglHelper] createSurface, surface hashCode=" + GLThread.hashCodeHex(surface) + ", result=" + res);
                }

                // Failed windows are not retried unless they are queued again.
                this.mSurfacesToCreate.clear();
                this.logInfo("[EglHelper] createSurface finished");
                return res;
            }
        }


        /**
         * Unbinds everything before destroying the surface, because EGL defers destroying a
         * surface that is still current; makeCurrent rebinds before the next draw. The map entry
         * is removed even if eglDestroySurface reports failure, while an unknown window only logs.
         */
        public final void destroySurface(Object surface) {
            String hashCode = GLThread.hashCodeHex(surface);
            EGLSurfaceHolder eglSurfaceHolder = (EGLSurfaceHolder)this.mSurfaceMap.get(surface);
            if (eglSurfaceHolder == null) {
                this.logError("[EglHelper] destroySurface fail, eglSurfaceHolder == null, surface hashCode=" + hashCode);
            } else {
                EGLSurface eglSurface = eglSurfaceHolder.eglSurface;
                if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                    this.mEgl.eglMakeCurrent(this.mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    if (!this.mEgl.eglDestroySurface(this.mEglDisplay, eglSurface)) {
                        this.logInfo("[EglHelper] could not destroy egl surface, surface hashCode=" + hashCode);
                    }

                    this.logInfo("[EglHelper] destroySurface with surface hashCode=" + hashCode);
                    this.mSurfaceMap.remove(surface);
                } else {
                    this.logError("[EglHelper] destroySurface fail, eglSurface == null or eglSurface == EGL10.EGL_NO_SURFACE, surface hashCode=" + hashCode);
                }

            }
        }

        /**
         * Requires start to have succeeded; mEglContext is null otherwise.
         */
        public final GL createGL() {
            return this.mEglContext.getGL();
        }


        /**
         * Returns an EGL code: EGL_SUCCESS, the eglGetError value after a failed swap, or
         * EGL_BAD_SURFACE when the current window has no valid surface. A missing holder also
         * clears mCurrentSurface.
         */
        public final int swapBuffers() {
            EGLSurfaceHolder eglSurfaceHolder = (EGLSurfaceHolder)this.mSurfaceMap.get(this.mCurrentSurface);
            if (eglSurfaceHolder == null) {
                this.mCurrentSurface = null;
                return EGL10.EGL_BAD_SURFACE;
            } else {
                EGLSurface eglSurface = eglSurfaceHolder.eglSurface;
                if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                    if (!this.mEgl.eglSwapBuffers(this.mEglDisplay, eglSurface)) {
                        return this.mEgl.eglGetError();
                    } else {
                        if (this.mSurfaceJustCreated) {
                            this.mSurfaceJustCreated = false;
                        }

                        return EGL10.EGL_SUCCESS;
                    }
                } else {
                    return EGL10.EGL_BAD_SURFACE;
                }
            }
        }

        public final String buildEglErrorMessage(String method, int errorCode) {
            return "MTMap GLThread " + method + " failed: " + EGLLogWrapper.getErrorString(errorCode);
        }

        /**
         * Logged at priority 5, separate from the logError path.
         */
        public final void logSwapError(int eglError) {
            LogUtil.printLog(5, "[GLThread] " + this.buildEglErrorMessage("eglSwapBuffers", eglError));
        }

        public final void logError(String content) {
            LogUtil.logError("[GLThread], content=" + content);
        }



        public final void logInfo(String content) {
            LogUtil.logInfo("[GLThread], content=" + content);
        }
    }

    /**
     * A Writer that logs line by line: writing "ab\ncd" logs "ab" at priority 2 and keeps "cd"
     * until the next newline, flush or close. Empty lines produce no log.
     */
    public static class LogWriter extends Writer {
        public final StringBuilder buffer = new StringBuilder();

        public LogWriter() {
        }



        @Override
        public final void write(char[] chars, int offset, int count) {
            // Reads count chars starting at offset; a newline is never stored, it only triggers a
            // flush.
            for(int index = 0; index < count; ++index) {
                char c = chars[offset + index];
                if (c == '\n') {
                    this.flushBuffer();
                } else {
                    this.buffer.append(c);
                }
            }

        }


        public final void flushBuffer() {
            if (this.buffer.length() > 0) {
                LogUtil.printLog(2, this.buffer.toString());
                this.buffer.delete(0, this.buffer.length());
            }

        }

        @Override
        public final void flush() {
            this.flushBuffer();
        }


        @Override
        public final void close() {
            this.flushBuffer();
        }



    }

    /**
     * Callbacks invoked on the render thread: onSurfaceCreated after a new context,
     * onSurfaceChanged after a size or surface change, then onDrawFrame for each frame.
     */
    public interface Renderer {

        void setupRenderInvoker();

        void setFpsCallback(FpsChangeCallback callback);
        void destroy();


        /**
         * Returning true means something was drawn and the buffers should be swapped; false skips
         * the swap and counts an invalid frame.
         */
        boolean onDrawFrame(GL10 gl, FirstFrameTimeRecord firstFrameTimeRecord);


        /**
         * Called with the GL object from the new context and the config chosen in EglHelper.start.
         */
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        /**
         * Receives the width and height copied under the lock in the same pass.
         */
        void onSurfaceChanged(GL10 gl, int width, int height);

        interface FpsChangeCallback {
            void onFpsChange(int fps);

        }
    }
}
