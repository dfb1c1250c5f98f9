/*
 * Android Handler for session messages; it requires each message's obj to be a non-null
 * NormalMapiService.Session.
 */
package com.dianping.dataservice.mapi.impl;

import android.os.Handler;
import android.os.Message;

import java.util.Objects;

class SessionHandler extends Handler {

    @Override
    public final void handleMessage(Message message) {
        // The cast throws ClassCastException for a payload of any other type, and requireNonNull
        // rejects a null payload.
        Objects.requireNonNull((NormalMapiService.Session) message.obj);
    }
}
