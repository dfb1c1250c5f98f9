package com.meituan.android.mrn.component.mrnwebview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class TopShouldStartLoadWithRequestEvent(viewId: Int, @JvmField val payload: WritableMap) :
    Event<TopShouldStartLoadWithRequestEvent>(viewId) {
    init {
        // Every payload is given navigationType "other", overwriting any value the caller put in
        // before construction.
        payload.putString("navigationType", "other")
    }

    override fun d(): String {
        return "topShouldStartLoadWithRequest"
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
