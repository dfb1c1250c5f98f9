/*
 * An SSLSocketFactory subclass whose every override, including the cipher-suite getters and all
 * six createSocket variants, throws NullPointerException. Because throw null throws that unchecked
 * exception, callers never receive a socket, a cipher list or an IOException from it. The class
 * and its methods are final in effect for subclasses only at the method level.
 */
package com.meituan.android.httpdns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

class TlsSniSocketFactory extends SSLSocketFactory {
    @Override
    public final String[] getDefaultCipherSuites() {
        // Throwing a null reference raises NullPointerException in Java. The same holds for each
        // method below.
        throw null;
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        throw null;
    }

    /**
     * This variant would layer over an existing socket s, but it throws NullPointerException
     * before using s, host, port or autoClose.
     */
    @Override
    public final Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose)
            throws IOException {
        throw null;
    }


    @Override
    public final Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
        throw null;
    }

    @Override
    public final Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort)
            throws IOException, UnknownHostException {
        throw null;
    }

    @Override
    public final Socket createSocket(final InetAddress host, final int port) throws IOException {
        throw null;
    }

    @Override
    public final Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress,
            final int localPort) throws IOException {
        throw null;
    }

    @Override
    public final Socket createSocket() throws IOException {
        throw null;
    }
}
