// Stands in for the IM SDK's connection listener: the connection events plus a time-out.
package com.sankuai.xm.login.manager;

public interface ConnectionListener extends IConnectionListener {
    void onTimeout(int status);
}
