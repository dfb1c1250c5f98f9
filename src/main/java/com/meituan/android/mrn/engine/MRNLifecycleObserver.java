/*
 * Sends a page lifecycle event to JavaScript: emitLifecycleEvent adds the page name to the
 * caller's map, and the root view's tag when a root view is set, then emits the map as
 * "LifecycleChanged" through the device event emitter.
 */
package com.meituan.android.mrn.engine;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

@Deprecated
public final class MRNLifecycleObserver{

    public String pageName;
    public ReactContext reactContext;
    public ReactRootView rootView;

    public MRNLifecycleObserver(ReactContext reactContext, String pageName, ReactRootView rootView) {
        this.reactContext = reactContext;
        this.pageName = pageName;
        this.rootView = rootView;

    }

    public final void emitLifecycleEvent(WritableMap map){
        map.putString("page",pageName);
        if (rootView !=null) {
            map.putInt("rootTag", rootView.getRootViewTag());
        }
        // Without an active catalyst instance, the filled map is not sent anywhere.
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("LifecycleChanged", map);
        }
    }


}
