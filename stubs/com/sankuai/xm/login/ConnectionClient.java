// Stands in for the IM SDK's client of the maker's IM server connection: it never connects by itself.
package com.sankuai.xm.login;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.login.manager.BaseConnectionClient;

public class ConnectionClient extends BaseConnectionClient {
    private static final ConnectionClient INSTANCE = new ConnectionClient();

    public static ConnectionClient getInstance() {
        return INSTANCE;
    }

    @Override
    protected int onInit(EnvContext context) {
        return 0;
    }
}
