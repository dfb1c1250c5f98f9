package com.meituan.msi.provider;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.util.file.StorageUtil;

import java.io.File;
import java.io.IOException;

/**
 * 默认的容器文件实现
 */
public class DefaultContainerFileProvider implements ContainerFileProvider {

    /**
     * 获取小程序文件根目录
     *
     * @return 小程序文件根目录
     */
    @Override
    public final File getMiniAppDir() {
        // Checked on each call, so a folder removed at runtime is created again before its path is
        // returned.
        File miniAppDir = new File(StorageUtil.getMsiDir(ApiPortalGlobalEnv.context));
        if (!miniAppDir.exists() || !miniAppDir.isDirectory()) {
            miniAppDir.mkdirs();
        }
        return miniAppDir;
    }

    /**
     * 获取Store目录
     *
     * @return 返回Store目录
     */
    public final String getStoreDir() {
        // Built as a sub-folder of getMiniAppDir, so calling this also creates the root directory
        // if it is missing.
        File storeDir = new File(getMiniAppDir() + File.separator + "store");
        if (!storeDir.exists() || !storeDir.isDirectory()) {
            storeDir.mkdirs();
        }
        // The trailing separator matters because resolveInDir appends the sub-path by plain string
        // concatenation.
        return storeDir.getAbsolutePath() + File.separator;
    }

    /**
     * 获取用户数据目录
     *
     * @return 返回用户数据目录
     */
    @Override
    public final String getUsrDir() {
        File usrDir = new File(StorageUtil.getMsiDir(ApiPortalGlobalEnv.context)
                + File.separator + "usr");
        if (!usrDir.exists() || !usrDir.isDirectory()) {
            usrDir.mkdirs();
        }
        return usrDir.getAbsolutePath() + File.separator;
    }

    /**
     * 获取Tmp目录
     *
     * @return 返回Tmp目录
     */
    @Override
    public final String getTmpDir() {
        File tmpDir = StorageUtil.getTempDir(ApiPortalGlobalEnv.context);
        if (!tmpDir.exists() || !tmpDir.isDirectory()) {
            tmpDir.mkdirs();
        }
        return tmpDir.getAbsolutePath() + File.separator;
    }

    @Override
    public final String getContainerTmpFile(String filePath) {
        // Only adds the scheme; getRealPath strips it again and picks the base directory from the
        // first path segment.
        return "msifile://" + filePath;
    }

    /**
     * 获取真实文件路径
     *
     * @param filePath 路径
     * @return 文件路径
     */
    @Override
    public String getRealPath(String filePath) {
        // Null or empty input yields null, and network URLs come back unchanged.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        /**
         * 网络url
         */
        if (URLUtil.isNetworkUrl(filePath)) {
            return filePath;
        }
        /**
         * 文件路径
         */
        else if (filePath.startsWith("file:")) {
            // Drops the five-character "file:" prefix, so "file:/a/b" becomes "/a/b".
            return filePath.substring(5);
        }
        /**
         * 容器沙箱文件
         */
        else if (filePath.startsWith("msifile://")) {
            String uri = filePath.substring("msifile://".length());
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            String parent;
            String subpath;
            int index = uri.indexOf('/');
            if (index < 0) {
                parent = uri;
            } else {
                parent = uri.substring(0, index);
            }
            if (index < 0) {
                subpath = "";
            } else {
                subpath = uri.substring(index + 1);
            }
            if (parent.equals("store")) {
                return resolveInDir(getStoreDir(), subpath);
            } else if (parent.equals("usr")) {
                return resolveInDir(getUsrDir(), subpath);
            } else if (parent.equals("temp")) {
                return resolveInDir(getTmpDir(), subpath);
            } else if (uri.startsWith("store_")) {
                return resolveInDir(getStoreDir(), uri);
            } else if (uri.startsWith("tmp_")) {
                return resolveInDir(getTmpDir(), uri);
            } else {
                return resolveInDir(getTmpDir(), uri);
            }
        } else {
            // Plain paths are accepted only when absolute; relative ones give null.
            File file = new File(filePath);
            if (file.isAbsolute()) {
                return filePath;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the joined path only if its canonical form is the base itself or lies under it: with
     * base "/d/usr/", subpath "a.txt" passes, while "../x" resolves outside the base and yields
     * null, as does an IOException from canonicalisation.
     */
    private static String resolveInDir(String baseDir, String subpath) {
        String resolved = baseDir + subpath;
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(resolved).getCanonicalPath();
            // Adding a separator before the prefix test keeps a sibling such as "/d/usr2" from
            // matching the base "/d/usr".
            if (target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                return resolved;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * 获取文件名称
     *
     * @param filePath 源文件路径
     * @return 文件名称
     */
    @Override
    public final String getTempFileName(String filePath, int pageId) {
        // pageId 为 0 时加上临时文件前缀
        if (pageId == 0) {
            // Example: "img.png" with pageId 0 becomes "tmp_img.png"; any other pageId returns the
            // name unchanged.
            filePath = "tmp_" + filePath;
        }
        return filePath;
    }

    @Override
    public final boolean canRead(String filePath) {
        return false;
    }

    @Override
    public final boolean canWrite(String filePath) {
        return false;
    }

    @Override
    public final String read(String filePath, String encoding) {
        return null;
    }

    @Override
    public final void write(String filePath, String content) {
    }
}
