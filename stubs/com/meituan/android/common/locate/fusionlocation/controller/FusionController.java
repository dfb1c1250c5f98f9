// Stand-in for the locate SDK's fusion switchboard (its switches come from the maker's config server): fusion features off,
// the GNSS status listener flag follows setGpsListenerState.
package com.meituan.android.common.locate.fusionlocation.controller;

public class FusionController {
    private static final FusionController INSTANCE = new FusionController();
    public volatile boolean enabled;
    public volatile boolean gnssStatusOpen;

    public static FusionController getInstance() {
        return INSTANCE;
    }

    public void setGpsListenerState(boolean open) {
        gnssStatusOpen = open;
    }
}
