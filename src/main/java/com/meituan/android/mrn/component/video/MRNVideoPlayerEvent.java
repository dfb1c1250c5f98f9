/*
 * Carries one player event to JS: a type plus an optional data map. create sets the view tag
 * through init before the event is dispatched. dispatch sends the data under the type's event
 * name, the same name the view manager registers as a direct event.
 */
package com.meituan.android.mrn.component.video;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class MRNVideoPlayerEvent extends Event<MRNVideoPlayerEvent> {

    public MRNVideoPlayerEventType eventType;
    public WritableMap eventData;

    public static MRNVideoPlayerEvent create(int viewTag, MRNVideoPlayerEventType type,
            @Nullable WritableMap data) {
        MRNVideoPlayerEvent event = new MRNVideoPlayerEvent(type, data);
        event.init(viewTag);
        return event;
    }

    public MRNVideoPlayerEvent(MRNVideoPlayerEventType type, WritableMap data) {
        this.eventType = type;
        this.eventData = data;
    }

    @Override
    public final String getEventName() {
        return eventType.eventName;
    }

    @Override
    public final void dispatch(RCTEventEmitter rctEventEmitter) {
        // eventData may be null when create was given no data.
        rctEventEmitter.receiveEvent(getViewTag(), eventType.eventName, eventData);
    }
}
