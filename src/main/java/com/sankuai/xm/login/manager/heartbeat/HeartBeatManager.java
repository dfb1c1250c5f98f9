/*
 * Connection listener that passes each event it overrides, unchanged, to one SmartHeartDetector
 * built from the same manager and callback. It adds restart and stop for driving that detector
 * from outside.
 */
package com.sankuai.xm.login.manager.heartbeat;

import com.sankuai.xm.login.beans.AuthResult;
import com.sankuai.xm.login.manager.BaseConnectionListener;
import com.sankuai.xm.login.manager.ConnectionManager;

public class HeartBeatManager extends BaseConnectionListener {
    public SmartHeartDetector detector;

    public HeartBeatManager(ConnectionManager manager, BaseHeartDetector.Callback callback) {
        detector = new SmartHeartDetector(manager, callback);
    }

    /**
     * Reset runs before start, so each restart begins from the detector's reset state.
     */
    public final void restart() {
        detector.reset();
        detector.start();
    }

    public final void stop() {
        detector.stop();
    }

    @Override
    public final void onTimeout(int type) {
        detector.onTimeout(type);
    }

    @Override
    public final void onAuth(AuthResult result) {
        detector.onAuth(result);
    }

    @Override
    public final void onData(int packetType, byte[] message) {
        detector.onData(packetType, message);
    }

    @Override
    public final void onKickedOut(long oldClientId, int from) {
        detector.onKickedOut(oldClientId, from);
    }

    @Override
    public final void onLogoff(boolean auto) {
        detector.onLogoff(auto);
    }

    @Override
    public final void onStatusChanged(int newStatus) {
        detector.onStatusChanged(newStatus);
    }
}
