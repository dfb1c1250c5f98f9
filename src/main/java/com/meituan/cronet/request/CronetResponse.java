/*
 * Holds the outcome of one CronetRequest.execute: as built there, a success carries a stream and
 * no exception, and a failure carries the exception and no stream. Both also keep the connection,
 * timing record, network type and response info, which are used later to build the OkHttp
 * response.
 */
package com.meituan.cronet.request;

import com.meituan.cronet.report.FinishedInfo;
import com.meituan.cronet.report.ReportUtils;

import java.io.IOException;
import java.io.InputStream;

import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;

/**
 * 请求响应
 */
public class CronetResponse {
    /**
     * 响应输入流
     */
    public InputStream stream;

    /**
     * 响应信息
     */
    public UrlResponseInfo responseInfo;

    /**
     * 请求完成信息
     */
    public FinishedInfo finishedInfo;

    /**
     * 计时
     */
    public ReportUtils.TimeRecord timeRecord;

    /**
     * 异常
     */
    public IOException exception;

    /**
     * 网络类型
     */
    public int connectionType;

    /**
     * HttpURLConnection
     */
    public CronetHttpURLConnection connection;

    /**
     * Stores every argument as given; no field is checked or replaced.
     */
    public CronetResponse(CronetHttpURLConnection connection, InputStream stream, FinishedInfo finishedInfo, ReportUtils.TimeRecord timeRecord, IOException exception, int connectionType, UrlResponseInfo responseInfo) {
        this.connection = connection;
        this.stream = stream;
        this.finishedInfo = finishedInfo;
        this.timeRecord = timeRecord;
        this.exception = exception;
        this.connectionType = connectionType;
        this.responseInfo = responseInfo;
    }

    /**
     * Counts bytes from the finished request's own response info, not from the responseInfo field.
     * Returns 0 when the finished info, its request or that info is missing.
     */
    public final long getReceivedBytes() {
        if (finishedInfo != null && finishedInfo.request != null) {
            UrlResponseInfo responseInfo = finishedInfo.request.getResponseInfo();
            if (responseInfo != null) {
                return responseInfo.getReceivedByteCount();
            }
        }

        return 0;
    }
}
