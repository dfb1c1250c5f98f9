// Stands in for Phoenix's exception codes: a failed request's exception as a negative code (timeout, unknown host, connect, SSL, other).
package com.meituan.phoenix.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ExceptionCodeUtil {
    public static int getErrorCode(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return -504;
        }
        if (e instanceof UnknownHostException) {
            return -502;
        }
        if (e instanceof ConnectException) {
            return -503;
        }
        if (e instanceof SSLException) {
            return -505;
        }
        return -599;
    }
}
