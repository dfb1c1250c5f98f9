/*
 * Loads the local container description through DynLoaderUtils and keeps the file entries usable
 * on this device: type 2 entries whatever their ABI, plus entries whose abi equals DynUtils' CPU
 * ABI or Build.CPU_ABI. It also copies the container's version name and dev-environment flag into
 * static fields. Returns null, never an empty list, when the container is missing or nothing
 * matches.
 */
package com.meituan.android.loader.impl.utils;

import android.content.Context;
import android.os.Build;

import com.meituan.android.loader.impl.DynLoaderUtils;
import com.meituan.android.loader.impl.bean.DynLocalContainerBean;
import com.meituan.android.loader.impl.bean.DynLocalFileBean;
import com.meituan.android.soloader.utils.DynUtils;

import java.util.ArrayList;
import java.util.List;

public class DynLocalPigeon {
    public static boolean enableDevEnvironment;
    public static String versionName;

    public static List<DynLocalFileBean> getAvailableFiles(Context context) {
        String cpuAbi = DynUtils.getCpuAbi();
        String str = Build.CPU_ABI;
        DynLocalContainerBean containerBean = DynLoaderUtils.getLocalContainerBean(context);
        ArrayList arrayList = new ArrayList();
        if (containerBean == null) {
            return null;
        }
        if (containerBean.getDynLocalFileBeanList() != null && !containerBean.getDynLocalFileBeanList().isEmpty()) {
            for (DynLocalFileBean dynLocalFileBean : containerBean.getDynLocalFileBeanList()) {
                if (dynLocalFileBean.type == 2 || cpuAbi.equals(dynLocalFileBean.abi) || str.equals(dynLocalFileBean.abi)) {
                    arrayList.add(dynLocalFileBean);
                }
            }
        }
        // These statics are updated even when no file matches, but stay untouched when the
        // container is null.
        versionName = containerBean.getVersionName();
        enableDevEnvironment = containerBean.isEnableDevEnviroment();
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }
}
