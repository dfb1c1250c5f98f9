/*
 * Contract for wrapping a downloaded image stream given its URL and content length, with overloads
 * that also take a pause flag and a config id.
 */
package com.squareup.picasso;

import java.io.InputStream;

public interface InputStreamWrapper {
    InputStream wrap(String url, long contentLength, InputStream source);

    InputStream wrap(String url, long contentLength, InputStream source, int pauseLowPrioritiesAll);

    InputStream wrap(String url, long contentLength, InputStream source, int pauseLowPrioritiesAll, int configId);
}
