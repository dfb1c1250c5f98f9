/*
 * Supplies fixed react-native config answers used by ReactNativeHornDelegate until another
 * IReactNativeHornConfigInterface is assigned there. Every method is final, so changing a default
 * means writing another implementation rather than a subclass. Of the argument-free flags, only
 * enableRemoveScrollViewCallbacks answers true; all the others answer false, so the features they
 * guard stay off.
 */
package com.meituan.android.mrn.horn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ReactRoot;

public class DefaultReactNativeHornDelegate implements IReactNativeHornConfigInterface {

    public static final DefaultReactNativeHornDelegate INSTANCE = new DefaultReactNativeHornDelegate();

    @Override
    public final boolean enableAddInstanceInitFailListener() {
        return false;
    }

    @Override
    public final boolean enableLogNodeOP() {
        return false;
    }

    @Override
    public final boolean enableCallbackUIViewOperation() {
        return false;
    }

    @Override
    public final boolean disableViewOperationsOnCatalystDestroy() {
        return false;
    }

    @Override
    public final boolean enableRemoveScrollViewCallbacks() {
        return true;
    }

    @Override
    public final boolean enableMainThreadSetPriority() {
        return false;
    }

    @Override
    public final boolean isControlEnabled() {
        return false;
    }


    @Override
    public final boolean enableReactRootViewCatchAssertError() {
        return false;
    }

    @Override
    public final boolean enableFixKeyboardDismissMode() {
        return false;
    }

    @Override
    public final boolean enableFixScrollViewHorizontalScroll() {
        return false;
    }

    @Override
    public final boolean enableFixHorizontalScrollViewOverScroll() {
        return false;
    }

    @Override
    public final boolean enableFixTextViewMeasure() {
        return false;
    }

    @Override
    public final boolean enableGetTypefaceFromMSI() {
        return false;
    }

    @Override
    public final boolean enableNetworkingModuleSafeArrayList() {
        return false;
    }

    @Override
    public final boolean enableOverflowViewResponseOnTouch() {
        return false;
    }

    @Override
    public final boolean isSwipeRefreshOnDetachTryCatch() {
        return false;
    }

    @Override
    public final boolean isReactEditTextOnTouchTryCatch() {
        return false;
    }

    @Override
    public final boolean enableFixEventDispatchANR() {
        return false;
    }

    @Override
    public final boolean enableFullTrack() {
        return false;
    }

    @Override
    public final boolean shouldReportLeakInfo() {
        return false;
    }

    @Override
    public final boolean isAppBackground() {
        return false;
    }

    /**
     * Answers true for every root and context and ignores defaultCanRun, so no root is held back
     * by this default even when the caller's own default says it cannot run.
     */
    @Override
    public final boolean isReactRootCanRunApplication(ReactRoot reactRoot, ReactContext reactContext, boolean defaultCanRun) {
        return true;
    }

    /**
     * No bundle counts as whitelisted under this default, whatever its name or context.
     */
    @Override
    public final boolean isBundleInWhiteList(String bundleName, ReactApplicationContext reactApplicationContext) {
        return false;
    }

    /**
     * Returns null for every position, so callers have to accept a null result.
     */
    @Override
    public final String newComponentNameRenameFrom(String position) {
        return null;
    }

    /**
     * Does nothing; all report arguments are dropped.
     */
    @Override
    public final void reportControlledBridges(String position, ReactApplicationContext reactApplicationContext, boolean success,
                                        int pid) {
    }

    /**
     * Null for every context; this default performs no current-bundle lookup.
     */
    @Override
    public final String getCurrentBundle(ReactApplicationContext reactApplicationContext) {
        return null;
    }

    /**
     * Drops the message in every build, since nothing here checks for a debug build.
     */
    @Override
    public final void showErrorIfDebug(ReactApplicationContext reactApplicationContext, String errorMessage) {
    }

}
