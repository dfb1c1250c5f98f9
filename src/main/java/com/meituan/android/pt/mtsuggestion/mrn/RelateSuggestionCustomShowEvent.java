/*
 * React Native event that delivers a parameter map to JS as onInnerCustomShow.
 * RelatedSuggestionViewContainer sends it when a suggestion load finishes, with the view's
 * callback params or null.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

public class RelateSuggestionCustomShowEvent extends Event<RelateSuggestionCustomShowEvent> {
    public Map<String, Object> params;

    public RelateSuggestionCustomShowEvent(int viewId, Map<String, Object> params) {
        super(viewId);
        this.params = params;
    }

    @Override
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        // Converts the map for the bridge; the container passes null here when no view was loaded.
        WritableNativeMap map = Arguments.makeNativeMap(params);
        rctEventEmitter.receiveEvent(getViewTag(), "onInnerCustomShow", map);
    }

    @Override
    public final String getEventName() {
        return "onInnerCustomShow";
    }
}
