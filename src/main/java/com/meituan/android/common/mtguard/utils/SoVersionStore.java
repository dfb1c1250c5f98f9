package com.meituan.android.common.mtguard.utils;

import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuardUtils;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.io.File;

public class SoVersionStore {
    public static volatile SoVersionStore instance = null;

    /**
     * Returns "" for empty input so callers can test with isEmpty. Example on a 64-bit process
     * with "/data/x": "/data/x/files/cips/common/sec_shell_settings/64/guardLibs".
     */
    public static String buildGuardLibsDir(String str) {
        StringBuilder sb;
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder append = new StringBuilder().append(str);
        String str2 = File.separator;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(append).append(str2).append("files").append(str2).append("cips");
        StringBuilder append2 = sb2.append(str2).append("common").append(str2).append("sec_shell_settings");
        String str3 = File.separator;
        StringBuilder sb3 = new StringBuilder();
        sb3.append(append2).append(str3);
        // Bitness picks the subdirectory, so 32-bit and 64-bit processes keep separate stores.
        if (MTGuardUtils.is64BitProcess()) {
            sb = sb3.append(64);
        } else {
            sb = sb3.append(32);
        }
        return sb.append(str3).append("guardLibs").toString();
    }

    /**
     * Keeps a single marker file in guardLibs/cache whose name carries the version. Returns true
     * when this version's marker already exists or was created or renamed into place. Returns
     * false on empty input, a failed mkdirs, or more than one entry in the directory.
     */
    public static boolean writeStoreVersion(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String buildGuardLibsDir = buildGuardLibsDir(str);
        if (TextUtils.isEmpty(buildGuardLibsDir)) {
            return false;
        }
        StringBuilder append = new StringBuilder().append(buildGuardLibsDir);
        String str2 = File.separator;
        File file = new File(append.append(str2).append("cache").toString());
        File file2 = new File(file, "6.6.1.store_so_version");
        // A missing path is created and then given the marker. If a plain file sits at that path,
        // mkdirs fails and false is returned.
        if (!file.exists() || !file.isDirectory()) {
            if (!file.mkdirs()) {
                return false;
            }
            try {
                return file2.createNewFile();
            } catch (Throwable th) {
                MTGuardLog.setLogan("writeKey exception: " + th.getMessage());
                return false;
            }
        }
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            // More than one entry is an unrecognised state, so nothing is touched.
            if (listFiles.length > 1) {
                return false;
            }
            for (File file3 : listFiles) {
                String name = file3.getName();
                if (file2.getName().equals(name)) {
                    return true;
                }
                // An older marker is renamed rather than a second one added, keeping the
                // single-entry rule.
                if (!TextUtils.isEmpty(name) && name.endsWith(".store_so_version")) {
                    return file3.renameTo(file2);
                }
            }
        }
        try {
            return file2.createNewFile();
        } catch (Throwable th2) {
            MTGuardLog.setLogan("writeKey dir exception: " + th2.getMessage());
            return false;
        }
    }

    /**
     * Returns the version taken from the marker's name, for example "6.6.1" from
     * "6.6.1.store_so_version". Returns "" when the directory is missing, holds more than one
     * entry, or has no marker.
     */
    public static String readStoreVersion(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String buildGuardLibsDir = buildGuardLibsDir(str);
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
                for (File file2 : listFiles) {
                    String name = file2.getName();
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
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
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
