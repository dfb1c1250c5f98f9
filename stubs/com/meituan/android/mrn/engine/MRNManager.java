// Stand-in for MRN's front door for bundle pre-download (bundles come from the maker's update server): nothing is
// downloaded; the asked-for tags and bundle names are kept.
package com.meituan.android.mrn.engine;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MRNManager {
    public static final List<String> requestedTags = new CopyOnWriteArrayList<>();
    public static final List<String> requestedBundleNames = new CopyOnWriteArrayList<>();

    private MRNManager() {
    }

    public static void preDownloadByTags(Context context, String[] tags) {
        if (tags != null) {
            requestedTags.addAll(Arrays.asList(tags));
        }
    }

    public static void preDownloadByBundleNames(Context context, String[] bundleNames) {
        if (bundleNames != null) {
            requestedBundleNames.addAll(Arrays.asList(bundleNames));
        }
    }
}
