/*
 * Runs a request script for the React context's current MRN instance. executeJSFile looks up that
 * instance, gets a JS executor for its bundle from the shared param manager, and finds the
 * executor's Handler in the static handler map. It then posts setupExecutor to that handler's
 * thread along with the caller's latch. Each failure path counts the latch down itself, so a
 * thread waiting on it is released rather than left blocked. showError shows messages only through
 * the dev support overlay.
 */
package com.meituan.android.mrn.network;

import android.os.Handler;

import com.dianping.jscore.JSExecutor;
import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.module.NetWorkProxyInterface;
import com.meituan.android.mrn.utils.MRNEngineUtils;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class BridgeNetWorkProxy implements NetWorkProxyInterface {

    public ReactApplicationContext reactContext;
    public MRNRequestCommonParamManager paramManager;

    public BridgeNetWorkProxy(ReactApplicationContext reactContext, MRNRequestCommonParamManager paramManager) {
        this.reactContext = reactContext;
        this.paramManager = paramManager;
    }

    @Override
    public final MRNBundle getBundle(String key) {
        // Always null; executeJSFile takes the bundle from the current instance instead of looking
        // it up by key.
        return null;
    }

    @Override
    public final void executeJSFile(String scriptSource, JSONObject request, CountDownLatch countDownLatch) {
        MRNInstance mrnInstance = MRNEngineUtils.getMRNInstance(reactContext);
        // With no instance there is no bundle to run, so release the waiting latch and stop.
        if (null == mrnInstance) {
            countDownLatch.countDown();
            return;
        }
        MRNBundle bundle = mrnInstance.bundle;
        JSExecutor executor = paramManager.getOrCreateExecutor(bundle.name);
        Handler jsThreadHandler = null;
        if (null != executor) {
            jsThreadHandler = (Handler) MRNRequestCommonParamManager.executorHandlers.get(executor);
        }
        if (null == executor || null == jsThreadHandler) {
            FLog.c(BridgeNetWorkProxy.class.getSimpleName(), "js引擎创建失败");
            countDownLatch.countDown();
        } else {
            // setupExecutor runs on the executor's own thread, and the latch is handed to it
            // rather than counted down here.
            jsThreadHandler.post(new Runnable() {
                @Override
                public final void run() {
                    paramManager.setupExecutor(executor, bundle, scriptSource, countDownLatch, request);
                }
            });
        }
    }

    @Override
    public final void showError(String message) {
        MRNInstance instance = MRNEngineUtils.getMRNInstance(reactContext);
        if (instance == null) {
            return;
        }
        // Wrapping the message in a Throwable gives the overlay an exception to show; nothing
        // appears unless dev support is enabled.
        Throwable e = new Throwable(message);
        ReactInstanceManager reactInstanceManager = instance.reactInstanceManager;
        if (reactInstanceManager != null) {
            DevSupportManager devSupportManager = reactInstanceManager.getDevSupportManager();
            if (devSupportManager != null && devSupportManager.getDevSupportEnabled()) {
                devSupportManager.showNewJavaError(e.getMessage(), e);
            }
        }
    }
}
