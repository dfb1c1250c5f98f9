// Stands in for the image loader fork's progressive decoder (fork class not in the first commit): off here (h false), so no segment reaches it.
package com.squareup.picasso.progressive;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProgressiveDecode {
    /** Decoding executor; no thread starts until a task is given. */
    public final ExecutorService a = Executors.newSingleThreadExecutor();
    /** Progressive decoding on. */
    public boolean h;
    /** Shut down after running out of memory. */
    public boolean i;

    public ProgressiveDecode(String url, long contentLength) {
    }

    /** Stops decoding. */
    public void d() {
        h = false;
        a.shutdownNow();
    }

    public void b(Segment segment) {
    }
}
