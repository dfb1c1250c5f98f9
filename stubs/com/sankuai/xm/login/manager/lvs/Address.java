// Stands in for the IM SDK's address of its connection server (host and port).
package com.sankuai.xm.login.manager.lvs;

public class Address {
    public String host;
    public int port;
}
