// Stands in for the image loader fork's progressive-decoding chunk (fork class not in the first commit).
package com.squareup.picasso.progressive;

public final class Segment {
    public final byte[] data;

    public Segment(byte[] data) {
        this.data = data;
    }
}
