/*
 * A process-wide registry of tag processors keyed by tag name, loaded lazily through the service
 * loader and exposed read-only.
 */
package com.sankuai.waimai.mach.common;

import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.waimai.mach.ITagProcessor;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalRegistry {
    public final ConcurrentHashMap<String, ITagProcessor> processors;
    /**
     * This flag is static, so it is shared by every instance, not only the singleton.
     */
    public static boolean loaded = false;

    public static class Holder {
        /**
         * The nested holder creates the instance on the first getInstance call.
         */
        public static final GlobalRegistry INSTANCE = new GlobalRegistry();
    }

    public GlobalRegistry() {
        processors = new ConcurrentHashMap<>();
    }

    public final synchronized Map<String, ITagProcessor> getProcessors() {
        // Loading runs again whenever the map is empty, so an empty service lookup is retried on
        // every call. Processors with the same tag name overwrite each other, so the last one
        // listed wins.
        if (!loaded || processors.isEmpty()) {
            List<ITagProcessor> list = ServiceLoader.getServiceInstances(ITagProcessor.class, null, null);
            if (list != null) {
                for (ITagProcessor processor : list) {
                    processors.put(processor.getTagName(), processor);
                }
            }
            loaded = true;
        }
        // Returns a read-only view of the live map, not a copy.
        return Collections.unmodifiableMap(processors);
    }

    public static GlobalRegistry getInstance() {
        return Holder.INSTANCE;
    }
}
