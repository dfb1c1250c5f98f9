package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Sent to JS as "topHttpError" with a null payload, so listeners get only the event name.
 */
class TopHttpErrorEvent : Event<TopHttpErrorEvent>() {
    override fun d(): String = "topHttpError"

    override fun a(): Boolean {
        return false
    }

    override fun b(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(b, d(), null)
    }

    override fun c(): Short {
        return 0
    }

    companion object
}
