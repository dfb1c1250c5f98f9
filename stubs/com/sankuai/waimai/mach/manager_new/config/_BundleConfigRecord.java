// Stand-in for Mach's bundle config record: the bundles this device knows, as last stored.
package com.sankuai.waimai.mach.manager_new.config;

import android.text.TextUtils;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.util.ArrayList;
import java.util.List;

public class _BundleConfigRecord {
    public List<BundleInfo> localBundles = new ArrayList<>();

    public final synchronized List<BundleInfo> getLocalBundle() {
        return new ArrayList<>(localBundles);
    }

    /** The bundle with this name (or mach id), or null. */
    public final synchronized BundleInfo getBundleInfo(String nameOrMachId) {
        for (BundleInfo info : localBundles) {
            if (TextUtils.equals(nameOrMachId, info.getName()) || TextUtils.equals(nameOrMachId, info.getMachId())) {
                return info;
            }
        }
        return null;
    }
}
