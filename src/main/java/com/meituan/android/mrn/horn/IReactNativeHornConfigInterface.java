/*
 * Declares the react-native-level switches read through ReactNativeHornDelegate: boolean flags for
 * fixes and tracking, plus hooks that take the bridge's ReactApplicationContext to check
 * whitelists, report controlled bridges, name the current bundle and show debug errors.
 * DefaultReactNativeHornDelegate answers every flag with a constant and implements the hooks as
 * no-ops or null returns.
 */
package com.meituan.android.mrn.horn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ReactRoot;

public interface IReactNativeHornConfigInterface {

    boolean enableAddInstanceInitFailListener();

    boolean enableLogNodeOP();

    boolean enableCallbackUIViewOperation();

    boolean disableViewOperationsOnCatalystDestroy();

    boolean enableRemoveScrollViewCallbacks();

    boolean enableMainThreadSetPriority();

    boolean isControlEnabled();

    /**
     * @return 是否自动上报泄露数据
     */
    boolean shouldReportLeakInfo();

    /**
     * @return 是否处于App退到后台的状态
     */
    boolean isAppBackground();

    /**
     * ReactRoot 是否可以 run application
     *
     * @param defaultCanRun 默认是否可以 run
     */
    boolean isReactRootCanRunApplication(ReactRoot reactRoot, ReactContext reactContext, boolean defaultCanRun);

    /**
     * 判断 bundleName 是否在白名单中
     *
     * @param bundleName 应用名
     */
    boolean isBundleInWhiteList(String bundleName, ReactApplicationContext reactApplicationContext);

    String newComponentNameRenameFrom(String position);

    void reportControlledBridges(String position, ReactApplicationContext reactApplicationContext, boolean isMrnInWhiteList,
                                 int pid);

    /**
     * May return null, as the default implementation does for every context.
     */
    String getCurrentBundle(ReactApplicationContext reactApplicationContext);

    boolean enableFixEventDispatchANR();

    /**
     * The default ignores content entirely, so nothing guarantees the message is shown.
     */
    void showErrorIfDebug(ReactApplicationContext reactApplicationContext, String content);

    /**
     * 是否启用全面追踪加载情况
     */
    boolean enableFullTrack();

    boolean enableOverflowViewResponseOnTouch();

    boolean enableGetTypefaceFromMSI();

    boolean enableNetworkingModuleSafeArrayList();

    boolean enableReactRootViewCatchAssertError();

    boolean enableFixKeyboardDismissMode();

    boolean enableFixScrollViewHorizontalScroll();

    boolean enableFixHorizontalScrollViewOverScroll();

    boolean enableFixTextViewMeasure();

    boolean isSwipeRefreshOnDetachTryCatch();

    boolean isReactEditTextOnTouchTryCatch();
}
