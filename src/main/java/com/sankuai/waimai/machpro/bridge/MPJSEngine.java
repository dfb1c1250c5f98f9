/*
 * Runs a JavaScript context on its own high-priority HandlerThread or on the main looper, chosen
 * once in the constructor, and sends every call into that context through runOnJsThread.
 * runOnJsThread runs a task inline, and returns its result, only when JS is in main-thread mode
 * and the caller is on the main thread; otherwise it posts the task and returns null, so
 * dispatchComponentEvent and callFunction can return null. As a Choreographer frame callback, the
 * engine re-registers itself every frame, ticks the JS context, drains queued animation-frame
 * callbacks and drives intersection checks. reloadContext builds the bridge and context and starts
 * the frame loop; destroy tears them down on the JS thread and quits the background thread.
 */
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.view.Choreographer;

import com.veltefen.reader.ReaderUtils;
import com.sankuai.waimai.machpro.IMPRenderListener;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.animator.MPAnimFrame;
import com.sankuai.waimai.machpro.animator.MPAnimFrameManager;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.MPUtil;
import com.sankuai.waimai.machpro.util.MachProStandardAPIMonitor;
import com.sankuai.waimai.machpro.util.ThreadUtil;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public class MPJSEngine implements Choreographer.FrameCallback {

    /**
     * Replaced by reloadContext and read inside tasks on the JS thread; it is null until the first
     * reload, so every task checks it before use.
     */
    public MPJSContext jsContext; // context持有JS环境

    public MPBridge bridge; // JSBridge，用于接收调用

    public final MPContext context;

    public final Handler jsHandler; // jsContext运行的Handler，如果是子线程则为子线程的Handler，如果为主线程则为主线程的Handler

    public final Thread jsThread; // jsContext所在线程，可能为子线程，可能为主线程

    /**
     * Set to true by reloadContext before the old context is torn down.
     */
    public boolean restarting;

    public MPJSEngine(final MPContext context) {
        this.context = context;

        // A null SDK config means the JS thread is only used when this instance itself asks for
        // it.
        boolean useJSThread = MPSDKManager.getInstance().config != null && MPSDKManager.getInstance().config.jsThreadEnabled;
        if (context.isRunInJSThread() || useJSThread) {
            context.setMainThreadJS(false);
            // The command queue is told a separate JS thread is in use, matching the
            // setMainThreadJS(false) flag that runOnJsThread reads.
            context.getCommandQueue().enableJSThread();
            HandlerThread jsThreadTmp = new HandlerThread("mach_pro_js_thread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
            jsThreadTmp.start();
            jsThread = jsThreadTmp;
            jsHandler = new Handler(jsThreadTmp.getLooper());
        } else {
            context.setMainThreadJS(true);
            // In main-thread mode jsThread and jsHandler both point at the main looper, so posted
            // tasks and the frame loop share the UI thread.
            jsThread = Looper.getMainLooper().getThread();
            Looper looper = Looper.getMainLooper();
            jsHandler = new Handler(looper);
        }
    }

    public final void destroy() {
        // Teardown is posted, so in background mode it runs after tasks already queued on the JS
        // thread; the bridge is destroyed before the context here.
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                if (null != bridge) {
                    bridge.onDestroy();
                }
                if (jsContext != null) {
                    jsContext.destroy();
                    context.getInstance().onJSContextDestroyed();
                }
                return null;
            }
        });
        // Removing the callback keeps doFrame from rescheduling itself on this Choreographer.
        Choreographer.getInstance().removeFrameCallback(this);
        if (jsHandler.getLooper() != Looper.getMainLooper()) {
            if (jsThread instanceof android.os.HandlerThread) {
                HandlerThread ht = (android.os.HandlerThread) jsThread;
                // quitSafely still runs messages that are already due, so the teardown task posted
                // above is executed before the looper stops.
                ht.quitSafely();
            }
        }
    }

    /**
     * 扔到子线程跑，UI线程独立跑Choreographer
     */
    @Override
    public final void doFrame(long frameTimeNanos) {
        // Returning before postFrameCallback ends the per-frame loop once the context is gone or
        // destroyed.
        if (jsContext == null || jsContext.destroyed) {
            return;
        }
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                // onFrame ticks the JS side once per frame; its result is only consulted in
                // main-thread mode.
                boolean mShouldRunOnWorklet = jsContext != null ? jsContext.onFrame() : false;
                if (!context.isMainThreadJS()) {
                    // With JS on a background thread the body view refresh is handed back to the
                    // main thread, where views must be touched.
                    MPUtil.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != context.getBodyComponent() && null != context.getBodyComponent().getView()) {
                                context.getBodyComponent().getView().refresh();
                            }
                        }
                    });
                } else {
                    if (mShouldRunOnWorklet) {
                        if (context.getInstance() != null) {
                            AbstractCollection<IMPRenderListener> mpRenderListeners = context.getInstance().renderListeners;
                            if (mpRenderListeners != null) {
                                for (IMPRenderListener renderListener : mpRenderListeners) {
                                }
                            }
                        }
                    }
                }
                return null;
            }
        });
        // Choreographer callbacks fire once, so the engine registers again for the next frame.
        Choreographer.getInstance().postFrameCallback(this);
        MPAnimFrameManager manager = MPAnimFrameManager.getInstance();
        if (manager.frames != null && !manager.frames.isEmpty()) {
            try {
                // Snapshot then clear, so callbacks that request another animation frame add to
                // manager.frames for the next frame instead of the list being walked.
                ArrayList<MPAnimFrame> copyList = new ArrayList<>(manager.frames);
                manager.frames.clear();
                Iterator<MPAnimFrame> iterator = copyList.iterator();
                while (iterator.hasNext()) {
                    MPAnimFrame animationFrame = iterator.next();
                    if (animationFrame != null) {
                        MPJSCallBack callback = animationFrame.callback;
                        if (callback != null) {
                            callback.invoke(null);
                        }
                    }
                    iterator.remove(); // 执行完毕移除
                }
            } catch (Exception e) {
                ReaderUtils.logMpError(e, new StringBuilder("frameCallback Error："));
            }
        }
        if (context.getIntersectionObserverManager() != null) {
            MPIntersectionObserverManager intersectionManager = context.getIntersectionObserverManager();
            // 利用 doFrame 执行滚动监听
            if (intersectionManager.dirty) {
                intersectionManager.checkIntersection();
                intersectionManager.dirty = false;
            } else if (intersectionManager.observing) {
                long time = System.currentTimeMillis();
                // Without a dirty flag, observation rechecks at most once per checkInterval ms:
                // with checkInterval 200 and lastCheckTime 1000, a frame at 1150 skips and one at
                // 1250 checks; lastCheckTime 0 checks at once.
                if (intersectionManager.lastCheckTime == 0 || (time - intersectionManager.lastCheckTime) > intersectionManager.checkInterval) {
                    // 处理非滚动的 重新判断相交
                    intersectionManager.lastCheckTime = time;
                    intersectionManager.dirty = true;
                    intersectionManager.checkIntersection();
                    intersectionManager.dirty = false;
                }
            }
        }
    }

    public final Object runOnJsThread(final MPTask mpTask) {
        // Both conditions are needed; in background mode even a call made from the JS thread
        // itself is posted rather than run inline.
        if (context.isMainThreadJS() && ThreadUtil.isMainThread()) {
            return mpTask.execute();
        } else {
            // The task result is dropped here because MPTask.run ignores what execute returns.
            jsHandler.post(mpTask);
            return null;
        }
    }

    public final void sendEvent(final String eventName, final MachMap data) {
        // The API report runs on the caller's thread, before the event is handed to the JS thread.
        MachProStandardAPIMonitor.getInstance().reportStandardApi("event", "MPEvent", eventName, "", this.context, false);
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    jsContext.emitEvent(eventName, data);
                }
                return null;
            }
        });
    }

    public final Object dispatchComponentEvent(final long nodeId, final MPComponent component, final MachArray array) {
        return runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                // A component whose JS node was released gets no event, and null is returned.
                if (jsContext != null && component != null && !component.isJSNodeReleased()) {
                    return jsContext.callFunction(nodeId, "dispatchEvent", array);
                }
                return null;
            }
        });
    }

    public final Object callFunction(final long jsContextId, final String methodName, final MachArray params) {
        return runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                return jsContext != null ? jsContext.callFunction(jsContextId, methodName, params) : null;
            }
        });
    }

    public final void runScript(final byte[] bundleData, final JSTaskCallback taskCallback) {
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    jsContext.runScript(bundleData);
                }
                // The completion callback is always delivered on the main thread: inline if the
                // task already runs there, otherwise posted; it fires even when no context ran the
                // script.
                if (taskCallback != null)
                    if (ThreadUtil.isMainThread()) {
                        taskCallback.onCompleted();
                    } else {
                        MPUtil.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (taskCallback != null) {
                                    taskCallback.onCompleted();
                                }
                            }
                        });
                    }
                return null;
            }
        });
    }

    public final void notifyRenderListeners() {
        // Does the same JS tick and refresh as doFrame's task, without draining animation frames
        // or re-registering for a frame, so each call adds one extra onFrame tick.
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                boolean mShouldRunOnWorklet = jsContext != null ? jsContext.onFrame() : false;
                if (!context.isMainThreadJS()) {
                    MPUtil.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != context.getBodyComponent() && null != context.getBodyComponent().getView()) {
                                context.getBodyComponent().getView().refresh();
                            }
                        }
                    });
                } else {
                    if (mShouldRunOnWorklet) {
                        if (context.getInstance() != null) {
                            AbstractCollection<IMPRenderListener> mpRenderListeners = context.getInstance().renderListeners;
                            if (mpRenderListeners != null) {
                                for (IMPRenderListener renderListener : mpRenderListeners) {
                                }
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    public final void reloadContext() {
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                // The old context is destroyed and the instance notified before the old bridge
                // goes, then a new bridge is built because the new context is created around it.
                restarting = true;
                if (jsContext != null) {
                    jsContext.destroy();
                    context.getInstance().onJSContextDestroyed();
                }
                if (null != bridge) {
                    bridge.onDestroy();
                }
                bridge = new MPBridge(context);
                jsContext = new MPJSContext(bridge, false);
                jsContext.initialize(false);
                // The JS handler is handed to the new context after initialize and before the
                // context is published to MPContext.
                jsContext.jsHandler = jsHandler;
                context.setJSContext(jsContext);
                // Registered from the JS thread, so Choreographer.getInstance() returns that
                // thread's Choreographer and doFrame is scheduled there.
                Choreographer.getInstance().postFrameCallback(MPJSEngine.this);
                return null;
            }
        });
    }

    public final void setGlobalData(final MachMap data) {
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    jsContext.setGlobalData(data);
                }
                return null;
            }
        });
    }

    public final void setDebugMode(final boolean openDebugMode) {
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    jsContext.setDebugMode(openDebugMode);
                }
                return null;
            }
        });
    }

    /**
     * Like the other setters, this is a no-op until reloadContext has created a context.
     */
    public final void flushPendingTasks() {
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    jsContext.flushPendingTasks();
                }
                return null;
            }
        });
    }

    public final void updateData(final MachMap data) {
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    jsContext.updateData(data);
                }
                return null;
            }
        });
    }

    public final void updateState(final MachMap state) {
        runOnJsThread(new MPTask() {
            @Override
            public Object execute() {
                if (jsContext != null) {
                    jsContext.updateState(state);
                }
                return null;
            }
        });
    }

    /**
     * Called on the main thread by runScript once the script task has finished.
     */
    public interface JSTaskCallback {
        void onCompleted();
    }

}
