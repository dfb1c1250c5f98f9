/*
 * Static entry point that starts a router, plus the shared id-to-router registry that
 * BaseRouter.register fills. launch builds a router with a fresh id, attaches the caller's
 * callback to the activity proxy, registers and starts the router, and returns the id.
 * getRouterByActivity finds a router again from the id carried in an activity's intent.
 */
package com.meituan.android.payrouter.router;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.utils.AppUtils;

import java.util.HashMap;

public class RouterManagerOld {

    public static final HashMap<String, BaseRouter> routerRegistry;

    public static String launch(RouterRequestData requestData, PayBaseActivity activity, RouterCallback callback) {
        PayRouter router = new PayRouter(AppUtils.createUniqueId());

        RouterActivityProxy activityProxy = RouterActivityProxy.obtain(activity);
        // The callback must be in place before start, which stops if no callback is found for this
        // id.
        activityProxy.callbacks.put(router.getRouterUniqueId(), callback);
        RouterData routerData = new RouterData("router_type_sign_pay", requestData);
        router.register(activityProxy, routerData);
        router.start();

        return router.getRouterUniqueId();
    }


    public static BaseRouter getRouterByActivity(Activity activity) {
        // 从启动 Intent 中取出路由唯一 ID，取不到时使用占位 ID
        String uniqueId;
        // A null activity, or a missing or empty extra, falls back to a fixed key; the result is
        // whatever the registry holds under that key, or null if it holds nothing.
        if (activity == null || TextUtils.isEmpty(uniqueId = activity.getIntent().getStringExtra("__key_unique_id"))) {
            uniqueId = "*ERROR*UNIQUE*ID*";
        }
        return routerRegistry.get(uniqueId);
    }

    static {
        routerRegistry = new HashMap<>();
    }
}
