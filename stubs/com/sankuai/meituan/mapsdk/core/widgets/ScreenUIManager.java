// Stand-in for the map render engine's screen overlay registry (the engine itself is not rebuilt): keeps the overlays added.
package com.sankuai.meituan.mapsdk.core.widgets;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenUIManager {
    public final List<ScreenUI> screenUIs = new CopyOnWriteArrayList<>();

    public void add(ScreenUI ui) {
        screenUIs.add(ui);
    }

    public void remove(ScreenUI ui) {
        screenUIs.remove(ui);
    }
}
