// Stands in for the image loader fork's okio reader (fork class not in the first commit): copies what the buffer holds.
package com.squareup.picasso.progressive;

import okio.Buffer;

public class OkioAdaptor {
    /** The bytes the buffer holds now, copied without consuming them; null when it is empty. */
    public Segment a(Buffer sink) {
        if (sink == null || sink.size() == 0) {
            return null;
        }
        return new Segment(sink.snapshot().toByteArray());
    }
}
