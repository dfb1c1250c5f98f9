// Stand-in for MRN's bundle manager: finds a shared bundle among the registered ones and removes an uninstalled bundle's files.
package com.meituan.android.mrn.engine;

import com.meituan.android.mrn.utils.FileUtil;

import java.io.File;

public final class MRNBundleManager {
    private static final MRNBundleManager INSTANCE = new MRNBundleManager();

    private MRNBundleManager() {
    }

    public static MRNBundleManager sharedInstance() {
        return INSTANCE;
    }

    /** The newest registered version of a shared (base) bundle, or null. */
    public MRNBundle getCommonBundle(String name) {
        MRNBundle newest = null;
        for (MRNBundle bundle : MRNZipBundleManager.bundles.values()) {
            if (name.equals(bundle.name)
                    && (newest == null || com.meituan.android.mrn.utils.BundleUtils.compareVersion(bundle.version, newest.version) > 0)) {
                newest = bundle;
            }
        }
        return newest;
    }

    /** The one manager (the context is not needed here). */
    public static MRNBundleManager createInstance(android.content.Context context) {
        return INSTANCE;
    }

    /** The newest registered version of a bundle, or null. */
    public MRNBundle getHighestBundle(String name) {
        return getCommonBundle(name);
    }

    public MRNBundle getBundle(String name) {
        return getCommonBundle(name);
    }

    /** Uninstalls the bundles and drops them and the instances that run them. */
    public void removeBundlesAndInstances(java.util.List<MRNBundle> bundles) {
        if (bundles == null) {
            return;
        }
        for (MRNBundle bundle : bundles) {
            MRNZipBundleManager.bundles.remove(bundle.getCompleteName());
            MRNInstanceManager.getInstance().getInstances().removeIf(instance -> bundle.equals(instance.bundle));
            bundle.uninstall();
        }
    }

    /** A bundle version taken offline is removed with its instances, unless the latest update answer still lists it. */
    public void removeBundleAndInstanceIfNeed(java.util.List<com.meituan.android.mrn.update.ResponseBundle> bundleList,
            String name, String version, String tag) {
        if (bundleList != null) {
            for (com.meituan.android.mrn.update.ResponseBundle listed : bundleList) {
                if (listed != null && name.equals(listed.name) && version.equals(listed.version)) {
                    return;
                }
            }
        }
        MRNBundle bundle = MRNZipBundleManager.bundles.get(MRNBundle.getCompleteName(name, version));
        if (bundle != null) {
            bundle.mDeleteSource = tag;
            removeBundlesAndInstances(java.util.Collections.singletonList(bundle));
        }
    }

    public static void deleteBundleFile(String bundlePath) {
        if (bundlePath != null) {
            FileUtil.delete(new File(bundlePath));
        }
    }
}
