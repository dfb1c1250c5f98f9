package com.meituan.android.httpdns;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class HttpDnsManager$1 implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        throw null;
    }
}
