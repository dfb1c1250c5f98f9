/*
 * When run, requires a non-null message DB proxy, then throws a NullPointerException.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.cache.DBProxy;

import java.util.Objects;

class MessageProcessor$26 implements Runnable {
    @Override
    public final void run() {
        Objects.requireNonNull(DBProxy.getInstance().messageDBProxy);
        throw null;
    }
}
