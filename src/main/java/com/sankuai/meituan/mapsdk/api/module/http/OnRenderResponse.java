/*
 * Callback interface that reports whether a tile request succeeded.
 */
package com.sankuai.meituan.mapsdk.api.module.http;

public interface OnRenderResponse {
    void onTileResponse(boolean success);
}
