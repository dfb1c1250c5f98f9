/*
 * Finds, checks and deletes per-engine compiled bytecode files for bundles, and reports bytecode
 * download results to the dashboard. One process-wide instance is built by createInstance2 from a
 * Context and later fetched by getInstance2. getCacheDir picks an engine-specific directory under
 * the "mrn_cache" storage, prefixed by the bundle environment. getByteCodeFile adds the bundle
 * name and an engine extension to that directory, and hasByteCode and removeByteCode build on it.
 * The two concurrent maps are shared caches that no method of this class reads or writes.
 */
package com.meituan.android.mrn.bytecode;

import android.content.Context;

import com.facebook.common.logging.FLog;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单例，字节码管理类
 */
public final class ByteCodeManager {
    /**
     * Set once by createInstance2; until then getInstance2 throws.
     */
    public static ByteCodeManager instance;

    public final Context context;
    public final ConcurrentHashMap<String, ByteCodeStatus> bundleCache = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, String> fileCache = new ConcurrentHashMap<>();

    public ByteCodeManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: only the first non-null context is kept, and later calls return the
     * existing instance whatever context they pass.
     */
    public static ByteCodeManager createInstance2(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context argument");
        }
        if (instance == null) {
            synchronized (ByteCodeManager.class) {
                if (instance == null) {
                    instance = new ByteCodeManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Throws IllegalStateException rather than returning null, so createInstance2 must run first.
     */
    public static synchronized ByteCodeManager getInstance2() {
        if (instance == null) {
            throw new IllegalStateException("createInstance() needs to be called before getInstance()");
        }
        return instance;
    }

    /**
     * False both when the engine type has no bytecode location and when the file is absent.
     */
    public final boolean hasByteCode(MRNInstance.EngineType engineType, String name) {
        File file = getByteCodeFile(engineType, name);
        return file != null && file.exists();
    }

    /**
     * Only QUICKJS and HERMES have a directory; any other engine type yields null.
     */
    public final File getCacheDir(MRNInstance.EngineType engineType) {
        if (engineType == MRNInstance.EngineType.QUICKJS) {
            return CIPStorageCenter.requestFilePath(this.context, "mrn_cache", MRNBundleEnvironment.getEnvironmentPrefix(this.context) + "quickjs_bytecode");
        } else if (engineType == MRNInstance.EngineType.HERMES) {
            return CIPStorageCenter.requestFilePath(this.context, "mrn_cache", MRNBundleEnvironment.getEnvironmentPrefix(this.context) + "hermes_bytecode");
        }

        return null;
    }

    /**
     * For example HERMES with name "abc" gives an absolute path ending in
     * "hermes_bytecode/abc.hbc". Other engine types return null, which callers check before use.
     */
    public final File getByteCodeFile(MRNInstance.EngineType engineType, String name) {
        if (engineType == MRNInstance.EngineType.HERMES) {
            return new File(getCacheDir(engineType), name + ".hbc").getAbsoluteFile();
        } else if (engineType == MRNInstance.EngineType.QUICKJS) {
            return new File(getCacheDir(engineType), name + ".qjsbc").getAbsoluteFile();
        }

        return null;
    }

    public final void removeByteCode(MRNInstance.EngineType engineType, String bundleName, String bundleVersion) {
        // The file name is the combined bundle name and version, so it must match the name the
        // file was stored under.
        String name = MRNBundle.getCompleteName(bundleName, bundleVersion);

        File file = getByteCodeFile(engineType, name);
        if (file == null || !file.exists()) {
            return;
        }

        // Logged before deletion with the engine's ordinal and reason code 3.
        FLog.i(
                "MRNLightEngine[ByteCodeManager@removeByteCode]",
                String.format(
                        Locale.ENGLISH,
                        "name: %s, engineType: %d, reason: %d",
                        name,
                        engineType.ordinal(),
                        3
                )
        );
        // A failed delete is only logged, so callers never see an exception from this method.
        try {
            FileUtil.deleteFile(file);
        } catch (Exception e) {
            FLog.c(
                    "MRNLightEngine[ByteCodeManager@removeByteCode]",
                    String.format(
                            Locale.ENGLISH,
                            "name: %s, engineType: %d, reason: %d, deleteFile fail: %s",
                            name,
                            engineType.ordinal(),
                            3,
                            e
                    )
            );
        }
    }


    /**
     * Always sends a 1 or 0 success metric tagged with the url. Only on success does it also send
     * the download time, tagged with url and reason. downloadTime is unboxed only in that branch,
     * so it may be null when isSuccess is false.
     */
    public final void reportDownloadResult(boolean isSuccess, Long downloadTime, String url, MRNBundle bundle, String reason) {
        MRNDashboard dashboard = new MRNDashboard().appendBundle(bundle);
        dashboard.appendTag("url", url);
        dashboard.sendKV("MRNByteCodeDownloadSuccess", isSuccess ? 1f : 0f);
        if (isSuccess) {
            MRNDashboard timeDashboard = new MRNDashboard().appendBundle(bundle);
            timeDashboard.appendTag("url", url);
            timeDashboard.appendTag("reason", reason);
            timeDashboard.sendKV("MRNByteCodeDownloadTime", downloadTime.longValue());
        }
    }
}
