/*
 * Classifies a path string as unknown, network, DIO-packaged or plain local, first resolving
 * container paths through the supplied ContainerFileProvider.
 */
package com.meituan.msi.provider;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.dio.easy.DioFile;
import com.meituan.msi.bean.FilePathInfo;
import com.meituan.msi.bean.PathType;

public class DefaultPathTypeProvider implements IPathTypeProvider {
    public final ContainerFileProvider fileProvider;

    public DefaultPathTypeProvider(ContainerFileProvider fileProvider) {
        this.fileProvider = fileProvider;
    }

    @Override
    public final FilePathInfo getPathType(String path) {
        if (TextUtils.isEmpty(path)) {
            PathType type = PathType.UNKNOWN;
            return new FilePathInfo(type, path);
        }

        if (URLUtil.isNetworkUrl(path)) {
            PathType type = PathType.NETWORK;
            return new FilePathInfo(type, path);
        }

        // Network URLs are caught before resolution. Unknown and network results carry the
        // caller's original path, while DIO and local results carry the resolved one.
        String realPath = fileProvider.getRealPath(path);
        if (TextUtils.isEmpty(realPath)) {
            PathType type = PathType.UNKNOWN;
            return new FilePathInfo(type, path);
        }

        DioFile file = new DioFile(realPath);

        /**
         * 路径中含有“.dio”字样时，截取到“.dio”为止再check一次
         */
        boolean isDioFlag = file.exists() || (realPath.contains(".dio") && new DioFile(
                realPath.substring(0, realPath.indexOf(".dio") + 4)).exists());

        // Example: "/a/pkg.dio/img.png" need not exist itself; if "/a/pkg.dio" exists, the path
        // counts as DIO.
        if (isDioFlag) {
            PathType type = PathType.DIO;
            return new FilePathInfo(type, file.getDioPath());
        }
        PathType type = PathType.LOCAL;
        return new FilePathInfo(type, realPath);
    }
}
