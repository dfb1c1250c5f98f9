/*
 * Performs one blocking HTTP exchange for a Request over HttpURLConnection and returns a Response
 * instead of throwing when the exchange fails. The request passes through setup (headers,
 * timeouts, method), an optional body upload, the status read, full body buffering and header
 * collection into a Response.Builder. Any Throwable on the way is mapped to a negative status code
 * in the catch block. Both paths then set the source from the URL scheme and set tunnel to 3.
 */
package com.dianping.nvlbservice;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 默认底层网络请求.应用如果要自定义网络实现, 可以自行实现{@link ILBDataFetcher}
 */
public class DefaultHttpFetcher implements ILBDataFetcher {
    @Override
    public final Response execSync(Request request) {
        Response response = null;
        HttpURLConnection connection;
        URL url = null;
        String hurl = null;
        try {
            url = new URL(request.url());
            // The opened connection is wrapped by HttpURLWrapper before use. hurl records the URL
            // the connection reports, and the end of the method uses it to pick the source.
            connection = (HttpURLConnection) HttpURLWrapper.wrap(url.openConnection());
            if (connection != null) {
                try {
                    hurl = connection.getURL().toString();
                } catch (Exception e) {
                    LBLog.error("LB", e);
                }
            }

            connection.setDoInput(true);
            // This is set before the caller's headers, so a request header named Accept-Encoding
            // replaces the identity value.
            connection.setRequestProperty("Accept-Encoding", "identity");
            Map<String, String> headerMap = request.headers();
            if (headerMap != null) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // The default of 25000 ms applies when the request timeout is zero or negative. For
            // example, timeout() 8000 gives 8000 ms for both connect and read, while timeout() 0
            // gives 25000.
            int timeout = 25000;
            if (request.timeout() > 0) {
                timeout = request.timeout();
            }
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(request.method());

            InputStream inputStream = request.input();
            // A body is sent only when the request supplies an input stream. It is copied in
            // 4096-byte chunks, and both streams are closed even if the copy fails.
            if (inputStream != null) {
                connection.setDoOutput(true);
                if (inputStream.markSupported()) {
                    inputStream.mark(0);
                }
                OutputStream outputStream = connection.getOutputStream();
                try {
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                        outputStream.flush();
                    }
                } finally {
                    outputStream.close();
                    inputStream.close();
                }
            }
            int statusCode = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null; an
            // empty stream then takes its place, so the body becomes a zero-length array.
            inputStream = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (inputStream == null) {
                inputStream = new ByteArrayInputStream(new byte[0]);
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                while (true) {
                    int length = inputStream.read(buffer);
                    if (length < 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, length);
                }
            } catch (Throwable e) {
                outputStream.toByteArray();
                outputStream.close();
                inputStream.close();
                throw e;
            }
            byte[] result = outputStream.toByteArray();
            outputStream.close();
            inputStream.close();
            HashMap<String, String> headers = new HashMap<String, String>(8);
            String fieldKey;
            String fieldVal;
            // Headers are collected by index until the first position whose key or value is null;
            // a repeated key keeps the last value seen.
            for (int i = 0; ; i++) {
                fieldKey = connection.getHeaderFieldKey(i);
                fieldVal = connection.getHeaderField(i);
                if (fieldKey == null || fieldVal == null) {
                    break;
                } else {
                    headers.put(fieldKey, fieldVal);
                }
            }

            final Response.Builder builder = new Response.Builder();
            builder.statusCode = statusCode;
            builder.result = result;
            builder.headers = headers;
            // success is set only on this path, for a status below 400 (an error status keeps
            // its code and body).
            builder.success = statusCode < 400;
            response = new Response(builder);
        } catch (Throwable e) {
            final Response.Builder builder = new Response.Builder();
            // Order matters here: SocketTimeoutException extends InterruptedIOException, so it is
            // tested first to get -104 rather than -304. Anything unmatched keeps -106.
            int statusCode = -106;
            if (e instanceof SocketTimeoutException) {
                statusCode = -104;
            } else if (e instanceof InterruptedIOException || e instanceof InterruptedException) {
                statusCode = -304;
            } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
                statusCode = -102;
            }
            builder.statusCode = statusCode;
            builder.error = e;
            response = new Response(builder);
        }
        if (hurl != null && hurl.startsWith("https://")) {
            response.source = 8;
        } else {
            response.source = 0;
        }
        response.tunnel = 3;
        return response;
    }
}
