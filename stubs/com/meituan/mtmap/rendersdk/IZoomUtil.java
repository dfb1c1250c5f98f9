// Stand-in for the map render engine's zoom level conversion contract (what ZoomUtil answers).
package com.meituan.mtmap.rendersdk;

public interface IZoomUtil {
    double toRenderZoom(double zoom);

    double fromRenderZoom(double zoom);
}

