/*
 * Connects the MRNBottomSheetView JS component to a native RCTBottomSheetView. React Native
 * creates the view through createViewInstance, then applies each JS prop through the @ReactProp
 * setters, which check ranges or convert dp to pixels before passing values to the view.
 * addEventEmitters installs a callback that turns the view's state and height changes into
 * onStateChanged and onSlide events sent through the UI manager's event dispatcher. The show and
 * close commands arrive either as numeric ids from getCommandsMap or as strings, and both
 * receiveCommand overloads forward them to the same view methods.
 */
package com.meituan.android.mrn.component.bottomSheet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

/**
 * rn通信
 * setProps->绑定属性
 * setCallback->注册响应的事件
 */
@ReactModule(name = RCTBottomSheetViewManager.REACT_CLASS)
public class RCTBottomSheetViewManager extends ViewGroupManager<RCTBottomSheetView> {

    /**
     * Name under which JS finds this view manager, shared by the module annotation and getName.
     */
    public static final String REACT_CLASS = "MRNBottomSheetView";

    /**
     * Maps command names to the numeric ids handled by the int receiveCommand overload, so ids 1
     * and 2 there must stay in step with this map.
     */
    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("show", 1, "close", 2);
    }

    /**
     * Registers both events as direct events whose JS handler prop has the same name, and each
     * Event's dispatch must pass one of these keys to receiveEvent.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("onStateChanged", MapBuilder.of("registrationName", "onStateChanged"))
                .put("onSlide", MapBuilder.of("registrationName", "onSlide"))
                .build();
    }

    /**
     * Accepts only values in (0, 1]: 0.85 passes, while 0 or 1.2 throws, so a bad JS prop surfaces
     * as an error instead of reaching the view; an unset prop applies 0.85.
     */
    @ReactProp(name = "closeHeightRatio", defaultFloat = 0.85f)
    public void setCloseHeightRatio(RCTBottomSheetView view, float value) {
        if (value <= 0 || value > 1) {
            throw new JSApplicationIllegalArgumentException("Invalid closeHeightRatio：" + value);
        }
        view.setCloseHeightRatio(value);
    }

    /**
     * Only 0, 1 and 2 are valid, and any other value throws before the view is touched.
     */
    @ReactProp(name = "dragMode")
    public void setDragMode(RCTBottomSheetView view, int value) {
        if (value < 0 || value > 2) {
            throw new JSApplicationIllegalArgumentException("Invalid dragMode：" + value);
        }
        view.setDragMode(value);
    }

    @ReactProp(name = "dragToHalfExpandedEnable")
    public void setDragToHalfExpandedEnable(RCTBottomSheetView view, boolean value) {
        view.setDragToHalfExpandedEnable(value);
    }

    /**
     * Same (0, 1] check and 0.85 default as closeHeightRatio, applied to a separate view setting.
     */
    @ReactProp(name = "expandedCloseHeightRatio", defaultFloat = 0.85f)
    public void setExpandedCloseHeightRatio(RCTBottomSheetView view, float value) {
        if (value <= 0 || value > 1) {
            throw new JSApplicationIllegalArgumentException("Invalid closeHeightRatio：" + value);
        }
        view.setExpandedCloseHeightRatio(value);
    }

    @ReactProp(name = "halfExpandedEnable")
    public void setHalfExpandedEnable(RCTBottomSheetView view, boolean value) {
        view.setHalfExpandedEnable(value);
    }

    @ReactProp(name = "halfExpandedFFPEnable")
    public void setHalfExpandedFFPEnable(RCTBottomSheetView view, boolean value) {
        view.setHalfExpandedFFPEnable(value);
    }

    /**
     * JS gives the height in dp, which is scaled by the device density and rounded to whole
     * pixels, e.g. 10 dp at density 2.75 is 27.5 px, stored as 28.
     */
    @ReactProp(name = "halfExpandedHeight")
    public void setHalfExpandedHeight(RCTBottomSheetView view, float value) {
        float px = PixelUtil.toPixelFromDIP((float) (double) value);
        // round half away from zero
        view.setHalfExpandedHeight((int) (px >= 0.0F ? px + 0.5 : px - 0.5));
    }

    /**
     * Passed through unchecked, unlike dragMode, so any integer reaches the view.
     */
    @ReactProp(name = "heightAutoFitMode")
    public void setHeightAutoFitMode(RCTBottomSheetView view, int value) {
        view.setHeightMode(value);
    }

    /**
     * 通过点击背景关闭
     */
    @ReactProp(name = "maskClosable")
    public void setMaskClosable(RCTBottomSheetView view, boolean value) {
        view.setMaskClosable(value);
    }

    @ReactProp(name = "maskClosableOptEnable")
    public void setMaskCloseOptEnable(RCTBottomSheetView view, boolean value) {
        view.setMaskClosableOptEnable(value);
    }

    /**
     * Same dp-to-pixel conversion and rounding as halfExpandedHeight, e.g. 100 dp at density 3
     * gives 300 px.
     */
    @ReactProp(name = "minHeightForAutoFit")
    public void setMinHeightForAutoFit(RCTBottomSheetView view, float value) {
        float px = PixelUtil.toPixelFromDIP((float) (double) value);
        // round half away from zero
        view.setMinHeightForAutoFit((int) (px >= 0.0F ? px + 0.5 : px - 0.5));
    }

    @ReactProp(name = "nestedRecyclerViewFlingEnable")
    public void setNestedRecyclerViewFlingEnable(RCTBottomSheetView view, boolean value) {
        view.setNestedRecyclerViewFlingEnable(value);
    }

    @ReactProp(name = "nestedScrollViewFlingEnable")
    public void setNestedFlingScrollViewEnable(RCTBottomSheetView view, boolean value) {
        view.setNestedScrollViewFlingEnable(value);
    }

    @ReactProp(name = "nestedWebViewScrollEnable")
    public void setNestedWebViewScrollEnable(RCTBottomSheetView view, boolean value) {
        view.setNestedWebViewScrollEnable(value);
    }

    @ReactProp(name = "recyclerViewCanScrollOptEnable")
    public void setRecyclerViewCanScrollOptEnable(RCTBottomSheetView view, boolean value) {
        view.setRecyclerViewCanScrollOptEnable(value);
    }

    /**
     * React Native calls this once per created view, linking the view's callback to the UI
     * manager's dispatcher so native changes reach JS.
     */
    @Override
    public void addEventEmitters(@NonNull ThemedReactContext reactContext, @NonNull RCTBottomSheetView view) {
        final EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        view.setBottomSheetCallback(new RCTBottomSheetView.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull RCTBottomSheetView sheet, int newState) {
                // The view id is its React tag, which routes the event to the matching JS
                // component.
                eventDispatcher.dispatchEvent(new OnStateChangedEvent(sheet.getId(), newState));
            }

            @Override
            public void onHeightChanged(@NonNull RCTBottomSheetView view, int state, int currentHeight) {
                // Converts the pixel height back to dp so JS sees the unit it set, e.g. 550 px at
                // density 2.75 is sent as 200.
                eventDispatcher.dispatchEvent(new OnSlideEvent(view.getId(), state, currentHeight / DisplayMetricsHolder.getScreenDisplayMetrics().density));
            }
        });
    }

    @NonNull
    @Override
    public RCTBottomSheetView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new RCTBottomSheetView(reactContext);
    }

    /**
     * Numeric-id path, with ids following getCommandsMap; show reads two booleans from args and
     * close reads one, so args must hold at least that many, and a null args fails the assertion
     * before the switch.
     */
    @Override
    public void receiveCommand(@NonNull RCTBottomSheetView view, int id, @Nullable ReadableArray args) {
        Assertions.assertNotNull(view);
        Assertions.assertNotNull(args);
        switch (id) {
            case 1:
                view.showHalfExpanded(args.getBoolean(0), args.getBoolean(1));
                break;
            case 2:
                view.close(args.getBoolean(0));
                break;
            default:
                // Any id outside the map, such as 3, throws instead of being ignored.
                throw new IllegalArgumentException(
                        String.format(
                                "Unsupported command %d received by %s.", id, view.getClass().getSimpleName()));
        }
    }

    /**
     * String path, used when JS sends the command name; it must behave like the numeric overload
     * above, so a new command needs a case in both and an entry in getCommandsMap.
     */
    @Override
    public void receiveCommand(@NonNull RCTBottomSheetView view, String command, @Nullable ReadableArray args) {
        Assertions.assertNotNull(view);
        Assertions.assertNotNull(args);
        switch (command) {
            case "show":
                view.showHalfExpanded(args.getBoolean(0), args.getBoolean(1));
                break;
            case "close":
                view.close(args.getBoolean(0));
                break;
            default:
                throw new IllegalArgumentException(
                        String.format(
                                "Unsupported command %s received by %s.", command, view.getClass().getSimpleName()));
        }
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Carries one state value to the onStateChanged JS handler as a map with the key newState.
     */
    public static class OnStateChangedEvent extends Event<OnStateChangedEvent> {
        public int newState;

        public OnStateChangedEvent(int viewTag, int newState) {
            super(viewTag);
            this.newState = newState;
        }

        @Override
        public final void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap event = Arguments.createMap();
            event.putInt("newState", newState);
            // The event name here must match the key registered in
            // getExportedCustomDirectEventTypeConstants, or JS receives nothing.
            rctEventEmitter.receiveEvent(getViewTag(), "onStateChanged", event);
        }

        @Override
        public final String getEventName() {
            return "onStateChanged";
        }
    }

    /**
     * Reports a state and the sheet height in dp to the onSlide JS handler as a map with the keys
     * state and currentHeight.
     */
    public static class OnSlideEvent extends Event<OnSlideEvent> {
        public int state;
        public float currentHeight;

        public OnSlideEvent(int viewTag, int state, float currentHeight) {
            super(viewTag);
            this.state = state;
            this.currentHeight = currentHeight;
        }

        @Override
        public final void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap event = Arguments.createMap();
            event.putInt("state", state);
            // JS numbers are doubles, so the float height is widened here.
            event.putDouble("currentHeight", currentHeight);
            rctEventEmitter.receiveEvent(getViewTag(), "onSlide", event);
        }

        @Override
        public final String getEventName() {
            return "onSlide";
        }
    }

}
