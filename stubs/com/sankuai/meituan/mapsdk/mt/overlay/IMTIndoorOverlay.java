// Stand-in for the map engine's IndoorOverlay contract (what MTIndoorOverlay answers).
package com.sankuai.meituan.mapsdk.mt.overlay;

import java.util.List;

public interface IMTIndoorOverlay extends IMTJNIObject {
    void remove();

    boolean isIndoorEnabled();

    void setIndoorEnabled(boolean enabled);

    boolean showIndoorOverview(String poiId);

    void setIndoorEnabled(boolean enabled, boolean showIndoorOverview);

    void showFallbackFloor(String fallbackIndoorId);

    void setIndoorMaskColor(int maskColor);

    void setIndoorFloorWithID(String floorName, String floorId);

    void setIndoorFloor(String floorName, String buildingId, int floorIndex);

    void setIndoorFloor(int floorIndex);

    void setVisibleIndoorPoiList(String buildingId, String classification);

    void setIndoorEntranceZoomLevel(double zoomLevel);

    void setIndoorHighlightEnabled(boolean enable);

    void setIndoorHighlightPreference(List<String> keyList);

    double getIndoorEntranceZoomLevel();

    void initJNIInstance(long jniEngine);

    void queryIndoorState();

    void setIndoorQueryBox(float width, float height, float maxX, float maxY);
}
