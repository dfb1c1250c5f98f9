// Stands in for the IM SDK's signed-in account: uid, token and app id of the current connection.
package com.sankuai.xm.login;

public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    public long uid;
    public short appId;
    private String token;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized void setToken(String token) {
        this.token = token;
    }

    public boolean isDbEncrypt() {
        return false;
    }
}
