// Stands in for the image loader fork's view-aware request listener (fork class not in the first commit).
package com.squareup.picasso;

import android.view.View;

public interface MtPicassoRequestListener<T, R> {
    boolean onException(Exception e, T model, View view, String tag, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, View view, boolean isFromMemoryCache, boolean isFirstResource);
}
