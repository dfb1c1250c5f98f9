// Stand-in for the native render engine's map event callback (the engine here sends none).
package com.meituan.mtmap.rendersdk;

public interface MapObserver {
    void onUpdate(boolean updated);

    void onMapChange(int type, String param, int res);

    void onMapChange(int status);
}
