/*
 * Connection listener holding a callback that reports socket status changes with a reason and an
 * active flag.
 */
package com.sankuai.xm.login.manager.heartbeat;

import com.sankuai.xm.login.manager.BaseConnectionListener;

public class BaseHeartDetector extends BaseConnectionListener {
    public interface Callback {
        void onSocketStatusChanged(int reason, boolean active);
    }

    public Callback callback;
}
