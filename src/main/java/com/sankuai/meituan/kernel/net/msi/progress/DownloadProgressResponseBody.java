/*
 * Wraps a response body so that reading it sends "DownloadTask.onProgressUpdate" events through
 * the listener's MsiContext. source() builds a counting stream over the upstream source once and
 * reuses it for later calls. Each read or skip adds to a running total and builds an event with
 * the total and contentLength(). The event is sent only if more than 100 ms have passed since the
 * listener's lastUpdateTime, or when the end of the stream is reached. Length and type come
 * straight from the wrapped body.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import android.os.SystemClock;

import com.meituan.msi.bean.MsiContext;
import com.meituan.network.NetworkProgressUpdateEvent;
import com.sankuai.meituan.kernel.net.msi.log.ApiLog;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadProgressResponseBody extends ResponseBody {

  public BufferedInputStream bufferedStream;
  public final ResponseBody body;
  public final DownloadProgressListener listener;

  public DownloadProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
    this.body = body;
    this.listener = listener;
  }

  @Override
  public final InputStream source() {
    // Built lazily on first call, so all callers share one stream and one running total.
    if (bufferedStream == null) {
      InputStream upstream = body.source();
      InputStream imitationStream = new InputStream() {

        private long totalBytesRead = 0;
        private final InputStream stream = upstream;
        private final DownloadProgressResponseBody responseBody = DownloadProgressResponseBody.this;

        @Override
        public final int read() throws IOException {
          int byteRead = stream.read();
          reportProgress(1);
          return byteRead;
        }

        @Override
        public final long skip(long n) throws IOException {
          n = stream.skip(n);
          reportProgress(n);
          return n;
        }

        @Override
        public final int read(byte[] b) throws IOException {
          int byteRead = stream.read(b);
          reportProgress(byteRead);
          return byteRead;
        }

        @Override
        public final int read(byte[] b, int off, int len)
          throws IOException {
          int byteRead = stream.read(b, off, len);
          reportProgress(byteRead);
          return byteRead;
        }

        private void reportProgress(long byteRead) {
          // A -1 result marks end of stream: it adds nothing to the total but sets done, which
          // forces a final event past the throttle.
          long increment = byteRead == -1 ? 0 : byteRead;
          totalBytesRead += increment;
          DownloadProgressListener listener = responseBody.listener;
          long total = responseBody.body.contentLength();
          boolean done = byteRead == -1;
          MsiContext context = listener.msiContext;
          // The total is still advanced before this check, so a later non-null context would not
          // be involved; with a null context, no event is ever built.
          if (context == null) {
            ApiLog.log("onProgressUpdate msiContext is null");
            return;
          }
          NetworkProgressUpdateEvent progressUpdate = new NetworkProgressUpdateEvent();
          progressUpdate.taskId = listener.taskId;
          progressUpdate.totalBytesWritten = totalBytesRead;
          progressUpdate.totalBytesExpectedToWrite = total;
          // Integer percent, e.g. 2500 of 10000 bytes gives 25; a zero or unknown (-1) total
          // reports 0 instead of dividing by it.
          progressUpdate.progress = total <= 0 ? 0 : totalBytesRead * 100 / total;
          // lastUpdateTime starts at 0, so the first read normally sends an event. Example: last
          // sent at 1000 ms, a read at 1050 is skipped, one at 1101 is sent.
          if (Math.abs(SystemClock.elapsedRealtime() - listener.lastUpdateTime) > 100 || done) {
            listener.lastUpdateTime = SystemClock.elapsedRealtime();
            context.dispatchEvent(null, listener.eventName, progressUpdate, listener.taskId);
          }
        }
      };
      // BufferedInputStream pulls from the counting stream in chunks, so totals count bytes
      // fetched from upstream rather than bytes the caller has consumed.
      bufferedStream = new BufferedInputStream(imitationStream);
    }
    return bufferedStream;
  }

  @Override
  public final long contentLength() {
    return body.contentLength();
  }

  @Override
  public final String contentType() {
    return body.contentType();
  }
}
