/*
 * Tracks one send of a TNRequest. The request, URL, creation time and estimated size are fixed;
 * timing, retry count, message, connection, response and pending items are mutable fields for
 * later steps.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.tnold.TNBaseConnection;
import com.dianping.nvtunnelkit.utils.Utils;

import java.util.ArrayList;

/**
 * tn会话
 */
public class TNSession {
    //发送字节数
    public final int size;
    //创建时间
    public final long createTime;
    //开始时间
    public long startTime;
    //结束时间
    public long endTime;
    //重试次数
    public int retryCount;
    //请求
    public final TNRequest request;
    //当前URL
    public final String url;
    //消息
    public String message = "";
    //发送连接
    public TNBaseConnection connection;
    //返回
    public TNResponse response;
    public ArrayList pendingItems;

    public TNSession(TNRequest request) {
        this.url = request.url;
        this.request = request;
        int defaultValue = TNUtils.defaultValue;

        this.createTime = Utils.nanoTimeMillis();
        //估算发送字节数
        int currentSize = 0;
        // The size estimate is the length of the headers' string form plus the body length. For
        // example, a 40-character header string and a 100-byte body give 140. A null header or
        // null body adds zero.
        if (request.headers != null) {
            currentSize += request.headers.toString().length();
        }
        if (request.body != null && request.body.length > 0) {
            currentSize += request.body.length;
        }
        this.size = currentSize;
    }

    public static class Score {
        public String name;
        public String value;

        public Score(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
