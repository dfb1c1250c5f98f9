/*
 * Java side of a native canvas bridge, held as a lazily created singleton. The constructor
 * preloads the base library, the native library and fonts. init then checks that both assets are
 * ready and stores the result in the static assetsHasReady flag, which every module shares.
 * Instance calls into native code are queued on one single-thread executor, so they run one at a
 * time in submission order. They are dropped silently while assetsHasReady is false, so init must
 * succeed before they have any effect. MTCanvasManager instances are kept per module name and
 * created on demand by both the instance and the static entry points.
 */
package com.meituan.android.mtc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;
import android.view.Surface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.mtc.baselib.MTCBaseBundleManager;
import com.meituan.android.mtc.baselib.MTCFontManager;
import com.meituan.android.mtc.log.IJsErrorListener;
import com.meituan.android.mtc.log.IJsLogListener;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisThreadPriority;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

@Keep
public class NativeBridge {
    /**
     * Tags passed to ResultListener.onError to say whether the native library or the base script
     * library was the missing asset.
     */
    public static final String ASSET_SO = "AssetSO";
    public static final String ASSET_JS = "AssetJS";

    private static final String TAG = "NativeBridge";

    private static volatile NativeBridge sInstance;
    /**
     * Set only by init from checkReady's result and shared by all modules, so a failed init for
     * one module also blocks queued work for the others.
     */
    private static volatile boolean assetsHasReady = false;

    /**
     * One worker thread, so posted native calls never overlap and keep their submission order.
     */
    private final ExecutorService sMsgExecutorService = Jarvis.newSingleThreadExecutor("MTCJNIMsgThread", JarvisThreadPriority.PRIORITY_HIGH);

    @NonNull
    private final ConcurrentHashMap<String, MTCanvasManager> canvasMangers = new ConcurrentHashMap<>(4);

    private IJsLogListener logListener;

    /**
     * Failures are caught and logged so getInstance still returns an instance. The native library
     * is loaded here only if it is already available; nothing is downloaded.
     */
    private NativeBridge() {
        try {
            MTCLogUtils.debug("NativeBridge", "NativeBridge===>");
            MTCBaseBundleManager instance = MTCBaseBundleManager.getInstance();
            Context context = MTCContextProvider.Holder.INSTANCE.context;
            instance.preloadBaseLib(context);
            boolean load = DynLoader.available("mtc", 1);
            if (load) {
                DynLoader.load("mtc");
            }
            MTCFontManager.getInstance().preloadFontFile(context);
        } catch (Throwable throwable) {
            MTCLogUtils.exception("NativeBridge", throwable);
        }
    }

    /**
     * Checks the native library first and the base library second, and stops at the first failure.
     * Example: library available but load returns false, so onError("AssetSO") is called and the
     * base library is not checked. A thrown exception passes its message, which may be null, to
     * onError.
     */
    private boolean checkReady(ResultListener listener) {
        try {
            Context context = MTCContextProvider.Holder.INSTANCE.context;
            boolean load = DynLoader.available("mtc", 1);
            if (load) {
                boolean loadSo = DynLoader.load("mtc");
                if (!loadSo) {
                    MTCLogUtils.error("NativeBridge", "AssestLoadResult SO资源加载失败");
                    if (listener != null) {
                        listener.onError(ASSET_SO);
                    }
                    return false;
                }
            } else {
                // A library that is not available is reported as a download failure with the same
                // ASSET_SO tag.
                MTCLogUtils.error("NativeBridge", "AssestLoadResult SO资源下载失败");
                if (listener != null) {
                    listener.onError(ASSET_SO);
                }
                return false;
            }

            boolean baseLibReady = MTCBaseBundleManager.getInstance().isBaseLibReady(context);
            if (!baseLibReady) {
                MTCLogUtils.error("NativeBridge", "AssestLoadResult base.js资源下载失败");
                if (listener != null) {
                    listener.onError(ASSET_JS);
                }
                return false;
            }
            return true;
        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
            return false;
        }
    }

    /**
     * Double-checked locking on the volatile sInstance, so the constructor's preloading runs once.
     */
    public static NativeBridge getInstance() {
        if (sInstance == null) {
            synchronized (NativeBridge.class) {
                if (sInstance == null) {
                    sInstance = new NativeBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Appends "index.js" to the base library directory; if getBaseLibPath returned "/a/base", the
     * result is "/a/base/index.js".
     */
    public static String getJSBundle() {
        String jsBundlePath = MTCBaseBundleManager.getInstance().getBaseLibPath() + File.separator + "index.js";
        Log.e("NativeBridge", "getJSBundle===>" + jsBundlePath);
        return jsBundlePath;
    }

    /**
     * Copies the icudtl asset through MTCFontManager and returns the resulting path, logged at
     * error level.
     */
    public static String getTxtPath() {
        String icudtlPath = MTCFontManager.getInstance().copyIcudtlAsset(MTCContextProvider.Holder.INSTANCE.context);
        Log.e("NativeBridge", "getTxtPath===>" + icudtlPath);
        return icudtlPath;
    }

    /**
     * Returns "" when param does not contain moduleName as a substring (for example module "g1"
     * with param "{\"id\":\"g2\"}") or when assets are not ready. param must be non-null because
     * contains is called on it. Otherwise the call goes to the module's API manager, which is
     * created if missing.
     */
    public static String jsApiInvoke(String moduleName, String api, String param) {
        if (!param.contains(moduleName)) {
            MTCLogUtils.debug("NativeBridge", "jsApiInvoke error, current game is " + moduleName + ", param is " + param);
            return "";
        }

        if (!assetsHasReady) {
            Log.e("NativeBridge", "jsApiInvoke assetsHasReady " + assetsHasReady);
            return "";
        }

        MTCanvasManager manger = getInstance().getCanvasManger(moduleName);
        return manger.apiManager.jsInvoke(api, param);
    }

    /**
     * Not gated by assetsHasReady. The module's manager is created if missing, and the message is
     * dropped when no error listener is set.
     */
    public static void jsException(@NonNull String moduleName, String msg) {
        Log.d("NativeBridge", "jsException assetsHasReady " + assetsHasReady);
        IJsErrorListener errorListener = getInstance().getCanvasManger(moduleName).errorListener;
        if (errorListener != null) {
            errorListener.error(msg);
        }
    }

    /**
     * Dropped when no log listener has been registered.
     */
    public static void jsLog(int level, String msg) {
        if (getInstance().logListener != null) {
            getInstance().logListener.log(level, msg);
        }
    }

    /**
     * Readiness is checked when a task is posted, not when it runs, so tasks posted before a
     * successful init are lost rather than queued.
     */
    private void postJNIMsgAsync(String taskName, @NonNull Runnable runnable) {
        if (!assetsHasReady) return;
        sMsgExecutorService.execute(runnable);
    }

    /**
     * The fast path returns an existing entry. Otherwise putIfAbsent makes concurrent callers
     * share whichever manager was stored first, and the other new instance is discarded.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public MTCanvasManager getCanvasManger(String moduleName) {
        if (canvasMangers.containsKey(moduleName)) {
            return canvasMangers.get(moduleName);
        }
        MTCanvasManager manger = new MTCanvasManager(moduleName);
        MTCanvasManager old = canvasMangers.putIfAbsent(moduleName, manger);
        return old != null ? old : manger;
    }

    /**
     * checkReady runs synchronously on the caller's thread. If it fails, the nativeCreated task is
     * dropped and the listener gets only onError. If it succeeds, nativeCreated and then onResult
     * run on the executor thread.
     */
    public void init(@NonNull final String moduleName, ResultListener listener) {
        assetsHasReady = checkReady(listener);
        postJNIMsgAsync("init", () -> {
            nativeCreated(MTCContextProvider.Holder.INSTANCE.context, moduleName);
            if (listener != null) {
                listener.onResult();
            }
        });
    }

    private native void nativeCreated(Context context, String moduleName);

    /**
     * Skips the native call when the icudtl copy returns an empty path. The native side receives
     * the given assetsInternalPath, not the copied path.
     */
    public void initFontCollection(String assetsInternalPath) {
        String icudtlPath = MTCFontManager.getInstance().copyIcudtlAsset(MTCContextProvider.Holder.INSTANCE.context);
        if (TextUtils.isEmpty(icudtlPath)) {
            MTCLogUtils.debug("NativeBridge", "AssestLoadResult icudtl.dat资源下载失败");
            return;
        }
        postJNIMsgAsync("initFontCollection", () -> nativeInitFontCollection(assetsInternalPath));
    }

    private native void nativeInitFontCollection(String assetsInternalPath);

    /**
     * Forwards to the module's API manager under the fixed name "offMTCanvasEvent"; when not ready
     * it only logs.
     */
    public void offMTCanvasEvent(@NonNull String moduleName, @NonNull String args) {
        if (!assetsHasReady) {
            Log.e("NativeBridge", "offMTCanvasEvent assetsHasReady " + assetsHasReady);
        } else {
            MTCanvasManager mtCanvasManger = getCanvasManger(moduleName);
            mtCanvasManger.apiManager.jsInvoke("offMTCanvasEvent", args);
        }
    }

    /**
     * Forwards under the fixed name "onMTCanvasEvent"; when not ready it only logs.
     */
    public void onMTCanvasEvent(@NonNull String moduleName, @NonNull String args) {
        if (!assetsHasReady) {
            Log.e("NativeBridge", "onMTCanvasEvent assetsHasReady " + assetsHasReady);
        } else {
            MTCanvasManager mtCanvasManger = getCanvasManger(moduleName);
            mtCanvasManger.apiManager.jsInvoke("onMTCanvasEvent", args);
        }
    }

    /**
     * Choreographer.getInstance is per thread and needs a thread with a Looper, so frame callbacks
     * register on the calling thread's Choreographer.
     */
    public void onSurfaceWindowAvailable(@NonNull final String moduleName, final Surface surface) {
        if (!assetsHasReady) return;

        MTCLogUtils.debug("NativeBridge", "onSurfaceWindowAvailable start");

        MTCanvasManager manger = getCanvasManger(moduleName);
        // The handler is unpaused before its frame callback is posted.
        manger.animationFrameHandler.paused = false;
        Choreographer.getInstance().postFrameCallback(manger.animationFrameHandler);

        postJNIMsgAsync("onSurfaceWindowAvailable", () -> nativeNotifySurfaceWindowAvailable(moduleName, surface));

        MTCLogUtils.debug("NativeBridge", "onSurfaceWindowAvailable end");
    }

    private native void nativeNotifySurfaceWindowAvailable(String moduleName, Surface surface);

    /**
     * Logs before the readiness check. Then it pauses the frame handler and removes its
     * Choreographer callback before the native side is told the surface is gone.
     */
    public void onSurfaceWindowDestroy(@NonNull final String moduleName) {
        Log.e("NativeBridge", "onSurfaceWindowDestroy assetsHasReady " + assetsHasReady);
        if (!assetsHasReady) return;

        MTCLogUtils.debug("NativeBridge", "onSurfaceWindowDestroy start");

        MTCanvasManager manger = getCanvasManger(moduleName);
        manger.animationFrameHandler.paused = true;
        Choreographer.getInstance().removeFrameCallback(manger.animationFrameHandler);

        postJNIMsgAsync("onSurfaceWindowDestroy", () -> nativeNotifySurfaceWindowDestroy(moduleName));

        MTCLogUtils.debug("NativeBridge", "onSurfaceWindowDestroy end");
    }

    private native void nativeNotifySurfaceWindowDestroy(String moduleName);

    public void registerJsListener(@NonNull String moduleName, IJsErrorListener listener) {
        getCanvasManger(moduleName).errorListener = listener;
    }

    public void registerJsLogListener(IJsLogListener listener) {
        logListener = listener;
    }

    /**
     * onResult runs on the executor thread after the native bind returns; nothing runs when assets
     * are not ready.
     */
    public void bindAnimation(@NonNull final String moduleName, @NonNull final String message, ResultListener listener) {
        postJNIMsgAsync("bindAnimation", () -> {
            nativeBindAnimation(moduleName, message);
            if (listener != null) {
                listener.onResult();
            }
        });
    }

    private native void nativeBindAnimation(String moduleName, String message);

    /**
     * Posts the same native destroyMTCanvas call as destroyCanvas.
     */
    public void destroyAnimation(@NonNull String moduleName) {
        postJNIMsgAsync("destroyAnimation", () -> destroyMTCanvas(moduleName));
    }

    public void destroyCanvas(@NonNull String moduleName) {
        postJNIMsgAsync("destroyCanvas", () -> destroyMTCanvas(moduleName));
    }

    private native void destroyMTCanvas(String moduleName);

    public void mtcExecuteJs(@NonNull String moduleName, String js) {
        postJNIMsgAsync("mtcExecuteJs", () -> jsExecute(moduleName, js));
    }

    private native void jsExecute(String moduleName, String js);

    /**
     * The frame time is passed through unchanged to the native side.
     */
    public void notifyAnimationFrame(String moduleName, long frametime) {
        postJNIMsgAsync("notifyAnimationFrame", () -> nativeNotifyAnimationFrame(moduleName, frametime));
    }

    private native void nativeNotifyAnimationFrame(String moduleName, long frametime);

    /**
     * The buffers are captured by reference and read only when the task runs, so changes made to
     * them after this call can show up in what the native side receives.
     */
    public void onTouchEvent(@NonNull String moduleName, int type, int pointSize, int actionIndex, IntBuffer pointIdArray, FloatBuffer data, long eventTimestamp) {
        postJNIMsgAsync("onTouchEvent", () -> {
            nativeTouchEvent(moduleName, type, pointSize, actionIndex, pointIdArray, data, eventTimestamp);
        });
    }

    private native void nativeTouchEvent(String moduleName, int type, int pointSize, int actionIndex, IntBuffer pointIdArray, FloatBuffer data, long eventTimestamp);

    /**
     * onResult is called on the executor thread after a posted native step. onError receives
     * ASSET_SO, ASSET_JS or an exception message.
     */
    public interface ResultListener {
        void onResult();

        void onError(String message);
    }
}
