/*
 * Holds one tunnel result: success flag, body bytes or JSON, error code and message, retry count
 * and timestamps.
 */
package com.dianping.nvnetwork;

import org.json.JSONObject;

/**
 * tn的结果返回
 */
public class TNResponse {
    public boolean success;
    public byte[] body;
    public JSONObject json;
    public int errorCode;
    public String message;
    public int status = 0;
    public int retryCount;
    public long startTime;
    public long endTime;
    public long sendTime;
    public long receiveTime;
}
