// Stands in for NeoHybrid's tunnel bridge (calls passed on to the maker's servers; none here): the call is refused.
package com.meituan.android.neohybrid.neo.bridge.presenter;

public class TunnelBridgePresenter extends BaseBridgePresenter {
    @Override
    public String exec() {
        return errorResult("TunnelBridgePresenter.exec: no tunnel.");
    }
}
