package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Gunzips the wrapped body on read. Closing it closes the wrapped body.
 */
class BridgeInterceptor$1 extends ResponseBody {

    public final ResponseBody body;

    public BridgeInterceptor$1(ResponseBody body) {
        this.body = body;
    }

    @Override
    public final String contentType() {
        return body.contentType();
    }

    @Override
    public final long contentLength() {
        // The decompressed size is not known in advance.
        return -1;
    }

    @Override
    public final InputStream source() {
        // The GZIPInputStream constructor reads the gzip header, so a bad or missing header throws
        // here and yields a stream that rethrows it on read instead.
        try {
            return new GZIPInputStream(body.source());
        } catch (final IOException e) {
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    throw e;
                }
            };
        }
    }

    @Override
    public final void close() {
        body.close();
    }
}
