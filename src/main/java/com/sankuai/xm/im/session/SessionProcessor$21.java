package com.sankuai.xm.im.session;

import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDBProxy;

class SessionProcessor$21 implements Runnable {

    @Override
    public final void run() {
        // Wall-clock milliseconds, taken before the session table is reached.
        long lastActiveTime = System.currentTimeMillis();
        SessionDBProxy sessiondbproxy = DBProxy.getInstance().sessionDBProxy;
        throw null;
    }
}
