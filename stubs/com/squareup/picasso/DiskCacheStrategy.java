// Stands in for the image loader fork's disk cache choice (fork class not in the first commit).
package com.squareup.picasso;

public enum DiskCacheStrategy {
    ALL, NONE, SOURCE, RESULT
}
