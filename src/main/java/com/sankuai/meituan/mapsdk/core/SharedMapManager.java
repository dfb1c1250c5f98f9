/*
 * Process-wide singleton that keeps a list of map instances held by weak reference. It hands out
 * the GL thread of the first one so other code can reuse it. getInstance creates the instance
 * lazily with double-checked locking. The volatile field makes the fully built instance visible to
 * other threads.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.render.egl.GLThread;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SharedMapManager {
    public static volatile SharedMapManager instance;
    /**
     * Entries are WeakReference to MapImpl, so a map can be collected while it is still listed.
     */
    public ArrayList mapImpls = new ArrayList();

    public static SharedMapManager getInstance() {
        if (instance == null) {
            synchronized (SharedMapManager.class) {
                if (instance == null) {
                    instance = new SharedMapManager();
                }
            }
        }
        return instance;
    }

    public final GLThread getGLThread() {
        LogUtil.logInfo(new StringBuilder("[ShareMapManager] methodName: getGLThread, content: mapImplsSize= ").append(mapImpls == null ? 0 : mapImpls.size()).toString());
        GLThread gLThread = null;
        if (mapImpls != null && !mapImpls.isEmpty()) {
            // Only the first entry is consulted. If that map was collected, the result is null
            // even when later entries are alive.
            WeakReference weakReference = (WeakReference) mapImpls.get(0);
            if (!(weakReference == null || weakReference.get() == null)) {
                gLThread = ((MapImpl) weakReference.get()).glThread;
            }
        }
        return gLThread;
    }
}
