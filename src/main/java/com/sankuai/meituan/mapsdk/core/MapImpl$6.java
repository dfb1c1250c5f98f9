package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

public class MapImpl$6 {
    /**
     * Each table maps an enum ordinal to a case label from 1 upward. A constant missing at runtime
     * throws NoSuchFieldError, which is caught, so its slot stays 0 and falls to the default
     * branch.
     */
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode = new int[ZoomMode.values().length];
    public static final int[] $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType;

    static {
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode[ZoomMode.TENCENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode[ZoomMode.AMAP.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$maps$interfaces$ZoomMode[ZoomMode.MEITUAN.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        // Slots 0 to 4 are written by fixed index rather than through ordinal(). The enum must
        // have at least five constants, because an array index error is not caught here.
        $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType = new int[TransformMoveCache.TransformMoveCacheType.values().length];
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[0] = 1;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[1] = 2;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[2] = 3;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[3] = 4;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$sankuai$meituan$mapsdk$core$TransformMoveCache$TransformMoveCacheType[4] = 5;
        } catch (NoSuchFieldError e8) {
        }
    }
}
