// Stands in for the location core's native auto-locate bridge (its native engine is not rebuilt): never asks for a fast locate.
package com.sankuai.meituan.location.core.autolocate;

public final class AutoLocate {
    private AutoLocate() {
    }

    public static boolean nativeNeedFastLocate(int triggerType) {
        return false;
    }
}
