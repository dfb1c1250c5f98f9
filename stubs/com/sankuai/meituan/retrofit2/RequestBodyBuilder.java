// Stand-in for the retrofit2 fork's request body factory (bytes, strings and files).
package com.sankuai.meituan.retrofit2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class RequestBodyBuilder {
    private RequestBodyBuilder() {
    }

    /** Told how many bytes of a file have been written. */
    public interface FileTransferCallbacks {
        void onProgress(long written, long total);
    }

    public static RequestBody build(final byte[] content, final String contentType) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }

    public static RequestBody d(byte[] content, String contentType) {
        return build(content, contentType);
    }

    public static RequestBody create(String contentType, String content) {
        return build(content.getBytes(StandardCharsets.UTF_8), contentType);
    }

    public static RequestBody a(String contentType, String content) {
        return create(contentType, content);
    }

    public static RequestBody c(final File file, final String contentType, final FileTransferCallbacks callbacks) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                long total = file.length();
                long written = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        written += n;
                        if (callbacks != null) {
                            callbacks.onProgress(written, total);
                        }
                    }
                }
            }
        };
    }

    public static RequestBody build(File file, String contentType) {
        return c(file, contentType, null);
    }
}
