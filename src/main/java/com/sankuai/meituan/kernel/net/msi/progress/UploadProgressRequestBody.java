/*
 * Wraps a request body so that writing it sends "UploadTask.onProgressUpdate" events through the
 * listener's MsiContext. writeTo places a counting stream over the given sink and wraps it in a
 * BufferedOutputStream. The wrapped body writes into that buffer. Bytes are counted as the buffer
 * passes them on to the sink, and an event is built per pass. Events are spaced at least 100 ms
 * apart by the listener's lastUpdateTime, except when the count reaches the expected length.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import android.os.SystemClock;

import com.meituan.msi.bean.MsiContext;
import com.meituan.network.NetworkProgressUpdateEvent;
import com.sankuai.meituan.kernel.net.msi.log.ApiLog;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class UploadProgressRequestBody extends RequestBody {


  public BufferedOutputStream bufferedStream;
  public final RequestBody body;
  public final UploadProgressListener listener;

  public UploadProgressRequestBody(final RequestBody body, final UploadProgressListener listener) {
    this.body = body;
    this.listener = listener;
  }

  @Override
  public final void writeTo(OutputStream sink) throws IOException {
    // Created on each writeTo call for the given sink, so the byte totals start again with each
    // write of the body.
    bufferedStream = null;
    if (bufferedStream == null) {
      bufferedStream = new BufferedOutputStream(new OutputStream() {

        // Totals live in the stream built for this call, so each writeTo call counts from zero.
        private long totalBytesWritten = 0;
        private long totalBytesExpected = 0;
        private final OutputStream stream = sink;
        private final UploadProgressRequestBody requestBody = UploadProgressRequestBody
          .this;


        @Override
        public final void write(int b) throws IOException {
          stream.write(b);
          reportProgress(1);
        }

        @Override
        public final void write(byte[] b) throws IOException {
          stream.write(b);
          reportProgress(b.length);
        }

        @Override
        public final void write(byte[] b, int off, int len) throws IOException {
          stream.write(b, off, len);
          reportProgress(len);
        }

        private void reportProgress(final long byteWritten) {
          totalBytesWritten += byteWritten;
          // The expected length is fetched on the first report and asked for again while it is
          // still 0.
          if(totalBytesExpected == 0) {
            totalBytesExpected = requestBody.contentLength();
          }
          UploadProgressListener listener = requestBody.listener;
          // An exact match forces an event past the throttle. Example: with 2048 expected, the
          // pass that brings the total to 2048 is sent even if it comes within 100 ms of the last
          // one.
          boolean done = totalBytesWritten == totalBytesExpected;

          MsiContext context = listener.msiContext;
          if (context == null) {
            ApiLog.log("onProgressUpdate msiContext is null");
            return;
          }
          NetworkProgressUpdateEvent progressUpdate = new NetworkProgressUpdateEvent();
          progressUpdate.taskId = listener.taskId;
          progressUpdate.totalBytesWritten = totalBytesWritten;
          progressUpdate.totalBytesExpectedToWrite = totalBytesExpected;
          // The same totals fill both the written and sent fields of the event.
          progressUpdate.totalBytesSent = totalBytesWritten;
          progressUpdate.totalBytesExpectedToSend = totalBytesExpected;
          // Integer percent, e.g. 512 of 2048 bytes gives 25; an expected length of 0 or unknown
          // (-1) gives 0.
          progressUpdate.progress = totalBytesExpected <= 0 ? 0 : totalBytesWritten * 100 / totalBytesExpected;

          if (Math.abs(SystemClock.elapsedRealtime() - listener.lastUpdateTime) > 100 || done) {
            listener.lastUpdateTime = SystemClock.elapsedRealtime();
            context.dispatchEvent(null, listener.eventName, progressUpdate, listener.taskId);
          }
        }
      });
    }
    body.writeTo(bufferedStream);
    // Pushes bytes still held in the buffer through the counting stream to the sink. Without it,
    // the tail of the body would stay unwritten and uncounted.
    bufferedStream.flush();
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
