/*
 * Registers MRNPageView with React Native, creating one view per component and passing props,
 * commands and events through. The props pageUrl, isForceHeight, isEventBubbling and
 * interceptInnerContainerCloseEvent go straight to the view's setters. didAppear and didDisappear,
 * sent by number or by name, show or hide the hosted fragment. The view's four event names are
 * exported as direct events so JavaScript receives them through props of the same name, and
 * dropping a view tears its fragment down.
 */
package com.meituan.android.mrn.component.pageview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = MRNPageViewManager.REACT_CLASS)
public class MRNPageViewManager extends SimpleViewManager<MRNPageView> {

    public static final String REACT_CLASS = "MRNPageView";

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @NonNull
    public MRNPageView createViewInstance(@NonNull ThemedReactContext context) {
        return new MRNPageView(context);
    }

    /**
     * Each new pageUrl builds and mounts a fresh fragment; the view ignores empty and repeated
     * URLs.
     */
    @ReactProp(name = "pageUrl")
    public void setPageUrl(MRNPageView view, String url) {
        view.setPageUrl(url);
    }

    @ReactProp(name = "isForceHeight")
    public void setForceHeight(MRNPageView mrnPageView, boolean forceHeight) {
        mrnPageView.setForceHeight(forceHeight);
    }

    @ReactProp(name = "isEventBubbling")
    public void setMotionEventBubbling(MRNPageView mrnPageView, boolean motionEventBubbling) {
        mrnPageView.setMotionEventBubbling(motionEventBubbling);
    }

    @ReactProp(name = "interceptInnerContainerCloseEvent")
    public void setInterceptInnerContainerCloseEvent(MRNPageView mrnPageView, boolean interceptCloseEvent) {
        mrnPageView.setInterceptInnerContainerCloseEvent(interceptCloseEvent);
    }

    /**
     * The base cleanup runs first, then onDestroy removes the fragment and the attach listener.
     */
    @Override
    public void onDropViewInstance(@NonNull MRNPageView view) {
        super.onDropViewInstance(view);
        view.onDestroy();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("didAppear", MRNPageViewCommandsHelper.COMMAND_FRAGMENT_APPEAR);
        map.put("didDisappear", MRNPageViewCommandsHelper.COMMAND_FRAGMENT_DISAPPEAR);
        return map;
    }

    @Override
    public void receiveCommand(@NonNull MRNPageView root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        if (root != null) {
            switch (commandId) {
                case MRNPageViewCommandsHelper.COMMAND_FRAGMENT_APPEAR:
                    root.showFragment();
                    break;
                case MRNPageViewCommandsHelper.COMMAND_FRAGMENT_DISAPPEAR:
                    root.hideFragment();
                    break;
            }
        }
    }

    @Override
    public void receiveCommand(@NonNull MRNPageView root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        if (root != null) {
            switch (commandId) {
                case MRNPageViewCommandsHelper.COMMAND_FRAGMENT_APPEAR_STR:
                    root.showFragment();
                    break;
                case MRNPageViewCommandsHelper.COMMAND_FRAGMENT_DISAPPEAR_STR:
                    root.hideFragment();
                    break;
            }
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onLoadingFail", MapBuilder.of("registrationName", "onLoadingFail"));
        builder.put("onLoadingSuccess", MapBuilder.of("registrationName", "onLoadingSuccess"));
        builder.put("onChangeHeight", MapBuilder.of("registrationName", "onChangeHeight"));
        builder.put("onInterceptInnerContainerCloseEvent", MapBuilder.of("registrationName", "onInterceptInnerContainerCloseEvent"));
        return builder.build();
    }

}
