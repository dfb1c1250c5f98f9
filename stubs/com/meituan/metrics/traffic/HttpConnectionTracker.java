// Stand-in for the Metrics SDK's per-request tracker: counts the bytes of the request and response bodies and hands the finished record to MetricsTrafficManager.
package com.meituan.metrics.traffic;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class HttpConnectionTracker {
    public final TrafficRecord record;
    final MetricsTrafficManager manager;
    boolean finished;

    public HttpConnectionTracker(String url, MetricsTrafficManager manager) {
        this.record = new TrafficRecord(url);
        this.manager = manager;
    }

    public void reportDetail(TrafficRecord.Detail detail) {
        record.detail = detail;
    }

    public void trackRequest(String method, Map<String, List<String>> headers) {
        record.method = method;
        record.requestHeaderSize = TrafficRecord.headerSize(headers);
    }

    public void trackResponse(int code, String message, Map<String, List<String>> headers) {
        record.code = code;
        record.responseHeaderLists = headers;
        record.responseHeaderSize = TrafficRecord.headerSize(headers);
    }

    public OutputStream trackRequestBody(OutputStream out) {
        return new FilterOutputStream(out) {
            @Override
            public void write(int b) throws IOException {
                out.write(b);
                record.txBytes++;
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                record.txBytes += len;
            }
        };
    }

    public InputStream trackResponseBody(InputStream in) {
        return new FilterInputStream(in) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b >= 0) {
                    record.rxBytes++;
                } else {
                    finish();
                }
                return b;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                if (n > 0) {
                    record.rxBytes += n;
                } else if (n < 0) {
                    finish();
                }
                return n;
            }

            @Override
            public void close() throws IOException {
                super.close();
                finish();
            }
        };
    }

    /** Byte count of a request body sent by a library that counts it itself. */
    public void reportRequestBody(Long bytes) {
        record.txBytes = bytes == null ? 0 : bytes;
    }

    /** Byte count of a response body received by a library that counts it itself; the record is finished. */
    public void reportResponseBody(Long bytes) {
        record.rxBytes = bytes == null ? 0 : bytes;
        finish();
    }

    public void error(Exception e) {
        record.error = String.valueOf(e);
        finish();
    }

    public void disconnect() {
        finish();
    }

    synchronized void finish() {
        if (finished) {
            return;
        }
        finished = true;
        record.endTime = System.currentTimeMillis();
        if (manager != null) {
            manager.reportTraffic(record);
        }
    }
}
