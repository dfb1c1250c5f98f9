package com.meituan.android.loader.impl;

import androidx.constraintlayout.core.motion.a_2;

import java.util.HashMap;

class DynRunningSoReporter {
    public static volatile boolean reporterEnabled;

    /**
     * For example, "/data/x/dynlib/libfoo.so" gives the name "libfoo.so" with is_hotfix true,
     * because the path contains "/dynlib/".
     */
    public static void reportRunningSo(String reorderSo) {
        String soName = reorderSo.substring(reorderSo.lastIndexOf("/") + 1);
        boolean isHotfix = reorderSo.contains("/dynlib/");
        HashMap params = a_2.r("so_full_path", reorderSo, "so_name", soName);
        params.put("is_hotfix", Boolean.valueOf(isHotfix));
        DynLoaderInit.getReporter().eventReport("DynLoader_RunningSo", params);
    }

    public DynRunningSoReporter() {
    }
}
