/*
 * React Native event that reports a view's new height to JS as onChangeHeight;
 * RelatedSuggestionViewContainer sends it after each re-measure.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RelateSuggestionChangeEvent extends Event<RelateSuggestionChangeEvent> {
    /**
     * Height in pixels, as measured by the container.
     */
    public int height;

    public RelateSuggestionChangeEvent(int viewId, int height) {
        super(viewId);
        this.height = height;
    }

    @Override
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        // Converts pixels to density-independent units: 300 px at density 3.0 becomes 100.0.
        map.putDouble("height", height / DisplayMetricsHolder.getWindowDisplayMetrics().density);
        rctEventEmitter.receiveEvent(getViewTag(), "onChangeHeight", map);
    }

    @Override
    public final String getEventName() {
        return "onChangeHeight";
    }
}
