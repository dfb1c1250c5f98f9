// Stands in for Cronet's engine context: the native engine is not rebuilt; connections go to the platform's HttpURLConnection.
package org.chromium.meituan.net.impl;

import net.gardanex.s;

import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.h;
import org.chromium.meituan.net.n;
import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CronetUrlRequestContext extends h {
    public final a_2 builder;
    /** Guards t. */
    public final Object k = new Object();
    /** The finished-request listeners. */
    public final Map<RequestFinishedInfo.Listener, s> t = new HashMap<>();
    public final List<n> rttListeners = new CopyOnWriteArrayList<>();

    public CronetUrlRequestContext(a_2 builder) {
        this.builder = builder;
    }

    public void a(n listener) {
        rttListeners.add(listener);
    }

    /** A connection for the URL, or null when it cannot be opened. */
    public URLConnection openConnection(URL url) {
        try {
            return new CronetHttpURLConnection(url);
        } catch (IOException e) {
            return null;
        }
    }
}
