/*
 * Gathers a tunnel's settings as public mutable fields with defaults, such as a 700 connect and
 * read timeout, 3 retries and 40 concurrent requests, alongside runtime state flags and a sequence
 * number. The constructor builds a ConnectionConfig from a builder whose tag is empty and starts
 * sequenceNumber at -1 instead of 0.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.ext.SmartRoutingConfig;

public class TunnelConfig {

    public ConnectionConfig connectionConfig;

    public String identifier;

    public long connectTimeout = 700L;

    public long readTimeout = 700L;

    public int maxRetryCount = 3;

    public boolean autoReconnect = true;

    public boolean keepAlive;

    public long idleTimeout = 10000L;

    public boolean fastFailEnabled = false;

    public boolean multiplexEnabled = true;

    public int maxConcurrentRequests = 40;

    public boolean debugMode = false;

    public boolean encrypted;

    public boolean compressionEnabled = false;

    public boolean earlyDataEnabled = false;

    public boolean smartRoutingEnabled = false;

    public int sendWindowSize = 100;

    public long sequenceNumber;

    /**
     * Volatile so that a change one thread makes to these state flags is visible to other threads
     * that read them.
     */
    public volatile boolean connecting = false;
    public volatile boolean stopped = false;
    public volatile boolean handshaked = false;
    public volatile boolean closing = false;

    public SmartRoutingConfig smartRoutingConfig = new SmartRoutingConfig();

    public TunnelConfig() {
        ConnectionConfig.Builder builder = new ConnectionConfig.Builder();
        builder.tag = "";
        connectionConfig = new ConnectionConfig(builder);
        sequenceNumber = -1L;
    }

}
