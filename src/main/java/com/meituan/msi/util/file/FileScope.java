/*
 * Decides whether a path or file lies inside an allowed directory by canonicalizing both sides and
 * walking the file's parents until one equals the directory. isInDir tests one directory and
 * admits network URLs; isInAppDirs accepts the provider's mini-app, user or temp directory.
 */
package com.meituan.msi.util.file;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.msi.provider.ContainerFileProvider;

import java.io.File;
import java.io.IOException;

public class FileScope {
    public static boolean isInDir(String path, String dir) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // network URLs are not restricted to a local directory
        if (URLUtil.isNetworkUrl(path)) {
            return true;
        }
        try {
            File f = new File(path);
            // Canonical forms resolve ".." and symlinks, so "/a/b/../../etc" is tested as "/etc";
            // failure to resolve gives false.
            return isWithinDir(f.getCanonicalFile(), new File(dir).getCanonicalFile());
        } catch (IOException err) {
            //ignore
        }
        return false;
    }

    public static boolean isInAppDirs(File f, ContainerFileProvider provider) {
        if (f == null) {
            return false;
        }
        try {
            if (isWithinDir(f.getCanonicalFile(), provider.getMiniAppDir().getCanonicalFile())) {
                return true;
            }
            if (isWithinDir(f.getCanonicalFile(), new File(provider.getUsrDir()).getCanonicalFile())) {
                return true;
            }
            return isWithinDir(f.getCanonicalFile(), new File(provider.getTmpDir()).getCanonicalFile());
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static boolean isWithinDir(File f, File dir) {
        if (f == null) {
            return false;
        }
        // Whole paths are compared, so "/a/bc" is not inside "/a/b": its parents "/a" and "/"
        // don't match, then null ends the walk with false. dir must be non-null.
        if (dir.equals(f)) {
            return true;
        }
        File parent = f.getParentFile();
        return isWithinDir(parent, dir);
    }
}
