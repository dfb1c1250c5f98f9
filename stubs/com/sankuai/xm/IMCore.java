// Stands in for the IM SDK's core connection to the maker's IM server: it never connects by itself.
package com.sankuai.xm;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.init.BaseInit;

public class IMCore extends BaseInit {
    private static final IMCore INSTANCE = new IMCore();

    public static IMCore getInstance() {
        return INSTANCE;
    }

    @Override
    protected int onInit(EnvContext context) {
        return 0;
    }

    public long lookupUid(long uid) {
        return uid;
    }

    public boolean isConnected() {
        return false;
    }

    public void connect(long uid, String token) {
    }

    public void reconnect() {
    }
}
