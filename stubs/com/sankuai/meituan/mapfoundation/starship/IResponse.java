// Stand-in for the map foundation network layer's response view: status, url, headers and body.
package com.sankuai.meituan.mapfoundation.starship;

import java.io.InputStream;
import java.util.Map;

public interface IResponse {
    interface IResponseBody {
        String contentType();

        long contentLength();

        InputStream source();

        String string();

        void close();
    }

    int code();

    String url();

    String message();

    Map<String, String> getHeaders();

    IResponseBody body();
}
