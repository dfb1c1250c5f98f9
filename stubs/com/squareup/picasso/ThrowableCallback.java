// Stands in for the image loader fork's load-error callback (fork class not in the first commit).
package com.squareup.picasso;

public interface ThrowableCallback {
    void onThrowable(String url, Throwable throwable);
}
