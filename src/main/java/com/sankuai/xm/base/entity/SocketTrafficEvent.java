/*
 * Plain holder for counts of bytes sent and received over a socket.
 */
package com.sankuai.xm.base.entity;

public class SocketTrafficEvent {

    public long bytesSent;
    public long bytesReceived;

}
