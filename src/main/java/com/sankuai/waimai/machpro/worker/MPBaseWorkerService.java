/*
 * Runs one bundle's JavaScript on a worker thread that all worker services share. start() stores
 * the bundle and lazily creates the handler for that thread. It then posts a task that builds a
 * fresh JS context, binds the worker context to the host instance and executes the script. Events
 * flow both ways: sendEvent forwards only subscribed names into the JS context,
 * receiveEventFromClient hands it a native event pointer, and onReceiveEvent fans out to
 * registered listeners. Sub-bundles come from the bundle manager, or in debug config with a local
 * server URL from a reflectively loaded loader. Most methods that touch the JS context post onto
 * mJSHandler, which exists only after start().
 */
package com.sankuai.waimai.machpro.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.veltefen.reader.o;
import com.sankuai.waimai.mach.MachConfigUtils;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.OnJSEventListener;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.bridge.MPWorkerBridge;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;
import com.sankuai.waimai.machpro.instance.MPInstance;
import com.sankuai.waimai.machpro.instance.MPLifecycleListener;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

@Keep
public class MPBaseWorkerService {
    public String mServiceId;
    public String mBundleName;
    /**
     * Null until start() creates it on the shared worker looper. Posting methods that check it
     * silently drop their work while it is null.
     */
    public MPWorkerJSHandler mJSHandler;
    /**
     * Names that JS has subscribed to. sendEvent forwards an event only when its name is in this
     * set.
     */
    private Set<String> mSubscribedEvents;
    private LinkedList<OnJSEventListener> mJSEventListeners;
    private List<MPLifecycleListener> mLifecycleListeners;
    /**
     * Replaced on every initJSContext and nulled by destory. Posted tasks re-check it at run time
     * for that reason.
     */
    private MPJSContext mJSContext;
    private MPWorkerBridge mMachBridge;
    private MPWorkerContext mWorkerContext;
    /**
     * Set only in debug config when a local server URL exists for the bundle. While set,
     * asyncLoadBundle skips regular loading and showJsLog forwards logs to it.
     */
    private ILocalServerDelegate mDelegate;
    private MPBundle mBundle;
    private MPMetricsRecord mpMetricsRecord;

    public MPBaseWorkerService(String bundleName, String serviceId) {
        this.mBundleName = bundleName;
        this.mServiceId = serviceId;
        // The worker context keeps a back-reference to this service. It later receives the bundle,
        // the JS context and the host instance.
        this.mWorkerContext = new MPWorkerContext(this);
    }

    // Debug playground delegate, loaded by reflection when a local server is configured
    private Object createLocalServerDelegate() {
        // An empty URL returns null without touching mDelegate. A reflection failure is logged,
        // and whatever mDelegate already held is returned.
        try {
            String localServerUrl = getLocalServerUrl(mBundleName);
            if (TextUtils.isEmpty(localServerUrl)) {
                return null;
            }
            Class clazz = Class.forName("com.sankuai.waimai.mach.assistant.playground.machpro.worker.MPWorkerPlayground");
            Constructor constructor = clazz.getConstructor(MPBaseWorkerService.class, String.class, String.class);
            mDelegate = (ILocalServerDelegate) constructor.newInstance(this, mBundleName, localServerUrl);
        } catch (Exception e) {
            MPLog.logAndReport(e.getMessage());
        }
        return mDelegate;
    }

    /**
     * Runs on both teardown paths: when initJSContext replaces an old context and when destory
     * drops the current one.
     */
    private void dispatchJSContextDestroy() {
        if (this.mLifecycleListeners != null) {
            for (MPLifecycleListener mpLifecycleListener : this.mLifecycleListeners) {
                if (mpLifecycleListener != null) {
                    mpLifecycleListener.onLifecycleEvent();
                }
            }
        }
    }

    /**
     * The config is a JSON object keyed by bundle name, each entry holding a "url". For example,
     * if the entry for "foo" has url U, "foo" yields U and "bar" yields "". An empty config or a
     * parse error yields null. Callers test with TextUtils.isEmpty, so null and "" both mean no
     * local server.
     */
    public static String getLocalServerUrl(String bundleName) {
        String url = null;
        try {
            String content = MachConfigUtils.getStringConfig(MPSDKManager.getInstance().context, "mp_local_server_channel", "mp_local_server_key");
            if (TextUtils.isEmpty(content)) {
                return url;
            }
            JSONObject jsonObject = new JSONObject(content);
            JSONObject json = jsonObject.optJSONObject(bundleName);
            return json != null ? json.optString("url") : "";
        } catch (Exception e) {
            MPLog.logAndReport(e.getMessage());
            return url;
        }
    }

    /**
     * Runs on the JS thread from the start() task. The old context and bridge are torn down first
     * so a restart never leaves two live contexts. The bridge is built before the context because
     * the context takes it as its bridge, and the worker context is pointed at the new JS context
     * last.
     */
    private void initJSContext() {
        if (mJSContext != null) {
            mJSContext.destroy();
            dispatchJSContextDestroy();
        }
        if (mMachBridge != null) {
            mMachBridge.onDestroy();
        }
        mMachBridge = new MPWorkerBridge(mWorkerContext, this);
        mJSContext = new MPJSContext(mMachBridge, true);
        mJSContext.setup(true);
        mJSContext.jsHandler = mJSHandler;
        mWorkerContext.setJSContext(mJSContext);
    }

    /**
     * Looks up the playground sub-bundle loader by name and invokes loadBundle on a new instance.
     * Any reflection error is only logged, and the callback is then never called.
     */
    private void loadSubBundleLocalServer(String bundleName, MachBundleManager.LoadCallback callback) {
        try {
            Class clazz = Class.forName("com.sankuai.waimai.mach.assistant.playground.machpro.worker.MPSubBundleDelegate");
            Object obj = clazz.newInstance();
            Method loadBundle = clazz.getMethod("loadBundle", String.class, MachBundleManager.LoadCallback.class);
            loadBundle.setAccessible(true);
            loadBundle.invoke(obj, bundleName, callback);
        } catch (Exception e) {
            o.D(e, new StringBuilder("loadSubBundleLocalServer | "));
        }
    }

    /**
     * Null listeners are ignored. The contains check keeps each listener at most once, so adding
     * the same one twice still delivers each event once.
     */
    public void addJSEventListener(OnJSEventListener jsEventListener) {
        if (jsEventListener != null) {
            if (mJSEventListeners == null) {
                mJSEventListeners = new LinkedList<>();
            }
            if (!mJSEventListeners.contains(jsEventListener)) {
                mJSEventListeners.add(jsEventListener);
            }
        }
    }

    /**
     * Same rules as the JS event listeners: nulls are ignored and duplicates are added once. These
     * listeners fire when a JS context is destroyed.
     */
    public void addLifecycleListener(MPLifecycleListener lifecycleListener) {
        if (lifecycleListener == null) {
            return;
        }
        if (mLifecycleListeners == null) {
            mLifecycleListeners = new LinkedList<>();
        }
        if (!mLifecycleListeners.contains(lifecycleListener)) {
            mLifecycleListeners.add(lifecycleListener);
        }
    }

    /**
     * Each call starts a new metrics record, which start() then reuses. In debug config with a
     * local server URL, the delegate takes over the caller's callback and the method returns
     * before loadBundle runs.
     */
    public void asyncLoadBundle(final int timeout, final MachBundleManager.LoadCallback loadCallback) {
        String metricsName = "MPWorkerLoadTime_" + mBundleName;
        mpMetricsRecord = new MPMetricsRecord(metricsName);
        mpMetricsRecord.mark("loadBundle_start");
        boolean isDebug = MPSDKManager.getInstance().environment.configEnabled;
        if (isDebug) {
            createLocalServerDelegate();
            if (mDelegate != null) {
                mDelegate.setLoadCallback(loadCallback);
            }
        }
        if (mDelegate != null) {
            return;
        }
        loadBundle(timeout, new MachBundleManager.LoadCallback() {
            @Override
            public void onSuccess(@NonNull MPBundle mpBundle) {
                mpMetricsRecord.mark("loadBundle_end");
                if (loadCallback != null) {
                    loadCallback.onSuccess(mpBundle);
                }
                // Bundle source code for monitoring: "2" when the bundle came from local storage,
                // otherwise "1".
                String bundleSource = mpBundle.isLocal ? "2" : "1";
                MPMonitorManager.getInstance().reportBundleLoadResult(mBundleName, mpBundle.version, bundleSource, getBiz(), 0L);
            }

            @Override
            public void onFailure(@NonNull CacheException e) {
                mpMetricsRecord.mark("loadBundle_end");
                if (loadCallback != null) {
                    loadCallback.onFailure(e);
                }
                MPMonitorManager.getInstance().reportBundleLoadFailure(mBundleName, "***", MPUtil.getErrorCode(e), getBiz());
            }
        });
    }

    /**
     * Work is queued on the JS thread. If the context is gone when the task runs, neither the
     * module call nor the listener happens. With no handler, the call is dropped and the listener
     * is not told.
     */
    public void callJSModule(final String moduleName, final String funcName, final MachArray args, final MPJSExecuteListener executeListener) {
        Handler jsHandler = this.mJSHandler;
        if (jsHandler == null) {
            return;
        }
        jsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJSContext != null) {
                    mJSContext.callModule(moduleName, funcName, args);
                    if (executeListener != null) {
                        executeListener.execute();
                    }
                }
            }
        });
    }

    /**
     * Teardown is posted, so it runs after any work already queued on the JS thread. Lifecycle
     * listeners are notified once the context is destroyed and then cleared, so a later restart
     * starts with no listeners.
     */
    public void destory() {
        Handler jsHandler = this.mJSHandler;
        if (jsHandler == null) {
            return;
        }
        jsHandler.post(new Runnable() {
            @Override
            public void run() {
                MPLog.logAndReport("Worker销毁 | " + mBundleName);
                if (mMachBridge != null) {
                    mMachBridge.onDestroy();
                }
                if (mJSContext != null) {
                    mJSContext.destroy();
                    mJSContext = null;
                    dispatchJSContextDestroy();
                }
                if (mLifecycleListeners != null) {
                    for (MPLifecycleListener ignored : mLifecycleListeners) {
                    }
                    mLifecycleListeners.clear();
                }
            }
        });
    }

    /**
     * Delivered synchronously on the caller's thread, in insertion order, not posted to the JS
     * thread.
     */
    public void onReceiveEvent(String event, MachMap data) {
        if (mJSEventListeners != null) {
            for (OnJSEventListener listener : mJSEventListeners) {
                if (listener != null) {
                    listener.onReceiveEvent(event, data);
                }
            }
        }
    }

    /**
     * The native event pointer is passed through unchanged and handled on the JS thread. It is
     * dropped if start() has not created the handler.
     */
    public void receiveEventFromClient(long eventPtr) {
        Handler jsHandler = this.mJSHandler;
        if (jsHandler != null) {
            jsHandler.post(new WorkerServiceOnRunnable(eventPtr));
        }
    }

    public void removeJSEventListener(OnJSEventListener listener) {
        if (listener != null && mJSEventListeners != null) {
            mJSEventListeners.remove(listener);
        }
    }

    public void removeLifecycleListener(MPLifecycleListener lifecycleListener) {
        if (lifecycleListener == null) {
            return;
        }
        if (mLifecycleListeners != null) {
            mLifecycleListeners.remove(lifecycleListener);
        }
    }

    /**
     * An empty name fails at once with code "-1" under the literal name "null". On success, the
     * bundle data is set on the context before onSubBundleLoaded runs, both on the JS thread, and
     * the monitor keys the result by the bundle URL. The success path posts through mJSHandler
     * without a null check, so it relies on start() having run.
     */
    public void requireMachProBundleAsync(final String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            MachMap errorMap = new MachMap();
            errorMap.put("code", "-1");
            errorMap.put("errorMsg", "bundleName为空");
            onLoadSubBundleFailure("null", errorMap);
            return;
        }
        final MachBundleManager.LoadCallback loadCallback = new MachBundleManager.LoadCallback() {
            @Override
            public void onSuccess(@NonNull final MPBundle mpBundle) {
                onLoadSubBundleSuccess(bundleName, mpBundle);
                mJSHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mJSContext != null) {
                            mJSContext.setBundleData(mpBundle.bundleData);
                            mJSContext.onSubBundleLoaded(bundleName);
                        }
                    }
                });
                String bundleSource = mpBundle.isLocal ? "2" : "1";
                MPMonitorManager.getInstance().reportBundleLoadResult(mpBundle.url, mpBundle.version, bundleSource, "", 0L);
            }

            @Override
            public void onFailure(@NonNull CacheException cacheException) {
                MachMap errorMap = new MachMap();
                errorMap.put("code", MPUtil.getErrorCode(cacheException));
                errorMap.put("errorMsg", cacheException.getErrorMessage());
                onLoadSubBundleFailure(bundleName, errorMap);
                String bundleVersion = MachBundleManager.getInstance().getBundleVersion(bundleName);
                MPMonitorManager.getInstance().reportBundleLoadFailure(bundleName, bundleVersion, MPUtil.getErrorCode(cacheException), "");
            }
        };
        MPEnvironment environment = MPSDKManager.getInstance().environment;
        boolean isDebug = environment != null && environment.configEnabled;
        // The local server route is taken only when the debug flag is on and a non-empty URL
        // exists for this sub-bundle. Otherwise the bundle manager loads it with a 5000 ms
        // timeout.
        boolean condition = isDebug && !TextUtils.isEmpty(getLocalServerUrl(bundleName));
        if (condition) {
            loadSubBundleLocalServer(bundleName, loadCallback);
        } else {
            MPBundleLoadParams loadParams = new MPBundleLoadParams();
            MachBundleManager.getInstance().loadBundleById(bundleName, 5000, loadParams, loadCallback);
        }
    }

    /**
     * Filtering happens on the JS thread. Because the subscriptions are a set of unique names, a
     * matching event is dispatched at most once per call, and an unsubscribed or empty name
     * dispatches nothing.
     */
    public void sendEvent(final String eventName, final MachMap data) {
        Handler jsHandler = this.mJSHandler;
        if (jsHandler == null) {
            return;
        }
        jsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(eventName)) {
                    return;
                }
                if (mSubscribedEvents == null) {
                    return;
                }
                for (String event : mSubscribedEvents) {
                    boolean condition = eventName.equals(event) && mJSContext != null;
                    if (condition) {
                        mJSContext.dispatchEvent(eventName, data);
                    }
                }
            }
        });
    }

    public void showJsLog(String msgs) {
        if (mDelegate != null) {
            mDelegate.sendLogMessage(msgs);
        }
    }

    /**
     * The metrics record is created here when asyncLoadBundle was not called first, for example
     * when the client passes an already-loaded bundle. A null bundle is still stored in the worker
     * context before returning, and no thread or context is created.
     */
    public void start(MPBundle bundle) {
        if (mpMetricsRecord == null) {
            String metricsName = "MPWorkerLoadTime_" + mBundleName;
            mpMetricsRecord = new MPMetricsRecord(metricsName);
        }
        this.mBundle = bundle;
        this.mWorkerContext.setBundle(bundle);
        if (mBundle == null) {
            return;
        }
        if (mJSHandler == null) {
            // Lazily create the shared worker thread
            if (MPWorkerThread.instance == null) {
                synchronized (MPWorkerThread.class) {
                    if (MPWorkerThread.instance == null) {
                        MPWorkerThread.instance = new MPWorkerThread();
                    }
                }
            }
            Looper looper = MPWorkerThread.instance.handlerThread.getLooper();
            mJSHandler = new MPWorkerJSHandler(looper);
        }
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                mpMetricsRecord.mark("createJSEngine_start");
                initJSContext();
                mpMetricsRecord.mark("createJSEngine_end");
                MPWorkerManager manager = MPWorkerManager.getInstance();
                MPInstance mpInstance;
                // The host instance is read under the manager's lock and is expected to be present
                // for this bundle name. Its context and the worker context are linked in both
                // directions.
                synchronized (manager) {
                    mpInstance = (MPInstance) manager.extraMap.get(mBundleName);
                }
                mWorkerContext.setInstance(mpInstance);
                mWorkerContext.setContext(mpInstance.context.getContext());
                mpInstance.workerContext = mWorkerContext;
                mpMetricsRecord.mark("executeJS_start");
                // A non-empty checksum is executed in preference to bundleData. If both are empty,
                // no script runs, but the timing marks are still set and reported.
                if (mBundle.checksum != null && mBundle.checksum.length > 0) {
                    mJSContext.executeScript(mBundle.checksum);
                } else if (mBundle.bundleData != null && mBundle.bundleData.length > 0) {
                    mJSContext.executeScript(mBundle.bundleData);
                }
                mpMetricsRecord.mark("executeJS_end");
                MPMonitorManager.getInstance().reportMetrics(mpMetricsRecord);
            }
        });
    }

    /**
     * Backed by a set, so repeated subscriptions collapse and a single unsubscribe removes the
     * name.
     */
    public void subscribeEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (mSubscribedEvents == null) {
            mSubscribedEvents = new HashSet<>();
        }
        mSubscribedEvents.add(event);
    }

    public void unsubscribeEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (mSubscribedEvents == null) {
            return;
        }
        mSubscribedEvents.remove(event);
    }

    public void emitEventToClient(String event, long eventPtr) {
    }

    /**
     * Only the sub-bundle's checksum is executed here; its bundleData is not used. Missing
     * context, bundle or checksum makes the task a no-op.
     */
    public void evaluateSubBundle(final MPBundle subBundle) {
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJSContext == null) {
                    return;
                }
                if (subBundle == null) {
                    return;
                }
                if (subBundle.checksum == null) {
                    return;
                }
                mJSContext.executeScript(subBundle.checksum);
            }
        });
    }

    public String getBiz() {
        return MPUtil.getBizName(mBundleName);
    }

    public MPWorkerJSHandler getJSThreadHandler() {
        return mJSHandler;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void invokeCallbackToClient(String funcName, long value) {
    }

    public void loadBundle(final int timeout, final MachBundleManager.LoadCallback loadCallback) {
    }

    /**
     * Assumes the handler exists. Nothing is reported once destory() has dropped the context.
     */
    public void onLoadSubBundleFailure(final String bundleName, final MachMap errorMap) {
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mJSContext != null) {
                    mJSContext.notifySubBundleFailure(bundleName, errorMap);
                }
            }
        });
    }

    public void onLoadSubBundleSuccess(String innerFlag, MPBundle mpBundle) {
    }

    public void requireSubBundleAsync(String innerFlag, MPJSCallBack mpJsCallBack) {
    }

    /**
     * After every message, including posted runnables, the handler asks the current context to
     * process its pending work. This drains JS jobs queued by the task that just ran.
     */
    public class MPWorkerJSHandler extends Handler {
        public MPWorkerJSHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (mJSContext != null) {
                mJSContext.processPending();
            }
        }
    }

    /**
     * Carries a native event pointer to the JS thread. It is ignored if the context has already
     * been destroyed.
     */
    public class WorkerServiceOnRunnable implements Runnable {

        public long eventPtr;

        public WorkerServiceOnRunnable(long eventPtr) {
            this.eventPtr = eventPtr;
        }

        @Override
        public void run() {
            if (mJSContext != null) {
                mJSContext.handleEvent(eventPtr);
            }
        }
    }
}
