/*
 * Keeps a static registry that maps keys to NeoBaseFragment subclasses.
 */
package com.meituan.android.neohybrid.container;

import com.meituan.android.neohybrid.util.ReflectUtils;

import java.util.HashMap;

public class NeoFragmentRegister {
    public static final HashMap<String, Class<? extends NeoBaseFragment>> fragmentRegistry = new HashMap<>();

    public static void registerFragment(String key, Class<? extends NeoBaseFragment> clazz) {
        // The first registration for a key wins; later ones, and classes that
        // ReflectUtils.isInstantiable rejects, are ignored.
        if (!fragmentRegistry.containsKey(key) && ReflectUtils.isInstantiable(clazz)) {
            fragmentRegistry.put(key, clazz);
        }
    }
}
