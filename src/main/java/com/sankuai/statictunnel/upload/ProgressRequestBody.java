/*
 * OkHttp request body that streams a file from disk and reports upload progress to a Listener. The
 * constructor fixes the file, the content type and a chunk size in bytes taken from TunnelConfig;
 * contentLength and writeTo both read the file's length at call time. writeTo copies the file into
 * the sink one chunk at a time, flushing after each read, and calls the listener whenever at least
 * a chunk has been sent since the last report or the whole file has gone out.
 */
package com.sankuai.statictunnel.upload;

import com.sankuai.statictunnel.Tunnel.TunnelConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {

    public final File file;

    public final String contentType;

    public final int chunkSize;

    public final Listener listener;

    public interface Listener {
        void onProgressUpdate(long total, long progress);

    }

    public ProgressRequestBody(String filePath, String contentType, TunnelConfig config, Listener listener) {
        this.file = new File(filePath);
        this.contentType = contentType == null ? "" : contentType;
        // Config is in KB: the default of 1024 gives 1,048,576 bytes per read.
        this.chunkSize = config.progressUploadCacheSizeKB * 1024;
        this.listener = listener;
    }

    @Override
    public final long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public final MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        long fileLength = file.length();
        long uploaded = 0;

        Source source = null;
        try {
            source = Okio.source(file);

            long read;
            long lastProgress = 0;
            // Each read moves at most chunkSize bytes into the sink's buffer and the flush sends
            // them on, so no more than about one chunk is buffered at a time; read returns -1 at
            // end of file.
            while ((read = source.read(sink.buffer(), chunkSize)) != -1) {
                uploaded += read;
                sink.flush();
                // report only once per chunk, or when the whole file is written
                if (uploaded - lastProgress < chunkSize && uploaded != fileLength) {
                    continue;
                }
                // Reads may return less than a chunk, so progress is measured from the last
                // report: with a 1 MB chunk and a 2.5 MB file, reports come at 1 MB, 2 MB and 2.5
                // MB.
                lastProgress = uploaded;
                if (listener != null) {
                    listener.onProgressUpdate(fileLength, uploaded);
                }
            }
        } finally {
            // Closes the file source even when a read or flush throws; errors from close itself
            // are swallowed.
            Util.closeQuietly(source);
        }
    }
}
