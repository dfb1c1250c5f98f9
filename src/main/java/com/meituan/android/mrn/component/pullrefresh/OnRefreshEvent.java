/*
 * Sends a refresh notification for one view, identified by its tag, to JavaScript as an
 * "onRefresh" event. The payload is an empty map, so the event carries no data beyond its name and
 * tag.
 */
package com.meituan.android.mrn.component.pullrefresh;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

final class OnRefreshEvent extends Event<OnRefreshEvent> {

    public OnRefreshEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public final String getEventName() {
        return "onRefresh";
    }

    @Override
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap event = Arguments.createMap();
        rctEventEmitter.receiveEvent(getViewTag(), "onRefresh", event);
    }
}
