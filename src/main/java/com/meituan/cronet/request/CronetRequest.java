/*
 * Wraps one Cronet HttpURLConnection for a single request. The constructor opens the connection
 * from the shared engine's request context. Callers then set the method, headers and body, and
 * execute runs the request once and packages the outcome as a CronetResponse. execute publishes
 * the network type name and the tag on the engine manager before the connection runs, reads the
 * collected response and finished info back afterwards, and clears those values in finally. With
 * buffering on, the body is read fully into memory and the connection is disconnected; otherwise
 * the live stream is handed to the caller.
 */
package com.meituan.cronet.request;

import com.meituan.cronet.CronetEngineManager;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.report.ReportUtils;
import com.meituan.cronet.util.CronetUtils;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URL;

import org.chromium.meituan.net.NetworkChangeNotifier;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.impl.CronetUrlRequestContext;
import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;

/**
 * 请求执行层
 */
public class CronetRequest {
    /**
     * 请求标签
     */
    public final String tag;

    /**
     * cronet引擎
     */
    public final CronetEngineManager engineManager;

    /**
     * 请求所用的connection
     */
    public final CronetHttpURLConnection connection;

    /**
     * 请求计时类
     */
    public final ReportUtils.TimeRecord timeRecord;

    /**
     * Throws IllegalArgumentException when the engine has no request context or the context
     * returns no connection, so a constructed instance always holds a non-null connection.
     */
    public CronetRequest(URL url, String tag) {
        this.tag = tag;
        this.timeRecord = new ReportUtils.TimeRecord();

        engineManager = CronetEngineManager.getInstance();
        if (engineManager.requestContext == null) {
            throw new IllegalArgumentException("cronet engine is null");
        }

        // 设置connection
        CronetUrlRequestContext requestContext = engineManager.requestContext;
        // The cast assumes the context opens CronetHttpURLConnection instances; any other type
        // fails here with ClassCastException.
        connection = requestContext == null ? null : (CronetHttpURLConnection) requestContext.openConnection(url);
        if (connection == null) {
            throw new IllegalArgumentException("cronet connection is null");
        }

        // 禁用系统http缓存
        connection.setUseCaches(false);
        connection.setRequestCallback(null);
    }

    /**
     * 执行请求
     */
    public final CronetResponse execute(boolean bufferResponse) {
        // Stays 0 when no network change notifier is available, and that 0 is what the response
        // then reports as its connection type.
        int networkType = 0;

        try {
            timeRecord.startTime = System.currentTimeMillis();

            // 获取当前网络类型
            if (NetworkChangeNotifier.a() != null) {
                networkType = NetworkChangeNotifier.a().getCurrentConnectionType();
                String networkName = CronetUtils.getNetworkTypeName(networkType);
                engineManager.networkType.set(networkName);
            }

            // TheadLocal设置网络状态+埋点唯一标识
            engineManager.requestTag.set(tag);
            // First timing lap: setup is done and the connection has not been opened yet.
            timeRecord.recordLap();

            InputStream inputStream;
            try {
                // Opening the input stream runs the request; when it throws, the error stream is
                // tried instead, so an error status can still yield a readable body.
                inputStream = connection.getInputStream();
            } catch (Throwable e) {
                // 请求失败时改读错误流，没有错误流则抛出原异常
                inputStream = connection.getErrorStream();
                if (inputStream == null) {
                    // Rethrowing keeps the original failure: an IOException lands in the catch
                    // below and becomes a response with the exception set, while an unchecked
                    // error leaves execute once finally has run.
                    throw e;
                }
            }

            timeRecord.recordLap();
            // With buffering, the whole body is copied to memory here, so a failure while reading
            // the body also becomes an IOException response.
            InputStream stream = bufferResponse ? bufferResponse(connection, inputStream) : inputStream;
            timeRecord.recordLap();
            // Response info stored during the request is preferred; with streaming enabled and
            // none stored, it is taken from the connection instead.
            UrlResponseInfo responseInfo = engineManager.requestInfo.get();
            if (CronetConfig.isStreamingResponseEnabled() && responseInfo == null) {
                responseInfo = connection.getResponseInfo();
            }
            return new CronetResponse(connection, stream, engineManager.finishedInfo.get(), timeRecord, null, networkType, responseInfo);

        } catch (IOException e) {
            // Failure path: it does the same lap and response-info lookup as the success path, but
            // the response has no stream and holds the exception.
            timeRecord.recordLap();
            UrlResponseInfo responseInfo = engineManager.requestInfo.get();
            if (CronetConfig.isStreamingResponseEnabled() && responseInfo == null) {
                responseInfo = connection.getResponseInfo();
            }
            return new CronetResponse(connection, null, engineManager.finishedInfo.get(), timeRecord, e, networkType, responseInfo);

        } finally {
            // Cleared on both paths so values from this request are not read by the next one.
            engineManager.clearThreadLocals();

            if (bufferResponse) {
                // Only buffered requests disconnect here, because their body is already in memory;
                // an unbuffered stream still reads from the connection, so the caller must close
                // it.
                connection.disconnect();
            }
        }
    }

    /**
     * 将整个响应数据读到内存中
     *
     * @param connection CronetHttpURLConnection
     * @param inputStream InputStream
     * @return InputStream
     * @throws IOException 读取失败
     */
    public static ByteArrayInputStream bufferResponse(CronetHttpURLConnection connection, InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(inputStream);
            int length = connection.getContentLength();
            // Preallocates only for a declared length of 33 to 1048575 bytes, e.g. 5000 gives a
            // 5000-byte buffer; an unknown length of -1, or a larger one, uses the default growing
            // buffer.
            if (length > 32 && length < 1048576) {
                baos = new ByteArrayOutputStream(length);
            } else {
                baos = new ByteArrayOutputStream();
            }
            byte[] buffer = new byte[4096];
            int read;
            do {
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                read = bis.read(buffer);
                if (read != -1) {
                    baos.write(buffer, 0, read);
                }
            } while (read != -1);
            return new ByteArrayInputStream(baos.toByteArray());
        } finally {
            // Closing the buffered stream also closes the wrapped response stream; the returned
            // copy no longer needs the connection.
            IOUtils.closeQuietly(bis);
            IOUtils.closeQuietly(baos);
        }
    }

    // 设置请求方法
    public final void setMethod(String method) throws ProtocolException {
        // Must be called before execute, because the connection rejects a method change once it is
        // connected.
        connection.setRequestMethod(method);
    }

    // 添加请求头
    public final void setHeader(String key, String value) {
        // Replaces any earlier value for the same key; call it before execute.
        connection.setRequestProperty(key, value);
    }
}
