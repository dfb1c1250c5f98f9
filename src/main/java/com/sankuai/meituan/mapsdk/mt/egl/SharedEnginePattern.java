/*
 * Keeps weak references to map controllers in one shared instance, so a GLThread can be borrowed
 * from any controller that is still alive. getGLThread walks the list in order, drops cleared or
 * null references, and returns the first live controller's glThread. It returns null when no live
 * controller remains.
 */
package com.sankuai.meituan.mapsdk.mt.egl;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mt.MTMapController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class SharedEnginePattern {

    public final ArrayList<WeakReference<MTMapController>> controllerRefs = new ArrayList<>();

    public static class Holder {

        public static SharedEnginePattern instance = new SharedEnginePattern();
    }

    /**
     * 获取GLThread实例
     */
    public final GLThread getGLThread() {
        LogUtil.logInfo("[SharedEngineManager] getGLThread: mapControllerPoolSize=" + controllerRefs.size());
        if (controllerRefs.isEmpty()) {
            return null;
        }

        Iterator<WeakReference<MTMapController>> iterator = controllerRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<MTMapController> controllerRef = iterator.next();
            MTMapController controller = controllerRef == null ? null : controllerRef.get();
            // Example: refs [cleared, A, B] lose the cleared entry and yield A's glThread, and B
            // is never examined.
            if (controller == null) {
                iterator.remove();
            } else {
                return controller.glThread;
            }
        }
        return null;
    }
}
