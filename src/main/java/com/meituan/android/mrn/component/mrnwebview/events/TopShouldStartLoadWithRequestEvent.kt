/*
 * React Native event that sends a "topShouldStartLoadWithRequest" payload map for a view, after
 * stamping a navigation type into that map.
 */
package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class TopShouldStartLoadWithRequestEvent(viewId: Int, @JvmField val payload: WritableMap) :
    Event<TopShouldStartLoadWithRequestEvent>(viewId) {
    init {
        // Changes the caller's map in place, replacing any existing navigationType with "other"
        // before dispatch.
        payload.putString("navigationType", "other")
    }

    override fun getEventName(): String {
        return "topShouldStartLoadWithRequest"
    }

    /**
     * Not coalesced, so each request event is delivered.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, payload)
    }

    override fun getCoalescingKey(): Short {
        return 0
    }

    companion object
}
