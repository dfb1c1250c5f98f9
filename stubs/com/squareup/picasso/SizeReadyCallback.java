// Stands in for the image loader fork's target-size callback (fork class not in the first commit).
package com.squareup.picasso;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
