/*
 * Runs the Retrofit fork against a local JDK HttpServer with two endpoints. /data answers with a
 * real gzip body holding JSON; /plain answers with plain JSON bytes that are labelled gzip. The
 * first test checks that the request carried Accept-Encoding: gzip and that the Gson converter
 * sees the decoded map. The second checks that a body which can't be gunzipped raises an
 * IOException.
 */
package com.sankuai.meituan.retrofit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;

/**
 * The fork's BridgeInterceptor asks for gzip and decodes a gzip reply before the Gson converter
 * reads it, dropping the encoding and length headers that no longer describe the body.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeInterceptorGzipTest {
    /**
     * data() goes through the Gson converter into a map. plain() returns the raw ResponseBody, so
     * its bytes are decoded only when they are read.
     */
    interface Service {
        @GET("/data")
        Call<Map<String, String>> data();

        @GET("/plain")
        Call<ResponseBody> plain();
    }

    private HttpServer server;
    /**
     * Written by the /data handler on the server's thread, then read by the test after execute()
     * returns.
     */
    private String acceptEncoding;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which service() reads back. A backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data", exchange -> {
            acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer before bytes.size() is read. Reading the
            // size earlier would send a truncated stream.
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write("{\"answer\":\"unzipped\"}".getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length sent is the compressed size, so the reply's Content-Length no longer
            // matches the decoded body.
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes.toByteArray());
            }
        });
        server.createContext("/plain", exchange -> {
            byte[] bytes = "{\"answer\":\"plain\"}".getBytes(StandardCharsets.UTF_8);
            // These bytes are marked gzip but are not in gzip format, so decoding them has to
            // fail.
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Service service() {
        // Each call builds a new Retrofit on a plain OkHttpClient, pointed at the port the server
        // was bound to.
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort())
                .callFactory(new OkHttp3CallFactory(new OkHttpClient()))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Service.class);
    }

    @Test
    public void gzipReplyIsDecodedAndItsEncodingHeadersDropped() throws Exception {
        Response<Map<String, String>> response = service().data().execute();
        assertEquals("gzip", acceptEncoding);
        assertEquals("unzipped", response.body().get("answer"));
        assertNull(HttpHeaders.header("Content-Encoding", response.headers()));
        assertNull(HttpHeaders.header("Content-Length", response.headers()));
    }

    @Test(expected = IOException.class)
    public void replyMarkedGzipThatIsNotGzipFailsInsteadOfGivingAnEmptyBody() throws Exception {
        // expected = IOException passes whether execute() or string() throws, and for any
        // IOException subclass.
        service().plain().execute().body().string();
    }
}
