/*
 * Wraps a ResponseBody, passing its type and length straight through. It also wraps the body's
 * source so that every read checks timing against the shared ProgressListener. A read acts when
 * more than 2 seconds have passed since the listener's last update time, or when the stream ends.
 * At that point it stamps the current time back into the listener.
 */
package com.meituan.android.mtc.utils.network;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    public final ResponseBody responseBody;
    public final ProgressListener progressListener;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Created on the first call and cached, so repeated calls share one buffered stream
        // instead of wrapping the underlying source again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // 每次返回-1,表示已经读取完毕
                    long bytesRead = super.read(sink, byteCount);
                    // End of stream maps to zero bytes.
                    long totalBytesRead = bytesRead != -1 ? bytesRead : 0;
                    long contentLength = responseBody.contentLength();
                    boolean done = bytesRead == -1;
                    if (contentLength > 0) {
                        long progress = totalBytesRead * 100 / contentLength;
                    }
                    // 每隔2秒或读取完毕时更新进度
                    if (Math.abs(SystemClock.elapsedRealtime() - progressListener.lastUpdateTime) > 2000L || done) {
                        progressListener.lastUpdateTime = SystemClock.elapsedRealtime();
                        throw null;
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
