/*
 * Declares setup from a channel and config map, and recycling with a type and reason.
 */
package com.meituan.android.base.homepage;

import java.util.Map;

public interface PreloadEnlightProvider {

    void initPreloadEnlight(String currentChannel, Map<String, Object> configs);

    void recyclePreloadEnlight(String rebuildType, String rebuildReason);
}
