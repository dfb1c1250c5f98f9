/*
 * React Native event that passes a "topLoadingError" payload map to the JavaScript side for the
 * view with the given id.
 */
package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class TopLoadingErrorEvent(viewId: Int, @JvmField val payload: WritableMap) :
    Event<TopLoadingErrorEvent>(viewId) {
    override fun getEventName(): String {
        return "topLoadingError"
    }

    /**
     * Not coalesced, so each loading error is delivered and the zero key is never used.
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
