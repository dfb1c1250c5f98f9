// Stands in for the image loader fork's download-progress hub (fork class not in the first commit); nothing here listens for progress.
package com.squareup.picasso;

public final class Progress {
    public interface ProgressListener {
        void update(String url, long bytesRead, long contentLength, boolean done);
    }

    public static final class InstanceHolder {
        public static final ProgressListener a = new ProgressListener() {
            @Override
            public void update(String url, long bytesRead, long contentLength, boolean done) {
            }
        };
    }
}
