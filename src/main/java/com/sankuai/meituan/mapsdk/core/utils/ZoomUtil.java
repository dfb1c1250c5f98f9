/*
 * Maps SDK zoom levels to render zoom levels and back by a fixed offset per mode, with the default
 * mode passing values through unchanged.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import com.meituan.mtmap.rendersdk.IZoomUtil;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

/**
 * native 侧处理zoom的工具类
 */
public final class ZoomUtil implements IZoomUtil {
    /**
     * Read on every call, so changing it affects both directions immediately.
     */
    public ZoomMode mode = ZoomMode.MEITUAN;

    @Override
    public final double toRenderZoom(double zoom) {
        switch (mode) {
            case MEITUAN:
                // Only the outbound direction clamps, so values outside the range do not
                // round-trip: 25 becomes 20 and comes back as 20.
                zoom = Math.max(2.0, Math.min(20.0, zoom));
                return zoom;
            case TENCENT:
                zoom = Math.max(3.0, Math.min(20.0, zoom));
                return zoom - 0.9999325295624536;
            case AMAP:
                zoom = Math.max(3.0, Math.min(20.0, zoom));
                return zoom - 1.5849625007211563;
            default:
                return zoom;
        }
    }

    @Override
    public final double fromRenderZoom(double zoom) {
        switch (mode) {
            case MEITUAN:
                return zoom;
            case TENCENT:
                return zoom + 0.9999325295624536;
            case AMAP:
                return zoom + 1.5849625007211563;
            default:
                return zoom;
        }
    }
}
