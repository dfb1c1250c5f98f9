/*
 * A SocketFactory whose sockets record their remote address in HostIPCenter whenever connect is
 * called, so the host-to-IP cache reflects the addresses actually dialled. Each create method just
 * builds an MTSocket with the matching Socket constructor; only the connect overrides add
 * behaviour.
 */
package com.sankuai.meituan.common.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class MTSocketFactory extends SocketFactory {

    public MTSocketFactory() {
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket; its address is cached only when a caller later calls one
        // of the connect methods.
        return new MTSocket();
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return new MTSocket(host, port);
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress clientAddress, int clientPort) throws IOException, UnknownHostException {
        return new MTSocket(host, port, clientAddress, clientPort);
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return new MTSocket(host, port);
    }

    @Override
    public final Socket createSocket(InetAddress host, int port, InetAddress clientAddress, int clientPort) throws IOException {
        return new MTSocket(host, port, clientAddress, clientPort);
    }

    /**
     * An inner, non-static class, so each MTSocket keeps a reference to the factory that created
     * it.
     */
    public class MTSocket extends Socket {

        public MTSocket() {
            super();
        }

        public MTSocket(String host, int port)
            throws IOException {
            super(host, port);
        }

        public MTSocket(String host, int port, InetAddress clientAddress, int clientPort)
            throws IOException {
            super(host, port, clientAddress, clientPort);
        }

        public MTSocket(InetAddress host, int port)
            throws IOException {
            super(host, port);
        }

        public MTSocket(InetAddress host, int port, InetAddress clientAddress, int clientPort)
            throws IOException {
            super(host, port, clientAddress, clientPort);
        }

        @Override
        public final void connect(SocketAddress remoteAddr) throws IOException {
            // The address is cached before connecting, so it is recorded even when the connection
            // then fails or times out.
            HostIPCenter.getInstance().cacheAddress(remoteAddr);
            super.connect(remoteAddr);
        }

        @Override
        public final void connect(SocketAddress remoteAddr, int timeout) throws IOException {
            // Caches the same way as the one-argument connect; the timeout passes through
            // unchanged, and per Socket, 0 means no timeout.
            HostIPCenter.getInstance().cacheAddress(remoteAddr);
            super.connect(remoteAddr, timeout);
        }

    }
}
