// Stand-in for the map SDK's base of annotation managers.
package com.sankuai.meituan.mapsdk.core.annotations;

public abstract class BaseAnnotationManager {
    public abstract AnnotationContext getAnnotationContext();
}
