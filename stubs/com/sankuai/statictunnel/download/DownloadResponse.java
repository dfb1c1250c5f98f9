// Stands in for the static tunnel's download response: status, headers, body stream and length.
package com.sankuai.statictunnel.download;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadResponse {
    public static class Builder {
        public int code;
        public boolean fromCache;
        public InputStream inputStream;
        public long contentLength = -1;
        public final Map<String, List<String>> headers = new HashMap<>();
    }

    public final int code;
    public final boolean fromCache;
    public final InputStream inputStream;
    public final long contentLength;
    public final Map<String, List<String>> headers;

    public DownloadResponse(Builder builder) {
        this.code = builder.code;
        this.fromCache = builder.fromCache;
        this.inputStream = builder.inputStream;
        this.contentLength = builder.contentLength;
        this.headers = builder.headers;
    }
}
