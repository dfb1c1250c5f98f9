// Stands in for the Shark tunnel's connection-success callback (host, connect time in ms).
package com.dianping.nvnetwork.shark;

public interface NvConnectionCallback {
    void onConnectionSuccess(String host, long elapseTimeMs);
}
