// Stand-in for the retrofit2 fork's body built by ResponseBody.Builder: fixed type, length and stream.
package com.sankuai.meituan.retrofit2;

import java.io.InputStream;

final class ResponseBody$Builder$1 extends ResponseBody {
    public final String contentType;
    public final long contentLength;
    public final InputStream source;

    ResponseBody$Builder$1(ResponseBody.Builder builder) {
        this.contentType = builder.contentType;
        this.contentLength = builder.contentLength;
        this.source = builder.source;
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public InputStream source() {
        return source;
    }
}
