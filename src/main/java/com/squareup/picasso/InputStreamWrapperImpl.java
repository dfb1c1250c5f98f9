/*
 * Wraps a download stream in an Okio forwarding source that reports byte progress for the URL on
 * every read. When the progressive decoder allows it, each read segment is also passed on to that
 * decoder. Any failure while building the wrapper returns the raw stream instead. The
 * five-argument overload further wraps the result in an ImageInputStream carrying the config id.
 */
package com.squareup.picasso;

import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.ImageInputStream;
import com.squareup.picasso.progressive.OkioAdaptor;
import com.squareup.picasso.progressive.ProgressiveDecode;
import com.squareup.picasso.progressive.Segment;

import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class InputStreamWrapperImpl implements InputStreamWrapper {

    /**
     * A single static adaptor shared by every wrapper and every wrapped stream.
     */
    public static OkioAdaptor okioAdaptor = new OkioAdaptor();
    public InputStreamWrapperImpl() {

    }


    @Override
    public final InputStream wrap(final String url, final long contentLength, InputStream source) {
        // An empty or null URL gets no progress reporting, and the stream is returned as is.
        if (TextUtils.isEmpty(url)) {
            return source;
        }

        try {
            BufferedSource buffer = Okio.buffer(new ForwardingSource(Okio.source(source)) {
                private Progress.ProgressListener listener;
                private String imageUrl;
                private final long totalLength;
                private long bytesRead;
                private ProgressiveDecode progressiveDecoder;

                {
                    this.bytesRead = 0L;
                    this.listener = (Progress.ProgressListener)Progress.InstanceHolder.a;
                    this.imageUrl = url;
                    this.totalLength = contentLength;
                    this.progressiveDecoder = new ProgressiveDecode(this.imageUrl, this.totalLength);
                    // Reports 0 of totalLength before anything is read, so the listener sees a
                    // start even for an empty stream.
                    this.listener.update(this.imageUrl, 0L, this.totalLength, false);
                }

                @Override
                public final long read(Buffer sink, long byteCount) throws IOException {
                    long readCount = super.read(sink, byteCount);
                    // At end of stream readCount is -1 and is not added, so the next update
                    // repeats the final count with the done flag set. Example: reads of 4096, then
                    // 1000, then -1 report 4096, 5096, and 5096 done.
                    this.bytesRead += readCount == -1L?0L:readCount;
                    this.listener.update(this.imageUrl, this.bytesRead, this.totalLength, readCount == -1L);
                    // Segments are taken from the sink and handed on only when
                    // progressiveDecoder.h is set.
                    if(this.progressiveDecoder != null && this.progressiveDecoder.h) {
                        Segment segment = null;
                        try {
                            segment = okioAdaptor.a(sink);
                        } catch (OutOfMemoryError e) {
                            // out of memory: shut progressive decoding down once, then read the segment again
                            ProgressiveDecode currentProgressiveDecoder = this.progressiveDecoder;
                            if (!currentProgressiveDecoder.a.isShutdown() && !currentProgressiveDecoder.i) {
                                currentProgressiveDecoder.i = true;
                                currentProgressiveDecoder.d();
                            }

                            // This second attempt has no catch, so another OutOfMemoryError leaves
                            // read.
                            segment = okioAdaptor.a(sink);
                        }

                        ProgressiveDecode currentProgressiveDecoder1 = this.progressiveDecoder;
                        if (currentProgressiveDecoder1 != null && segment != null) {
                            currentProgressiveDecoder1.b(segment);
                        }
                    }

                    return readCount;
                }
            });
            return buffer.inputStream();
        } catch (Throwable t) {
            return source;
        }

    }

    @Override
    public final InputStream wrap(String url, long contentLength, InputStream source, int pauseLowPrioritiesAll) {
        // Both branches delegate to the three-argument form, so pauseLowPrioritiesAll does not
        // change the result.
        if (pauseLowPrioritiesAll == 0) {
            return wrap(url, contentLength, source);
        }
        int configId = Picasso.d;
        return wrap(url, contentLength, source);
    }

     @Override
    public final InputStream wrap(String url, long contentLength, InputStream source, int pauseLowPrioritiesAll, int configId) {
        int currentConfigId = Picasso.d;
        // Wraps the progress-reporting stream in an ImageInputStream built with 0 and the caller's
        // configId.
        return new ImageInputStream(this.wrap(url, contentLength, source), 0, configId);
    }
}
