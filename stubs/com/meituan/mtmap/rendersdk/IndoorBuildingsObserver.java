// Stand-in for the native render engine's indoor-building callback (the engine here sends none).
package com.meituan.mtmap.rendersdk;

public interface IndoorBuildingsObserver {
    void onIndoorBuildings(long features);
}
