// Stand-in for MRN's MSI bridge module: the native module a page's JS would call MSI APIs through (no JS engine runs here).
package com.meituan.android.mrn.module.msi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class MSIBridgeModule extends ReactContextBaseJavaModule {
    public MSIBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /** Sends an MSI event to the page's JS side; a page with no running context gets nothing. */
    public void dispatchEvent(String eventName, String scope, java.util.Map<String, Object> params) {
        com.facebook.react.bridge.ReactApplicationContext context = getReactApplicationContext();
        if (context != null && context.hasActiveCatalystInstance()) {
            context.getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName != null ? eventName : "MSIEvent", com.facebook.react.bridge.Arguments.makeNativeMap(params));
        }
    }

    private com.meituan.msi.ApiPortal apiPortal;

    /** The page's MSI portal, made on first use: bundle info from this context, the activity it shows now. */
    public synchronized com.meituan.msi.ApiPortal getApiPortal() {
        if (apiPortal == null) {
            com.meituan.msi.ApiPortal.Builder builder = new com.meituan.msi.ApiPortal.Builder();
            builder.innerContext.containerContext = new MRNContainerContextImpl(getReactApplicationContext());
            builder.innerContext.activityContext = new com.meituan.msi.context.IActivityContext() {
                @Override
                public android.app.Activity getActivity() {
                    return getCurrentActivity();
                }

                @Override
                public android.content.Context getContext() {
                    return getReactApplicationContext();
                }

                @Override
                public androidx.lifecycle.Lifecycle.State getLifecycleState() {
                    android.app.Activity activity = getActivity();
                    return activity instanceof androidx.lifecycle.LifecycleOwner
                            ? ((androidx.lifecycle.LifecycleOwner) activity).getLifecycle().getCurrentState() : null;
                }

                @Override
                public void startActivityForResult(int requestCode, android.content.Intent intent, com.meituan.msi.context.IActivityResultCallBack callBack) {
                    android.app.Activity activity = getActivity();
                    if (activity != null) {
                        activity.startActivityForResult(intent, requestCode);
                    } else if (callBack != null) {
                        callBack.onFail(0, "current activity is null");
                    }
                }
            };
            apiPortal = builder.build();
        }
        return apiPortal;
    }

    @Override
    public String getName() {
        return "MSIBridgeModule";
    }
}
