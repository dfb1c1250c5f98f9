package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Forwards the given payload map to JS as "topMessage", passing the message fields through
 * unchanged.
 */
class TopMessageEvent(viewId: Int, @JvmField val payload: WritableMap) :
    Event<TopMessageEvent>(viewId) {
    override fun d(): String {
        return "topMessage"
    }

    override fun a(): Boolean {
        return false
    }

    override fun b(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(b, d(), payload)
    }

    override fun c(): Short {
        return 0
    }

    companion object
}
