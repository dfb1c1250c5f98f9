// Stands in for the image loader fork's request listener (fork class not in the first commit).
package com.squareup.picasso;

public interface RequestListener<T, R> {
    /** Returns true when the listener has handled the failure itself. */
    boolean onException(Exception e, T model, boolean isFirstResource);

    /** Returns true when the listener has shown the resource itself. */
    boolean onResourceReady(R resource, T model, boolean isFromMemoryCache, boolean isFirstResource);
}
