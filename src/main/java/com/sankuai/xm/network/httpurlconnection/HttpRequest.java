/*
 * Static helpers that send JSON POST and PUT requests through connections from HttpManager and
 * gather the status, headers and body into a Result. post and put both call createConnection for
 * default headers and timeouts, set the method and Content-Length, and give the body to the
 * connection through an OutputStreamCallback. They then read the status code and headers, read the
 * body with readResponse, and disconnect in a finally block. readResponse counts raw bytes before
 * any gzip decoding.
 */
package com.sankuai.xm.network.httpurlconnection;

import android.text.TextUtils;

import com.sankuai.xm.base.util.CountInputStream;
import com.sankuai.xm.log.MLog;
import com.sankuai.xm.network.http.HttpConnection;
import com.sankuai.xm.network.http.HttpManager;
import com.sankuai.xm.network.http.OutputStreamCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpRequest {
    /**
     * Standard HTTP request Result.
     *
     */
    public static class Result {

        /**
         * post and put fill exactly one of errorBody and body, depending on the status code. The
         * other one stays empty.
         */
        public String errorBody = "";

        public int statusCode = 200;

        /**
         * Request header values.
         */
        public Map<String, List<String>> requestHeaders;
        /**
         * Text content read when present.
         */
        public String body = "";
        /**
         * Replaced with the connection's header fields once the status code has been read.
         */
        public Map<String, List<String>> responseHeaders = new HashMap<>();

        /**
         * Count of all bytes read from this connection
         *
         */
        public long bytesRead = 0L;
    }

    /**
     * The defaults are set first and the caller's headers afterwards, so a caller header with the
     * same name comes later and can replace a default where setRequestProperty overwrites by name.
     * Accept-Encoding gzip matches the gzip check in readResponse.
     */
    public static HttpConnection createConnection(String url, Map<String, String> headers, int connectTimeout,
                                                  int readTimeout) throws Exception {
        HttpConnection connection = HttpManager.openConnection(url);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Accept-Encoding", "gzip");

        if (headers != null) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                connection.setRequestProperty(key, headers.get(key));
            }
        }

        return connection;
    }

    /**
     * Returns the response text, or, when the connection has no input stream, the string form of
     * its request throwable, or "" if there is none.
     */
    public static String readResponse(HttpConnection connection, Result Result) throws Exception {
        InputStream inputStream = null;
        InputStream countInputStream = null;
        InputStream gzipInputStream = null;
        try {
            inputStream = connection.getInputStream();
            String response = "";
            if (inputStream != null) {
                countInputStream = new CountInputStream(inputStream);
                // The stream is decompressed only when Content-Encoding equals gzip in any letter
                // case. The counting stream sits below the decoder, so it counts bytes as
                // received.
                if ("gzip".equalsIgnoreCase(
                        connection.getHeaderField("Content-Encoding"))) {
                    gzipInputStream = new GZIPInputStream(countInputStream);
                } else {
                    gzipInputStream = countInputStream;
                }
                // InputStreamReader without a charset decodes with the platform default.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(gzipInputStream));

                StringBuilder output = new StringBuilder();
                String line;
                // readLine strips line terminators, so multi-line bodies are joined with nothing
                // between lines. For example, "a\nb" becomes "ab".
                while ((line = reader.readLine()) != null) {
                    output.append(line);
                }
                // Read after the whole body has been consumed, so for gzip responses this is the
                // compressed size, not the length of the text.
                Result.bytesRead = ((CountInputStream) countInputStream).count;
                response = output.toString();
            } else {
                if(connection.getRequestThrowable() != null) {
                    response = connection.getRequestThrowable().toString();
                }
            }
            return response;
        } finally {
            // Each stream that was opened is closed, even when reading throws.
            if (inputStream != null) {
                inputStream.close();
            }
            if (gzipInputStream != null) {
                gzipInputStream.close();
            }
            if (countInputStream != null) {
                countInputStream.close();
            }
        }
    }

    /**
     * Submit an HTTP post request
     *
     * @param url  request url
     * @param body post data
     * @throws Exception Network and/or I/O errors
     */
    public static HttpRequest.Result post(String url, String body,
                                          Map<String, String> headers, int connectTimeout, int readTimeout) throws Exception {
        Result result = new Result();
        int length = 0;
        HttpConnection connection = null;

        // Content-Length is the byte count of body.getBytes() in the platform default charset. A
        // null or empty body gives 0, and "héllo" under UTF-8 gives 6, not 5.
        if (!TextUtils.isEmpty(body)) {
            length = body.getBytes().length;
        }

        try {
            connection = createConnection(url, headers, connectTimeout, readTimeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Length", length + "");

            // Captured after Content-Length is set, so it includes the defaults, the caller's
            // headers and Content-Length.
            result.requestHeaders = connection.getRequestProperties();
            // A null body writes zero bytes, which matches a Content-Length of 0.
            final byte[] bytes = body == null ? new byte[0] : body.getBytes();
            // Write errors are logged and swallowed inside the callback and do not reach the
            // caller.
            connection.setOutputStreamCallback(new OutputStreamCallback() {
                @Override
                public void writeTo(OutputStream outputStream) {
                    try {
                        outputStream.write(bytes);
                        outputStream.flush();
                    } catch (Exception e) {
                        MLog.d("HttpRequest", e);
                    }
                }
            });
            int statusCode = connection.getResponseCode();
            result.statusCode = statusCode;
            result.responseHeaders = connection.getHeaderFields();
            String response = readResponse(connection, result);
            // Only 200, 201 and 204 count as success. For example, a 202 or 404 response goes into
            // errorBody and body stays "".
            if (statusCode == 200 || statusCode == 201 || statusCode == 204) {
                result.body = response;
            } else {
                result.errorBody = response;
            }
        } finally {
            // Disconnects even when an exception is thrown. Exceptions from creating the
            // connection or reading the response still reach the caller.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * Submit an HTTP put request
     *
     * @param url  request url
     * @param body put data
     * @throws Exception Network and/or I/O errors
     */
    public static HttpRequest.Result put(String url, String body,
                                         Map<String, String> headers, int connectTimeout, int readTimeout) throws Exception {
        // Same steps as post, except that the method is PUT and body write failures are printed
        // with printStackTrace instead of logged.
        Result result = new Result();
        int length = 0;
        HttpConnection connection = null;

        if (!TextUtils.isEmpty(body)) {
            length = body.getBytes().length;
        }

        try {
            connection = createConnection(url, headers, connectTimeout, readTimeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("Content-Length", length + "");

            result.requestHeaders = connection.getRequestProperties();
            final byte[] bytes = body == null ? new byte[0] : body.getBytes();
            connection.setOutputStreamCallback(new OutputStreamCallback() {
                @Override
                public void writeTo(OutputStream outputStream) {
                    try {
                        outputStream.write(bytes);
                        outputStream.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            int statusCode = connection.getResponseCode();
            result.statusCode = statusCode;
            result.responseHeaders = connection.getHeaderFields();
            String response = readResponse(connection, result);
            if (statusCode == 200 || statusCode == 201 || statusCode == 204) {
                result.body = response;
            } else {
                result.errorBody = response;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

}
