/*
 * Implements the push service log interface by forwarding writes to Logan.w with the fixed
 * argument 6.
 */
package com.dianping.pushlogan;

import com.dianping.base.push.pushservice.ILogWrapper;
import com.dianping.networklog.Logan;

public class PushLoganWrapper implements ILogWrapper {
    @Override
    public final void write(String log, String tag) {
        // The tagged variant wraps the single log string in a one-element array.
        Logan.w(tag, 6, new String[]{log});
    }

    @Override
    public final void write(String log) {
        Logan.w(log, 6);
    }

    @Override
    public final void send() {
    }

}
