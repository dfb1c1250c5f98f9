// Stand-in for the map SDK's registry of the elements on one map.
package com.sankuai.meituan.mapsdk.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MapElementManager {
    public final Set<Object> elements = new CopyOnWriteArraySet<>();

    public void addMapElement(Object element) {
        elements.add(element);
    }

    public void removeMapElement(Object element) {
        elements.remove(element);
    }
}
