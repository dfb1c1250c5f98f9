/*
 * Reads the logged-in uid and requires a non-null message DB proxy, then run throws a
 * NullPointerException.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.login.AccountManager;

import java.util.Objects;

class MessageProcessor$25 implements Runnable {
    @Override
    public final void run() {
        long uid = AccountManager.getInstance().uid;
        Objects.requireNonNull(DBProxy.getInstance().messageDBProxy);
        throw null;
    }
}
