/*
 * Replaces a URLConnection with a wrapper that carries the outcome of a single PrivacyUtil check.
 * A forbidden verdict is stored as a flag rather than thrown, and a redirect verdict reopens the
 * connection at the returned URL. HTTPS connections are wrapped in HttpsURLConnection$, plain HTTP
 * connections in PrivacyHttpURLConnection, and anything else is returned unchanged. openStream is
 * URL.openStream routed through wrap.
 */
package com.meituan.metrics.traffic.hurl;

import com.meituan.metrics.Metrics;
import com.meituan.privacy.PrivacyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public final class HttpURLWrapper {
    public static URLConnection wrap(URLConnection urlConnection) {
        // This throws NullPointerException before any checking if Metrics has no config yet.
        Objects.requireNonNull(Metrics.getInstance().getConfig());
        // An already wrapped connection is returned as it is, so wrapping it again does not nest
        // the checks.
        if (urlConnection instanceof PrivacyHttpURLConnection) {
            return urlConnection;
        }

        boolean forbidden = false;
        if (PrivacyUtil.isAvailable() && PrivacyUtil.shouldCheck(urlConnection.getURL())) {
            URL url = urlConnection.getURL();
            PrivacyUtil.Result result = PrivacyUtil.check(4, url == null ? null : url.toString());
            if (result.type == 2) {
                // Nothing is thrown here; the flag makes the wrapper throw on its first network
                // call.
                forbidden = true;
            } else if (result.type == 1) {
                try {
                    // The connection opened at the redirect URL replaces the original and is
                    // wrapped like any other.
                    urlConnection = new URL(result.url).openConnection();
                } catch (Throwable ignore) {
                    // keep the original connection when the redirect cannot be opened
                }
            }
        }

        if (urlConnection instanceof HttpsURLConnection) {
            return new HttpsURLConnection$((HttpsURLConnection) urlConnection, forbidden);
        } else if (urlConnection instanceof HttpURLConnection) {
            return new PrivacyHttpURLConnection((HttpURLConnection) urlConnection, forbidden);
        } else {
            // For a non-HTTP connection, such as a file URL, a forbidden verdict has no effect.
            return urlConnection;
        }
    }
    /**
     * @see URL#openStream()
     */
    public static InputStream openStream(URL url) throws IOException {
        return HttpURLWrapper.wrap(url.openConnection()).getInputStream();
    }
}
