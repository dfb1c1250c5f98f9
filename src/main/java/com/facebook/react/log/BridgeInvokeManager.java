/*
 * Holds three global, publicly assignable listener hooks for bridge activity: Java module method
 * calls, calls into JavaScript functions, and view creation and update in the UI manager. Each
 * hook is null until some caller assigns it, and all three are plain static fields with no
 * synchronization.
 */
package com.facebook.react.log;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;

public class BridgeInvokeManager {
    public static OnCallFunctionListener onCallFunctionListener = null;
    public static BridgeInvokeListener bridgeInvokeListener = null;
    public static UIManagerListener uiManagerListener = null;

    public interface BridgeInvokeListener {
        void onInvoke(BaseJavaModule baseJavaModule, String methodName, Object[] args);
    }

    public interface OnCallFunctionListener {
        void onCallFunction(CatalystInstance catalystInstance, String module, String method, Object[] args);
    }

    public interface UIManagerListener {
        void onCreateView(ReactApplicationContext reactApplicationContext, String viewName, int tag);

        void onUpdateView(ReactApplicationContext reactApplicationContext, String viewName, int tag);
    }
}
