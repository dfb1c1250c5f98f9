// Stands in for the IM SDK's client of the maker's IM server connection: it never connects by itself.
package com.sankuai.xm.login;

public class ConnectionClient {
    private static final ConnectionClient INSTANCE = new ConnectionClient();

    public static ConnectionClient getInstance() {
        return INSTANCE;
    }
}
