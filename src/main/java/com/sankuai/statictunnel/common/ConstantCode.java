/*
 * Maps an exception to a negative integer code for metrics. codeOf first checks the cancellation
 * table by exact class and equal message, then looks up the exact class in classCodes. Unlisted
 * runtime exceptions fall back to -5011 and other exceptions to -5012, and null gives -5010.
 */
package com.sankuai.statictunnel.common;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

import org.apache.http.conn.ConnectTimeoutException;

public class ConstantCode {

    /**
     * Keys are matched by exact class, never by superclass. A subclass that is not listed falls
     * through to the -5011 or -5012 fallback, and the Exception key matches only a plain Exception
     * instance.
     */
    public static Map<Class, Integer> classCodes = new HashMap<Class, Integer>() {{

        put(IOException.class, -500);
        put(SocketException.class, -501);
        put(BindException.class, -502);
        put(ConnectException.class, -503);
        put(HttpRetryException.class, -504);
        put(MalformedURLException.class, -505);
        put(NoRouteToHostException.class, -506);
        put(PortUnreachableException.class, -507);
        put(ProtocolException.class, -508);
        put(SocketTimeoutException.class, -509);
        put(UnknownHostException.class, -510);
        put(UnknownServiceException.class, -511);
        put(URISyntaxException.class, -512);


        put(SSLException.class, -551);
        put(SSLHandshakeException.class, -552);
        put(SSLKeyException.class, -553);
        put(SSLPeerUnverifiedException.class, -554);
        put(SSLProtocolException.class, -555);

        put(Exception.class, -599);


        put(ConnectTimeoutException.class, -406);
        put(InterruptedIOException.class, -407);

        put(IllegalArgumentException.class, -417);
        put(IllegalStateException.class, -418);
    }};

    // exceptions that mean the call was canceled, matched by class and message
    public static final Map<Exception, Integer> exceptionCodes = new HashMap<Exception, Integer>() {{
        put(new IOException("Canceled"), -5001);
        put(new IOException("Already canceled"), -5001);
        put(new SocketException("Socket closed"), -5001);
        put(new SocketException("Socket is closed"), -5001);
        put(new StreamResetException(ErrorCode.CANCEL), -5001);
    }};

    public static int codeOf(Exception exception) {
        if (exception == null) {
            return -5010;
        }

        // Linear scan of the cancellation keys. new IOException("Canceled") gives -5001, while new
        // IOException("timeout") misses here and gets -500 from classCodes. A subclass with the
        // same message also misses.
        Set<Exception> exceptions = exceptionCodes.keySet();
        for (Exception e : exceptions) {
            if (exception.getClass().equals(e.getClass()) &&
                    exception.getMessage() != null && exception.getMessage().equals(e.getMessage())) {
                return exceptionCodes.get(e);
            }
        }

        int code;
        // Example: new IllegalStateException("x") gives -418, and an unlisted NullPointerException
        // is a RuntimeException, so it gives -5011.
        Integer toCode = classCodes.get(exception.getClass());
        if (toCode != null) {
            code = toCode;
        } else if (exception instanceof RuntimeException) {
            code = -5011;
        } else {
            code = -5012;
        }

        return code;
    }
}
