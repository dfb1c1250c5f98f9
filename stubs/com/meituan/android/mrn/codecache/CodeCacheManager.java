// Stand-in for MRN's JS code-cache store: where code caches live and their records. No cache is ever made here,
// because making one needs a JS engine (engines are not rebuilt).
package com.meituan.android.mrn.codecache;

import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.utils.FileUtil;

import java.io.File;

public final class CodeCacheManager {
    private static volatile CodeCacheManager instance;

    public final CodeCacheStorageInfoStore storageInfoStore;
    private final File dir;

    private CodeCacheManager() {
        storageInfoStore = new CodeCacheStorageInfoStore(AppContextGetter.getContext());
        dir = new File(AppContextGetter.getContext().getFilesDir(), "mrn_code_cache");
    }

    public static CodeCacheManager getInstance() {
        if (instance == null) {
            synchronized (CodeCacheManager.class) {
                if (instance == null) {
                    instance = new CodeCacheManager();
                }
            }
        }
        return instance;
    }

    public File getCodeCacheDir() {
        return dir;
    }

    public File getCodeCacheFile(String completeName) {
        return completeName == null ? null : new File(dir, completeName);
    }

    /** Deletes a version's cache file and record; the reason says why (1 disabled, 2 out of date, 3 uninstalled). */
    public void removeCodeCache(String name, String version, int reason) {
        String completeName = name + "_" + version;
        FileUtil.delete(getCodeCacheFile(completeName));
        storageInfoStore.infoCache.remove(completeName);
    }

    /** No JS engine to compile the bundle with, so no cache is made. */
    public void createCodeCache(MRNBundle bundle) {
    }
}
