// Stands in for the image loader fork's progressive decoder (fork class not in the first commit): off here (h false), it keeps only the last segment handed to it.
package com.squareup.picasso.progressive;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProgressiveDecode {
    public final String url;
    public final long contentLength;
    /** Decoding executor; no thread starts until a task is given. */
    public final ExecutorService a = Executors.newSingleThreadExecutor();
    /** Progressive decoding on. */
    public boolean h;
    /** Shut down after running out of memory. */
    public boolean i;
    public volatile Segment latest;

    public ProgressiveDecode(String url, long contentLength) {
        this.url = url;
        this.contentLength = contentLength;
    }

    /** Stops decoding and drops the kept segment. */
    public void d() {
        h = false;
        a.shutdownNow();
        latest = null;
    }

    public void b(Segment segment) {
        latest = segment;
    }
}
