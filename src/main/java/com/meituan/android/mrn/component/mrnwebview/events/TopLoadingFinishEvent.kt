/*
 * React Native event that passes a "topLoadingFinish" payload map to the JavaScript side for the
 * view with the given id.
 */
package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class TopLoadingFinishEvent(viewId: Int, @JvmField val payload: WritableMap) :
    Event<TopLoadingFinishEvent>(viewId) {
    override fun getEventName(): String {
        return "topLoadingFinish"
    }

    /**
     * Not coalesced, so each finish event is delivered and the zero key is never used.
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
