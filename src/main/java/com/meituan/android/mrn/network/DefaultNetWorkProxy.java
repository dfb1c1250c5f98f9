/*
 * Runs a request script using the bundle named in the request's bundleName field. The bundle comes
 * from the global MRNBundleManager and the executor from the shared param manager. setupExecutor
 * is posted to the executor's thread along with the caller's latch. Each early exit counts the
 * latch down so waiters are not left blocked, and showError does nothing here.
 */
package com.meituan.android.mrn.network;

import android.os.Handler;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.module.NetWorkProxyInterface;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class DefaultNetWorkProxy implements NetWorkProxyInterface {
    public MRNRequestCommonParamManager paramManager;

    public DefaultNetWorkProxy(MRNRequestCommonParamManager paramManager) {
        this.paramManager = paramManager;
    }

    @Override
    public final MRNBundle getBundle(String key) {
        MRNBundle bundle = null;
        try {
            // If the bundle manager is not initialized it throws IllegalStateException; that is
            // logged and null is returned.
            bundle = MRNBundleManager.sharedInstance().getBundle(key);
        } catch (IllegalStateException e) {
            FLog.c(DefaultNetWorkProxy.class.getSimpleName(), "MRN未初始化");
        }
        return bundle;
    }

    @Override
    public final void executeJSFile(String scriptSource, JSONObject request, CountDownLatch countDownLatch) {
        String bundleName = "";
        if (request.has("bundleName")) {
            bundleName = request.optString("bundleName");
        }
        // A missing key and an empty value both end here, releasing the latch without running
        // anything.
        if (TextUtils.isEmpty(bundleName)) {
            countDownLatch.countDown();
            return;
        }

        // The bundle may be null here; it is still passed to setupExecutor as is.
        MRNBundle bundle = getBundle(bundleName);
        JSExecutor executor = paramManager.getOrCreateExecutor(bundleName);
        Handler jsThreadHandler = null;
        if (null != executor) {
            jsThreadHandler = (Handler) MRNRequestCommonParamManager.executorHandlers.get(executor);
        }
        if (null == executor || null == jsThreadHandler) {
            FLog.c(DefaultNetWorkProxy.class.getSimpleName(), "js引擎创建失败");
            countDownLatch.countDown();
        } else {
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

    }
}
