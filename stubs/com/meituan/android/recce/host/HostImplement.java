// Stands in for the Recce engine instance that runs a bundle; the engine is not part of this build, so it keeps the state it is given and runs nothing.
package com.meituan.android.recce.host;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;

public class HostImplement implements HostInterface {
    public final RecceUIManagerModule uiManagerModule;
    public final HostBridgeHandler bridgeHandler;
    public final String path;
    public final HostThread hostThread;
    private String savedState = "";
    private volatile boolean dropped;

    public HostImplement(RecceUIManagerModule uiManagerModule, HostBridgeHandler bridgeHandler, String path,
                         HostThread hostThread) {
        this.uiManagerModule = uiManagerModule;
        this.bridgeHandler = bridgeHandler;
        this.path = path;
        this.hostThread = hostThread;
    }

    @Override
    public void runStart(byte[] data) {
    }

    @Override
    public void restoreRecceInstanceState(byte[] data) {
        savedState = new BinReader(data).getString();
    }

    @Override
    public String onSaveRecceInstanceState() {
        return dropped ? "" : savedState;
    }

    @Override
    public void drop() {
        dropped = true;
    }
}
