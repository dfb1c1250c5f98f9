// Stands in for the data service's default HTTP service: runs each request as a task over HttpURLConnection.
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DefaultHttpService implements HttpService {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Map<Request, Future<?>> running = new ConcurrentHashMap<>();

    public class Task implements Runnable {
        public final HttpRequest request;
        public final RequestHandler<HttpRequest, HttpResponse> handler;

        public Task(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
            this.request = request;
            this.handler = handler;
        }

        /** Subclasses rewrite the request before it is sent. */
        public HttpRequest transformRequest(HttpRequest request) {
            return request;
        }

        public HttpResponse execute() {
            try {
                HttpRequest req = transformRequest(request);
                HttpURLConnection conn = (HttpURLConnection) new URL(req.url()).openConnection();
                conn.setRequestMethod(req.method() == null ? "GET" : req.method());
                if (req.timeout() > 0) {
                    conn.setConnectTimeout((int) req.timeout());
                    conn.setReadTimeout((int) req.timeout());
                }
                if (req.headers() != null) {
                    for (NameValuePair p : req.headers()) conn.addRequestProperty(p.getName(), p.getValue());
                }
                InputStream body = req.input();
                if (body != null) {
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        copy(body, out);
                    }
                }
                int code = conn.getResponseCode();
                List<NameValuePair> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() == null) continue;
                    for (String v : e.getValue()) headers.add(new BasicNameValuePair(e.getKey(), v));
                }
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream i = in) {
                        copy(i, data);
                    }
                }
                return new BasicHttpResponse(code, data.toByteArray(), headers, code >= 400 ? "http " + code : null);
            } catch (Exception e) {
                return new BasicHttpResponse(0, null, null, e);
            }
        }

        @Override
        public void run() {
            HttpResponse response = execute();
            running.remove(request);
            if (handler == null) return;
            if (response.error() == null) handler.onRequestFinish(request, response);
            else handler.onRequestFailed(request, response);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    public Task createTask(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
        return new Task(request, handler);
    }

    @Override
    public void exec(Request request, RequestHandler handler) {
        Task task = createTask((HttpRequest) request, handler);
        running.put(request, EXECUTOR.submit(task));
    }

    @Override
    public Response execSync(Request request) {
        return createTask((HttpRequest) request, null).execute();
    }

    @Override
    public void abort(Request request, RequestHandler handler, boolean interrupt) {
        Future<?> f = running.remove(request);
        if (f != null) f.cancel(interrupt);
    }
}
