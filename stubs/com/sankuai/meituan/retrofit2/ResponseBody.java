// Stand-in for the retrofit2 fork's response body: a content type, a length and a stream read once.
package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class ResponseBody implements Closeable {
    public abstract String contentType();

    /** -1 when unknown. */
    public abstract long contentLength();

    public abstract InputStream source();

    @Override
    public void close() {
        InputStream in = source();
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public final byte[] bytes() throws IOException {
        InputStream in = source();
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The whole body decoded with the content type's charset, UTF-8 by default. */
    public final String string() throws IOException {
        MediaType mediaType = MediaType.b(contentType());
        Charset charset = mediaType != null && mediaType.a() != null ? mediaType.a() : StandardCharsets.UTF_8;
        return new String(bytes(), charset);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static ResponseBody create(byte[] content, String contentType) {
        Builder builder = new Builder();
        builder.contentType = contentType;
        builder.contentLength = content.length;
        builder.source = new java.io.ByteArrayInputStream(content);
        return builder.build();
    }

    public static final class Builder {
        public String contentType;
        public long contentLength = -1;
        public InputStream source;

        public Builder() {
        }

        public Builder(ResponseBody body) {
            this.contentType = body.contentType();
            this.contentLength = body.contentLength();
        }

        public ResponseBody build() {
            return new ResponseBody$Builder$1(this);
        }
    }
}
