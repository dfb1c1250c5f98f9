/*
 * React Native event that reports a "topHttpError" for a view; it is sent with no payload and is
 * never merged with other events.
 */
package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class TopHttpErrorEvent : Event<TopHttpErrorEvent>() {
    override fun getEventName(): String = "topHttpError"

    /**
     * Returning false keeps every HTTP error event, so the coalescing key has no effect.
     */
    override fun canCoalesce(): Boolean {
        return false
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, null)
    }

    override fun getCoalescingKey(): Short {
        return 0
    }

    companion object
}
