/*
 * Exposes a host's thread check, its URI, and the main and sub bundles it has loaded.
 */
package com.sankuai.waimai.machpro.container;

import android.net.Uri;

import com.sankuai.waimai.mach.manager.cache.MPBundle;

import java.util.Map;

public interface ITestEnv {
    boolean isJsThread();

    Map<String, MPBundle> getSubBundleMap();

    MPBundle getBundle();

    Uri getUri();
}
