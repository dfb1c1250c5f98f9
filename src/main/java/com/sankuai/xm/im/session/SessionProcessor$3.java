package com.sankuai.xm.im.session;

import com.sankuai.xm.im.cache.DBProxy;

class SessionProcessor$3 implements Runnable {

    @Override
    public final void run() {
        // Clears the whole session table through the session DB proxy.
        DBProxy.getInstance().sessionDBProxy.clear();
    }
}
