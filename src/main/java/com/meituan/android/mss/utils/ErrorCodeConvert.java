/*
 * Turns an MssError into an integer code or a message string. Server-side errors pass through
 * their own status code or error code text. Client-side errors are mapped from the exception's
 * exact class through a fixed table, with fallback codes for null, for unlisted runtime exceptions
 * and for any other unlisted exception.
 */
package com.meituan.android.mss.utils;

import android.text.TextUtils;

import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;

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

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

public class ErrorCodeConvert {

    /**
     * Lookup matches the exact class, not supertypes: SocketTimeoutException yields -509 even
     * though it extends InterruptedIOException, and an unlisted subclass such as
     * FileNotFoundException does not inherit IOException's -500.
     */
    public static Map<Class, Integer> ERROR_CODE_MAP = new HashMap<Class, Integer>() {{
        //-50x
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
        //-55x SSL
        put(SSLException.class, -551);
        put(SSLHandshakeException.class, -552);
        put(SSLKeyException.class, -553);
        put(SSLPeerUnverifiedException.class, -554);
        put(SSLProtocolException.class, -555);
        //-599
        put(Exception.class, -599);
        //-40x
        put(ConnectTimeoutException.class, -406);
        put(InterruptedIOException.class, -407);
        //-41x
        put(IllegalArgumentException.class, -417);
        put(IllegalStateException.class, -418);

    }};

    /**
     * Prefers the server status code; otherwise the client throwable is cast to Exception and
     * converted through getExceptionCode.
     */
    public static int getErrorCode(MssError mssError) {
        if (mssError.serviceError != null) {
            return mssError.serviceError.statusCode;
        } else {
            return getExceptionCode((Exception) mssError.clientError.throwable);
        }
    }

    /**
     * A server error returns its errorCode text, or "unknown" when that is empty; a client error
     * returns its numeric code as text, e.g. "-510" for UnknownHostException.
     */
    public static String getErrorMessage(MssError mssError) {
        if (mssError.serviceError != null) {
            return !TextUtils.isEmpty(mssError.serviceError.errorCode) ? mssError.serviceError.errorCode : "unknown";
        } else if (mssError.clientError != null) {
            return "" + getExceptionCode((Exception) mssError.clientError.throwable);
        } else {
            return "unknown";
        }
    }

    /**
     * Fallbacks: null gives -5010, an unlisted RuntimeException such as NullPointerException gives
     * -5011, and any other unlisted exception gives -5012.
     */
    public static int getExceptionCode(Exception e) {
        if (e == null) {
            return -5010;
        }
        Integer value = ERROR_CODE_MAP.get(e.getClass());
        if (value != null) {
            return value;
        }

        if (e instanceof RuntimeException) {
            return -5011;
        }

        return -5012;
    }

}
