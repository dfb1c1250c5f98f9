// Stand-in for the map SDK's registry of annotations across maps.
package com.sankuai.meituan.mapsdk.core.annotations;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GlobalAnnotationKeeper {
    public final Set<Object> annotations = new CopyOnWriteArraySet<>();
}
