// Stands in for the Shark tunnel's secure socket cell: the connection side the secure protocol reads and writes.
package com.dianping.nvnetwork.tunnel.Encrypt;

import android.os.Message;

import java.net.InetAddress;

public interface SocketSecureCell {
    InetAddress getSecureSocketAddress();

    boolean isSocketConnected();

    void notifyMessage(Message message);

    void readSecure(SocketSecureCell cell);

    boolean writeSecure(SecureProtocolData data);
}
