// Stands in for the image loader fork's request listener (fork class not in the first commit).
package com.squareup.picasso;

public interface RequestListener {
    /** Returns true when the listener has handled the failure itself. */
    boolean onException(Exception e, Object model, boolean isFirstResource);

    /** Returns true when the listener has shown the resource itself. */
    boolean onResourceReady(Object resource, Object model, boolean isFromMemoryCache, boolean isFirstResource);
}
