/*
 * Carries a named event and an optional payload from a page view to JavaScript; the view tag set
 * through init decides which component receives it.
 */
package com.meituan.android.mrn.component.pageview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class MRNPageViewEvent extends Event<MRNPageViewEvent> {

    public String eventName;
    public WritableMap params;

    public MRNPageViewEvent(String eventName, WritableMap params) {
        this.eventName = eventName;
        this.params = params;
    }

    /**
     * Builds the event and sets its tag in one step, so it is addressed before dispatch; params
     * may be null, as for onLoadingSuccess.
     */
    public static MRNPageViewEvent createEvent(int viewId, @NonNull String eventName, @Nullable WritableMap params) {
        MRNPageViewEvent e = new MRNPageViewEvent(eventName, params);
        e.init(viewId);
        return e;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), eventName, params);
    }
}
