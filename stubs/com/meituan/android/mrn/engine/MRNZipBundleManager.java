// Stand-in for MRN's registry of bundles read from their files, by complete name.
package com.meituan.android.mrn.engine;

import java.util.concurrent.ConcurrentHashMap;

public final class MRNZipBundleManager {
    public static final ConcurrentHashMap<String, MRNBundle> bundles = new ConcurrentHashMap<>();

    private MRNZipBundleManager() {
    }

    public static void register(MRNBundle bundle) {
        if (bundle != null) {
            bundles.put(bundle.getCompleteName(), bundle);
        }
    }
}
