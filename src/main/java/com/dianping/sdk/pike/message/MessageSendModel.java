/*
 * Per-send retry and timeout settings copied from PikeCoreConfig at construction, so later config
 * changes leave existing instances unchanged.
 */
package com.dianping.sdk.pike.message;

import com.dianping.sdk.pike.PikeCoreConfig;

public class MessageSendModel {

    public int sendRetryTimes = PikeCoreConfig.sendRetryTimes;

    public int sendRetryInterval = PikeCoreConfig.sendRetryInterval;

    public int sendTimeout = PikeCoreConfig.sendTimeout;

    public long sendExpireTime = PikeCoreConfig.sendExpireTime;
}
