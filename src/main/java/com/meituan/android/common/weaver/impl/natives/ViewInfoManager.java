/*
 * Gives one shared instance, created when getInstance first loads the holder class, whose untyped
 * HashMap cache is exposed as a public field.
 */
package com.meituan.android.common.weaver.impl.natives;

import java.util.HashMap;

public final class ViewInfoManager {
    public HashMap cache;

    public ViewInfoManager() {
        cache = new HashMap<>();
    }

    public static ViewInfoManager getInstance() {
        return ViewInfoManager.Singleton.instance;
    }

    public static final class Singleton {

        public static final ViewInfoManager instance = new ViewInfoManager();
    }
}
