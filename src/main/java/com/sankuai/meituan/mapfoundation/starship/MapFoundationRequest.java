/*
 * Snapshots a client Request as an IRequest. The url, method, headers and parameters are copied
 * once into public mutable maps, while the body stays a live wrapper over the original. Because
 * getHeaders and getParams return those maps directly, an interceptor can edit them and pass the
 * same object to MapFoundationChain.proceed. The nested MapFoundationRequestBody builds a body
 * from raw bytes.
 */
package com.sankuai.meituan.mapfoundation.starship;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class MapFoundationRequest implements IRequest {
    public String url;
    public String method;
    public HashMap<String, String> headers;
    public HashMap<String, String> params;
    public IRequestBody body;

    public MapFoundationRequest(Request request) {

        url = request.url();
        method = request.method();
        headers = new HashMap<String, String>();
        if (request.headers() != null) {
            // Each Header's a becomes the key and its b the value; a repeated key keeps the last
            // one seen.
            for (Header header : request.headers()) {
                headers.put(header.a, header.b);
            }
        }

        params = new HashMap<String, String>();
        Uri uri = Uri.parse(request.url());
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
            for (String key : queryParameterNames) {
                // getQueryParameter returns the first value for a key, so ?k=1&k=2 keeps only "1".
                params.put(key, uri.getQueryParameter(key));
            }
        }
        // Form fields are added after the query parameters, so a form field with the same name
        // overwrites the query value; the encoded names and values are stored as they are.
        if (request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            for (int i = 0; i < formBody.encodedNames.size(); ++i) {
                params.put(formBody.encodedNames.get(i), formBody.encodedValues.get(i));
            }

        }
        if (request.body() != null) {
            // The wrapper reads request.body() on every call instead of holding the body object.
            body = new IRequestBody() {
                @Override
                public final String contentType() {
                    return request.body().contentType();
                }

                @Override
                public final long contentLength() {
                    return request.body().contentLength();
                }

                @Override
                public final void writeTo(OutputStream stream) throws IOException {
                    request.body().writeTo(stream);
                }
            };
        }
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public final String url() {
        return url;
    }

    @Override
    public final String method() {
        return method;
    }

    @Override
    public final IRequestBody body() {
        return body;
    }

    public static class MapFoundationRequestBody implements IRequestBody {

        public RequestBody requestBody;

        public MapFoundationRequestBody(String type, byte[] body) {
            // The type and bytes go to RequestBodyBuilder.d, and the three IRequestBody methods
            // delegate to what it returns.
            this.requestBody = com.sankuai.meituan.retrofit2.RequestBodyBuilder.d(body, type);
        }

        @Override
        public final String contentType() {
            return requestBody.contentType();
        }

        @Override
        public final long contentLength() {
            return requestBody.contentLength();
        }

        @Override
        public final void writeTo(OutputStream stream) throws IOException {
            requestBody.writeTo(stream);
        }
    }
}
