/*
 * Describes an HTTP request as a url, a method, string headers, string query parameters and an
 * optional body that writes itself to a stream.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public interface IRequest {

    class RequestBodyBuilder {
        /**
         * Wraps raw bytes and a media type in a MapFoundationRequestBody.
         */
        public static IRequestBody create(String mediaType, byte[] body) {
            return new MapFoundationRequest.MapFoundationRequestBody(mediaType, body);
        }
    }

    interface IRequestBody {
        String contentType();
        long contentLength();
        void writeTo(OutputStream stream) throws IOException;
    }

    Map<String, String> getParams();
    Map<String, String> getHeaders();
    String url();
    String method();
    IRequestBody body();

}
