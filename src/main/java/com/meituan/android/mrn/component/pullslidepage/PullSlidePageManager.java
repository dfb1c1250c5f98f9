/*
 * Registers the touch container with React Native as "MRNTouchInterceptorView", creating one
 * container per JS instance and routing the enableIntercept prop to it.
 */
package com.meituan.android.mrn.component.pullslidepage;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class PullSlidePageManager extends ViewGroupManager<PullSlidePageContainerView> {
    @Override
    public String getName() {
        return "MRNTouchInterceptorView";
    }

    @Override
    public PullSlidePageContainerView createViewInstance(ThemedReactContext reactContext) {
        return new PullSlidePageContainerView(reactContext);
    }

    /**
     * A boolean ReactProp with no default gets false when JS omits or clears it.
     */
    @ReactProp(name = "enableIntercept")
    public void setEnableIntercept(PullSlidePageContainerView view,boolean enable){
        view.setEnableInterceptTouchEvent(enable);
    }

    /**
     * Declares onTouchEvent as a bubbling event whose JS handler prop is onTouchEvent, matching
     * the name the container passes to receiveEvent.
     */
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onTouchEvent",
                MapBuilder.of(
                        "phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onTouchEvent")));
        return builder.build();
    }
}
