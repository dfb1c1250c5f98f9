// Stands in for the IM SDK's connection states.
package com.sankuai.xm.im.connection;

public enum ConnectStatus {
    NONE, CONNECTING, CONNECTED, AUTHENTICATING, AUTHENTICATED, DISCONNECTED, NONE_NET
}
