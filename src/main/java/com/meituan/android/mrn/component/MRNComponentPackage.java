/*
 * Registers this component library with React Native as a ReactPackage. createViewManagers gives
 * the framework one new instance of each native view manager, and createNativeModules gives it the
 * alert, web view and camera roll modules built on the supplied context. Each call creates fresh
 * instances, so two invocations of either method share no objects.
 */
package com.meituan.android.mrn.component;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.textinput.MRNTextInputViewManager;
import com.meituan.android.mrn.component.Touchable.MTouchableOpacityManager;
import com.meituan.android.mrn.component.alert.AlertModule;
import com.meituan.android.mrn.component.blurview.BlurViewManager;
import com.meituan.android.mrn.component.bottomSheet.RCTBottomSheetViewManager;
import com.meituan.android.mrn.component.cardview.MRNCardViewManager;
import com.meituan.android.mrn.component.list.MListViewManager;
import com.meituan.android.mrn.component.list.item.MListExpressionManager;
import com.meituan.android.mrn.component.list.item.MListViewFooterManager;
import com.meituan.android.mrn.component.list.item.MListViewHeaderManager;
import com.meituan.android.mrn.component.list.item.MListViewItemManager;
import com.meituan.android.mrn.component.list.turbo.view.TurboListViewManager;
import com.meituan.android.mrn.component.mrntextview.MRNTextViewManager;
import com.meituan.android.mrn.component.mrntextview.MRNVirtualTextViewManager;
import com.meituan.android.mrn.component.mrnwebview.MRNNewTitansWebViewManager;
import com.meituan.android.mrn.component.mrnwebview.MRNTitansWebViewManager;
import com.meituan.android.mrn.component.mrnwebview.MRNWebViewModule;
import com.meituan.android.mrn.component.pageview.MRNPageViewManager;
import com.meituan.android.mrn.component.pullslidepage.PullSlidePageManager;
import com.meituan.android.mrn.component.realtimeblurview.RealTimeBlurViewManager;
import com.meituan.android.mrn.component.shadowview.MRNShadowViewManager;
import com.meituan.android.mrn.component.skeleton.MrnSkeletonViewManager;
import com.meituan.android.mrn.component.video.MRNMTVodVideoPlayerViewManager;
import com.reactnativecommunity.cameraroll.CameraRollModule;

import java.util.Arrays;
import java.util.List;

public class MRNComponentPackage implements ReactPackage {

    @Override
    public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Writes an info log line with a fixed tag and message every time the view managers are
        // built.
        FLog.i("[MRNVideoPlayerFactory@createVideoViewManager]", "mtVodPlayer");
        // Arrays.asList returns a fixed-size list backed by the array. Callers can read or replace
        // entries, but adding or removing one throws UnsupportedOperationException. The list holds
        // twenty-one managers, covering text, blur, card, shadow, skeleton, list, touchable,
        // video, two Titans web views, bottom sheet, page view, text input and pull-slide page.
        final List<ViewManager> viewManagers = Arrays.asList(
                new MRNVirtualTextViewManager(),
                new MRNTextViewManager(),
                new BlurViewManager(),
                new RealTimeBlurViewManager(),
                new MRNCardViewManager(),
                new MRNShadowViewManager(),
                new MrnSkeletonViewManager(),
                new TurboListViewManager(),
                new MListViewManager(),
                new MListViewHeaderManager(),
                new MListViewFooterManager(),
                new MListViewItemManager(),
                new MListExpressionManager(),
                new MTouchableOpacityManager(),
                new MRNMTVodVideoPlayerViewManager(),
                new MRNTitansWebViewManager(),
                new MRNNewTitansWebViewManager(),
                new RCTBottomSheetViewManager(),
                new MRNPageViewManager(),
                new MRNTextInputViewManager(),
                new PullSlidePageManager()
        );
        return viewManagers;
    }

    @Override
    public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        // Each module is constructed with the reactContext passed in, and the returned list is
        // fixed-size like the view manager list.
        return Arrays.asList(
                new AlertModule(reactContext),
                new MRNWebViewModule(reactContext),
                new CameraRollModule(reactContext)
        );
    }
}
