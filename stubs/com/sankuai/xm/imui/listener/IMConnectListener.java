// Stands in for the IM UI kit's connection listener with empty defaults.
package com.sankuai.xm.imui.listener;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;

public abstract class IMConnectListener implements IMClient.IConnectListener {
    @Override
    public void onConnected(long uid, String token, String deviceId, String extra) {
    }

    @Override
    public void onStatusChanged(ConnectStatus status) {
    }

    @Override
    public void onLogoff(boolean kicked) {
    }

    @Override
    public void onKickedOut(long uid, int reason) {
    }

    @Override
    public void onAuthError(int code) {
    }
}
