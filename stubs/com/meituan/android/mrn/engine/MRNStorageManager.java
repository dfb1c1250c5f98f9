// Stand-in for MRN's bundle storage: the directories installed bundles live in, and the bundles found there.
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.mrn.common.AppContextGetter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MRNStorageManager {
    private static volatile MRNStorageManager instance;

    private final File root;

    private MRNStorageManager(Context context) {
        root = new File(context.getFilesDir(), "mrn");
    }

    public static MRNStorageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MRNStorageManager.class) {
                if (instance == null) {
                    instance = new MRNStorageManager(context);
                }
            }
        }
        return instance;
    }

    public static MRNStorageManager getInstance() {
        return getInstance(AppContextGetter.getContext());
    }

    public File getBundleRootDir() {
        File dir = new File(root, "bundles");
        dir.mkdirs();
        return dir;
    }

    public File getBundleAttachmentRootDirectory() {
        File dir = new File(root, "attachments");
        dir.mkdirs();
        return dir;
    }

    /** A bundle's directory by its complete name ("name_version"). */
    public File getBundleDir(String completeName) {
        return new File(getBundleRootDir(), completeName);
    }

    public File getBundleDir() {
        return getBundleRootDir();
    }

    /** The highest installed version of the bundle with this name, or null. */
    public MRNBundle getBundle(String name) {
        MRNBundle highest = null;
        for (MRNBundle bundle : getAllBundles()) {
            if (name != null && name.equals(bundle.name)
                    && (highest == null || com.meituan.android.mrn.utils.BundleUtils.compareVersion(bundle.version, highest.version) > 0)) {
                highest = bundle;
            }
        }
        return highest;
    }

    /** A user who has installed bundles before. */
    public boolean isOldUser() {
        String[] names = getBundleRootDir().list();
        return names != null && names.length > 0;
    }

    /** The bundles installed under the root whose files read as a bundle. */
    public List<MRNBundle> getAllBundles() {
        List<MRNBundle> bundles = new ArrayList<>();
        File[] dirs = getBundleRootDir().listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                MRNBundle bundle = MRNBundle.fromDioFile(dir, false);
                if (bundle != null) {
                    bundles.add(bundle);
                }
            }
        }
        return bundles;
    }
}
