/*
 * Wraps a finished request record and lazily parses its URL string into a java.net.URL, caching
 * the result in a volatile field so later getUrl calls reuse it.
 */
package com.meituan.cronet.report;

import java.net.MalformedURLException;
import java.net.URL;

import org.chromium.meituan.net.RequestFinishedInfo;

public class FinishedInfo {

    public volatile RequestFinishedInfo request;
    public volatile URL url;

    public FinishedInfo(RequestFinishedInfo request) {
        this.request = request;
    }

    /**
     * Returns null when request is null or the string is malformed; in the malformed case url
     * stays null, so each call parses again.
     */
    public final URL getUrl() {
        if (request == null) {
            return null;
        }
        if (url == null) {
            synchronized (this) {
                try {
                    url = new URL(request.getUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }
}
