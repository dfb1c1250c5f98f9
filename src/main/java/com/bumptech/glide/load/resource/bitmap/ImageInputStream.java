/*
 * Wraps an input stream without changing its data, attaching a sample size and a frame index for
 * decoding.
 */
package com.bumptech.glide.load.resource.bitmap;

import java.io.FilterInputStream;
import java.io.InputStream;

public class ImageInputStream extends FilterInputStream {
    public final int sampleSize;
    public final int frameIndex;

    public ImageInputStream(InputStream inputStream, int sampleSize) {
        super(inputStream);
        this.sampleSize = sampleSize;
        // With only a sample size given, the frame index is -1.
        frameIndex = -1;
    }

    // The second argument is not used; the sample size is always 0 here.
    public ImageInputStream(InputStream inputStream, int ignoredSampleSize, int frameIndex) {
        super(inputStream);
        sampleSize = 0;
        this.frameIndex = frameIndex;
    }
}
