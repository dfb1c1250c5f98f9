// Stands in for the Mesh service bus registry (com.sankuai.mesh.core.MeshServiceManager): keeps name -> service class.
package com.sankuai.mesh.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MeshServiceManager {
    private static final Map<String, Class<?>> SERVICES = new ConcurrentHashMap<>();

    private MeshServiceManager() {
    }

    public static void register(String name, Class<?> serviceClass) {
        if (name != null && serviceClass != null) {
            SERVICES.put(name, serviceClass);
        }
    }

    public static Class<?> getService(String name) {
        return name == null ? null : SERVICES.get(name);
    }
}
