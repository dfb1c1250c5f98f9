/*
 * Declares the socket-level contract a tunnel relies on: connect within a timeout, then read,
 * write and close. Connection outcomes and read readiness come back through a registered Callback,
 * which also supplies the ConnectionConfig.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

import org.json.JSONObject;

public interface SocketKitDelegate {

    boolean isConnected();

    void connect(long timeoutInMillis, SocketAddress socketAddress) throws IOException;

    /**
     * Overload that also passes a buffer to the connect step; what is done with it is left to the
     * implementation.
     */
    void connect(long timeoutInMillis, SocketAddress socketAddress, ByteBuffer buffer) throws IOException;

    void setCallback(Callback callback);

    String getHandshakeInfo();

    JSONObject getHandshakeTrace();

    String getWaterFullInfo(int flag);

    void close() throws IOException;

    int read(ByteBuffer buffer, int timeout) throws IOException;

    void readyForNextRead(int nextReadLength);

    int write(ByteBuffer buffer) throws IOException;

    interface Callback {
        void onConnectSuccess(String socketKitName);

        void onConnectFailed(Throwable throwable);

        ConnectionConfig config();

        void onEarlyDataAccepted(boolean isEarlyDataAccepted);

        void onReadable(int status);
    }
}
