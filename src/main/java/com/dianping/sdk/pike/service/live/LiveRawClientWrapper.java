/*
 * Fills the live tunnel service contract minimally: start, stop and destroy each throw
 * NullPointerException, isDestroyed returns false and getTunnelConfig returns null.
 */
package com.dianping.sdk.pike.service.live;

class LiveRawClientWrapper implements IPikeLiveTunnelService {

    @Override
    public final void startService() {
        throw null;
    }

    @Override
    public final void stopService() {
        throw null;
    }

    @Override
    public final void destroy() {
        throw null;
    }

    @Override
    public final boolean isDestroyed() {
        return false;
    }

    @Override
    public final PikeLiveTunnelConfig getTunnelConfig() {
        return null;
    }

}
