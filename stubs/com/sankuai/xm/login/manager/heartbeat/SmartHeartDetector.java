// Stands in for the IM SDK's heartbeat to the maker's IM server: no heartbeat is sent.
package com.sankuai.xm.login.manager.heartbeat;

import com.sankuai.xm.login.manager.ConnectionManager;

public class SmartHeartDetector extends BaseHeartDetector {
    public SmartHeartDetector(ConnectionManager manager, Callback callback) {
        this.callback = callback;
    }

    public void reset() {
    }

    public void start() {
    }

    public void stop() {
    }
}
