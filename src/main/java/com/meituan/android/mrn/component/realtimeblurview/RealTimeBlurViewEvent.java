/*
 * Carries the given map to JS as the blur-ready event. e must run before dispatch, since it calls
 * init to set the view tag; dispatch then sends the map under the type's event name to that tag.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class RealTimeBlurViewEvent extends Event<RealTimeBlurViewEvent> {
    public RealTimeBlurViewEventType type = RealTimeBlurViewEventType.BLUR_READY;
    public WritableMap eventData;

    public RealTimeBlurViewEvent(WritableMap data) {
        super();
        eventData = data;
    }

    public final void e(int viewTag) {
        init(viewTag);
    }

    @Override
    public final String getEventName() {
        return type.eventName;
    }

    @Override
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), type.eventName, eventData);
    }
}
