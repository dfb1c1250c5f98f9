// Stands in for the legacy locate SDK's locate-mode switch (SDK class not in the first commit): the mode the SDK
// locates in, 0 (normal) unless set.
package com.meituan.android.common.locate.controller;

public final class LocateModeController {
    private static final LocateModeController INSTANCE = new LocateModeController();
    private volatile int mode;

    public static LocateModeController getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
