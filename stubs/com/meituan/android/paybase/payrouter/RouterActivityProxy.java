// Stands in for the old pay router's per-activity handle: the activity and the router callbacks registered on it.
package com.meituan.android.paybase.payrouter;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.payrouter.callback.RouterProxyCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class RouterActivityProxy {
    private static final Map<FragmentActivity, RouterActivityProxy> PROXIES = new WeakHashMap<>();

    public final HashMap<String, RouterProxyCallback> callbacks = new HashMap<>();
    /** Router id waiting for each activity request code. */
    public final HashMap<Integer, String> requestCodeMap = new HashMap<>();
    /** The request data of the route being loaded. */
    public com.meituan.android.payrouter.router.RouterRequestData routerData;
    public final HashMap<String, com.meituan.android.payrouter.router.RouterObserver> observers = new HashMap<>();
    private final WeakReference<FragmentActivity> activityRef;

    private RouterActivityProxy(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static synchronized RouterActivityProxy obtain(FragmentActivity activity) {
        RouterActivityProxy proxy = PROXIES.get(activity);
        if (proxy == null) {
            proxy = new RouterActivityProxy(activity);
            if (activity != null) {
                PROXIES.put(activity, proxy);
            }
        }
        return proxy;
    }

    public FragmentActivity getActivity() {
        return activityRef.get();
    }

    /** The router callback registered under the router id, or null. */
    public RouterCallback getCallback(String routerUniqueId) {
        RouterProxyCallback callback = callbacks.get(routerUniqueId);
        return callback instanceof RouterCallback ? (RouterCallback) callback : null;
    }
}
