/*
 * React Native event that sends onSuggestionMBCItemClicking to JS with an empty map as its
 * payload.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RelateSuggestionItemClickEvent extends Event<RelateSuggestionItemClickEvent> {

    @Override
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        // The name sent here must match getEventName and the key exported by
        // RCTRelatedSuggestionViewManager, or JS handlers won't receive it.
        rctEventEmitter.receiveEvent(getViewTag(), "onSuggestionMBCItemClicking", map);
    }

    @Override
    public final String getEventName() {
        return "onSuggestionMBCItemClicking";
    }
}
