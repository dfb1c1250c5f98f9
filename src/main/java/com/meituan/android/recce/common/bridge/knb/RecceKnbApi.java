/*
 * Exposes a Recce bridge method that forwards a named KNB bridge call to a host bound to the
 * current activity and Recce context. All work runs on the UI thread: it runs any pending KNB init
 * callback when no JS bridge performer exists, registers the shared lifecycle callbacks once per
 * process on the first call for an untracked activity, creates that activity's host map, reuses or
 * creates the context's host, then invokes the bridge. With no activity the callback fails with
 * "activity is null" and nothing is posted.
 */
package com.meituan.android.recce.common.bridge.knb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dianping.titans.js.BridgeManager;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.bridge.RecceInterfaceCallback;
import com.meituan.android.recce.context.RecceContext;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 在 UI 线程上通过 KNB 调用 JS 桥
 */
public class RecceKnbApi extends RecceCustomApi {
    @RecceInterface(paramsList = {}, resultList = {})
    public void callKnbBridge(final String bridgeName, final String methodName, final boolean isAction, final String params,
            final RecceInterfaceCallback recceCallback) {
        Log.d("Recce-Android", "RecceKnbApi2");
        
        final Activity activity = getActivity();
        if (activity == null) {
            if (recceCallback != null) {
                recceCallback.onFail("activity is null");
            }
            return;
        }
        activity.runOnUiThread(() -> {
            RecceContext context = getContext();
            
            if (activity != null) {
                try {
                    // Initializes KNB with the activity when no performer is registered yet,
                    // clearing the init callback so it runs only once; any error is logged and the
                    // call goes on.
                    if (BridgeManager.getJSBPerformer() == null) {
                        KNBInitCallback knbInitCallback = KNBWebManager.getInitCallback();
                        if (knbInitCallback != null) {
                            knbInitCallback.init(activity);
                            KNBWebManager.setInitCallback(null);
                        }
                    }
                } catch (Throwable e) {
                    Log.d("RecceKNBBridgeInvoker", "", e);
                }

                Map<RecceContext, RecceKNBBridgeHost> hosts = RecceKNBBridgeInvoker.hostsByActivity.get(activity);
                if (hosts == null) {
                    Context applicationContext = activity.getApplicationContext();
                    // The flag is checked again under the class lock so the application-wide
                    // lifecycle callbacks cannot be registered twice; this path initializes KNB
                    // with the application context.
                    if (!RecceKNBBridgeInvoker.inBackground) {
                        synchronized(RecceKNBBridgeHost.class) {
                            if (!RecceKNBBridgeInvoker.inBackground) {
                                try {
                                    KNBInitCallback knbInitCallback = KNBWebManager.getInitCallback();
                                    if (knbInitCallback != null) {
                                        knbInitCallback.init(applicationContext);
                                        KNBWebManager.setInitCallback((KNBInitCallback)null);
                                    }
                                } catch (Throwable e) {
                                    Log.d("RecceKNBBridgeInvoker", "", e);
                                }
                                ((Application)applicationContext.getApplicationContext()).registerActivityLifecycleCallbacks(RecceKNBBridgeInvoker.lifecycleCallbacks);
                                RecceKNBBridgeInvoker.inBackground = true;
                            }
                        }
                    }
                    
                    // The entry is added after registration, so the callbacks' isNotTracked check
                    // sees this activity from its next lifecycle event onward.
                    hosts = new HashMap<>();
                    RecceKNBBridgeInvoker.hostsByActivity.put(activity, hosts);
                }

                // Hosts are keyed by RecceContext, so separate contexts in one activity get
                // separate JS hosts, bridge managers and pending results.
                RecceKNBBridgeHost host = hosts.get(context);
                if (host == null) {
                    host = new RecceKNBBridgeHost(activity);
                    hosts.put(context, host);
                }
                
                host.invokeJsBridge(context, bridgeName, methodName, params, recceCallback, isAction);
            }
        });
    }
}
