// Stand-in for Mach's bundle helpers: keys, on-disk paths and availability of a bundle.
package com.sankuai.waimai.mach.manager_new.common;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.download._BundleStorageManager;

import java.io.File;

public final class _BundleUtil {
    /** Marker file inside a version folder that is to be deleted. */
    public static final String DELETE_FLAG = "__deleted__";

    private _BundleUtil() {
    }

    private static CIPStorageCenter versions() {
        return CIPStorageCenter.instance(ContextSingleton.context, "mach_bundle_version", 2);
    }

    public static boolean isMachPro(BundleInfo info) {
        return info != null && info.getMachId() != null && info.getMachId().startsWith("mach_pro");
    }

    public static boolean isMachProBundle(BundleInfo info) {
        return isMachPro(info);
    }

    public static String getVersion(BundleInfo info) {
        return TextUtils.isEmpty(info.getBundleVersion()) ? info.getVersion() : info.getBundleVersion();
    }

    /** name@version, also the name of the bundle's version folder. */
    public static String getBundleKey(BundleInfo info) {
        return info.getName() + "@" + getVersion(info);
    }

    public static String getBundleFileName(BundleInfo info) {
        return getBundleKey(info);
    }

    public static String getLogPrefix(BundleInfo info) {
        return info == null ? "" : getBundleKey(info) + " | ";
    }

    /** Folder that holds the bundle's unpacked files. */
    public static String getBundlePath(BundleInfo info) {
        String root = isMachPro(info) ? _BundleStorageManager.machProBundlePath : _BundleStorageManager.machBundlePath;
        return root + File.separator + info.getMachId() + File.separator + getBundleKey(info);
    }

    /** Where a download of the bundle is written before it is unpacked. */
    public static String getDownloadPath(BundleInfo info) {
        return _FileUtils.getZipCacheDir(ContextSingleton.context).getAbsolutePath() + File.separator + getBundleKey(info) + ".zip";
    }

    public static boolean isValidBundle(BundleInfo info) {
        return info != null && !TextUtils.isEmpty(info.getMachId()) && !TextUtils.isEmpty(info.getName())
                && !TextUtils.isEmpty(getVersion(info));
    }

    /** A bundle is available when its folder holds files and carries no delete flag. */
    public static boolean isBundleAvailable(BundleInfo info) {
        if (!isValidBundle(info)) {
            return false;
        }
        File dir = new File(getBundlePath(info));
        String[] names = dir.list();
        return names != null && names.length > 0 && !new File(dir, DELETE_FLAG).exists();
    }

    /** Whether the bundle on disk must be checked against its server record (it is not yet on disk). */
    public static boolean shouldCheck(BundleInfo info) {
        return !isBundleAvailable(info);
    }

    /** The bundle's main file in its folder: a .js or .json file if there is one, else the first file; null if none. */
    public static File findBundleFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        java.util.Arrays.sort(files);
        File first = null;
        for (File file : files) {
            if (!file.isFile() || DELETE_FLAG.equals(file.getName())) {
                continue;
            }
            if (file.getName().endsWith(".js") || file.getName().endsWith(".json")) {
                return file;
            }
            if (first == null) {
                first = file;
            }
        }
        return first;
    }

    /** The name@version last stored for a mach id, or null. */
    public static String getMachIdVersion(String machId) {
        return versions().getString(machId, null);
    }

    public static void setMachIdVersion(String machId, String nameVersion) {
        versions().setString(machId, nameVersion);
    }
}
