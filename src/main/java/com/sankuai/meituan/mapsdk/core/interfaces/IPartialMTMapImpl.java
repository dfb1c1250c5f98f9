/*
 * Exposes a map's destroyed check, which takes a log tag, and its annotation manager.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

import com.sankuai.meituan.mapsdk.core.annotations.AnnotationManager;

public interface IPartialMTMapImpl {

    boolean isDestroyed(String logTag);

    AnnotationManager getAnnotationManager();
}
