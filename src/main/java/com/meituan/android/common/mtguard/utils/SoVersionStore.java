/*
 * Keeps a version tag as the name of an empty marker file in a per-bitness cache directory under
 * the app's data directory, so no file content is ever read or written. buildGuardLibsDir computes
 * the base path that both other methods extend with "cache". writeStoreVersion makes sure that
 * directory holds the marker for the fixed version, renaming an older marker when there is one.
 * readStoreVersion recovers the tag by cutting the suffix off the marker's name. Both give up when
 * the directory holds more than one entry. The lazily created singleton carries no state, since
 * every other member is static.
 */
package com.meituan.android.common.mtguard.utils;

import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuardUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.io.File;

public class SoVersionStore {
    public static volatile SoVersionStore instance = null;

    /**
     * For dataDir "/data/data/app" in a 64-bit process the result is
     * "/data/data/app/files/cips/common/sec_shell_settings/64/guardLibs". Empty or null input
     * yields "", which both callers treat as failure.
     */
    public static String buildGuardLibsDir(String dataDir) {
        StringBuilder sb;
        if (TextUtils.isEmpty(dataDir)) {
            return "";
        }
        StringBuilder append = new StringBuilder().append(dataDir);
        String separator = File.separator;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(append).append(separator).append("files").append(separator).append("cips");
        StringBuilder append2 = sb2.append(separator).append("common").append(separator).append("sec_shell_settings");
        String str3 = File.separator;
        StringBuilder sb3 = new StringBuilder();
        sb3.append(append2).append(str3);
        // 32-bit and 64-bit processes of the same app get separate directories and so separate
        // markers.
        if (MTGuardUtils.is64BitProcess()) {
            sb = sb3.append(64);
        } else {
            sb = sb3.append(32);
        }
        return sb.append(str3).append("guardLibs").toString();
    }

    /**
     * Returns true only when the current marker ends up present, whether it was already there,
     * renamed from an older marker, or newly created.
     */
    public static boolean writeStoreVersion(String dataDir) {
        if (TextUtils.isEmpty(dataDir)) {
            return false;
        }
        String buildGuardLibsDir = buildGuardLibsDir(dataDir);
        if (TextUtils.isEmpty(buildGuardLibsDir)) {
            return false;
        }
        StringBuilder append = new StringBuilder().append(buildGuardLibsDir);
        String separator = File.separator;
        File cacheDir = new File(append.append(separator).append("cache").toString());
        File markerFile = new File(cacheDir, "6.6.1.store_so_version");
        // A missing cache directory, or a plain file at that path (mkdirs then fails), leads to
        // creating the directory plus a fresh marker without listing anything.
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            if (!cacheDir.mkdirs()) {
                return false;
            }
            try {
                return markerFile.createNewFile();
            } catch (Throwable e) {
                MTGuardLog.setLogan("writeKey exception: " + e.getMessage());
                return false;
            }
        }
        File[] listFiles = cacheDir.listFiles();
        if (listFiles != null) {
            // With several entries the method does not choose one: it returns false and leaves the
            // directory untouched.
            if (listFiles.length > 1) {
                return false;
            }
            for (File entry : listFiles) {
                String name = entry.getName();
                if (markerFile.getName().equals(name)) {
                    return true;
                }
                // An older marker such as "6.5.0.store_so_version" is renamed to the current name,
                // which keeps a single marker in the directory.
                if (!TextUtils.isEmpty(name) && name.endsWith(".store_so_version")) {
                    return entry.renameTo(markerFile);
                }
            }
        }
        // Reached when the directory is empty, listing returned null, or its only entry is not a
        // marker, so the marker is created beside that entry.
        try {
            return markerFile.createNewFile();
        } catch (Throwable e) {
            MTGuardLog.setLogan("writeKey dir exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the text before the suffix of the single marker, e.g. "6.6.1" from
     * "6.6.1.store_so_version". Returns "" when the directory is missing, is not a directory, is
     * empty, holds several entries or holds no marker.
     */
    public static String readStoreVersion(String dataDir) {
        if (TextUtils.isEmpty(dataDir)) {
            return "";
        }
        String buildGuardLibsDir = buildGuardLibsDir(dataDir);
        if (TextUtils.isEmpty(buildGuardLibsDir)) {
            return "";
        }
        File file = new File(buildGuardLibsDir + (File.separator + "cache"));
        if (!file.exists()) {
            return "";
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                if (listFiles.length > 1) {
                    return "";
                }
                for (File entry : listFiles) {
                    String name = entry.getName();
                    if (!TextUtils.isEmpty(name) && name.endsWith(".store_so_version")) {
                        MTGuardLog.setLogan("readKey end: " + System.currentTimeMillis());
                        // strip the ".store_so_version" suffix
                        return name.substring(0, name.length() - 17);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Double-checked locking on the volatile field creates one instance even under concurrent
     * first calls.
     */
    public static SoVersionStore getInstance() {
        if (instance == null) {
            synchronized (SoVersionStore.class) {
                if (instance == null) {
                    instance = new SoVersionStore();
                }
            }
        }
        return instance;
    }
}
