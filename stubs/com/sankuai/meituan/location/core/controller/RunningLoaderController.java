// Stands in for the location core's running loader settings (remote config; motion state is off by default).
package com.sankuai.meituan.location.core.controller;

public final class RunningLoaderController {
    private RunningLoaderController() {
    }

    public static boolean isOpenMotionState() {
        return false;
    }
}
