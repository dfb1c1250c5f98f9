/*
 * Drives preloading of DD bundles: a list callback collects resource names and asks ddLoader to
 * fetch them network-first, then a per-resource callback makes sure each bundle's archive is
 * unzipped into one shared resource directory. Whether to unzip depends on two checks: every
 * archive entry already exists on disk, and the version stored for the bundle equals the remote
 * version plus MD5. Outcomes go to the optional MTCDDLoadCallback; both callbacks read ddLoader
 * and callback from the MTCDDLoader they were built with, so those fields must be set before the
 * list request returns.
 */
package com.meituan.android.mtc;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mtc.log.MTCLogUtils;
import com.meituan.android.mtc.utils.MTCFilePathUtils;
import com.meituan.android.mtc.utils.MTCZipUtils;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderException;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.MultiLoadCallback;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * DD 预加载处理类：处理获取预加载资源、下载、解压缓存
 */
public class MTCDDLoader {

    /**
     * When null, the collected name list is reported as an error instead of being loaded.
     */
    public DDLoader ddLoader;
    /**
     * Optional listener; every report is null-checked, so leaving it null silently drops results.
     * Each callback invocation below makes at most one report to it.
     */
    public MTCDDLoadCallback callback;
    public volatile static MTCDDLoader sInstance;


    /**
     * onLoadError receives the same message text that is logged for the failure.
     */
    public interface MTCDDLoadCallback {
        void onLoadSuccess();

        void onLoadError(String error);
    }

    /**
     * Handles the answer to the preload list request: it reduces the resources to a set of names
     * and hands them to ddLoader, chaining ResourceLoadCallback for the per-bundle work.
     */
    static class PreloadListCallback implements MultiLoadCallback {
        public final MTCDDLoader loader;

        public PreloadListCallback(MTCDDLoader loader) {
            this.loader = loader;
        }

        @Override
        public final void onFail(Exception exception) {
            // A null exception still yields a message, with an empty detail part.
            String exceptionMsg = new StringBuilder("预加载 请求 失败    info: ")
                    .append(exception != null ? exception.getMessage() : "").toString();
            MTCLogUtils.logError("MTCDDLoader", exceptionMsg);

            if (loader.callback != null) {
                loader.callback.onLoadError(exceptionMsg);
            }
        }

        @Override
        public final void onSuccess(@Nullable List<DDResource> list) {

            // Nothing to load, so the request is reported as an error and ddLoader is never
            // called.
            if (list == null || list.isEmpty()) {
                String errorMsg = "预加载 请求 远端 所有 Bundle信息为空";
                MTCLogUtils.logError("MTCDDLoader", errorMsg + " ");

                if (loader.callback != null) {
                    loader.callback.onLoadError(errorMsg);
                }
                return;
            }

            // The set removes duplicates and the loop drops null or unnamed entries; for example,
            // resources named A, B, A plus a null entry and an empty name give {A, B}.
            HashSet<String> bundleIdAllResultList = new HashSet<>();
            for (DDResource resource : list) {
                if (resource == null || TextUtils.isEmpty(resource.getName())) {
                    continue;
                }
                bundleIdAllResultList.add(resource.getName());
            }

            // Reached when every entry in a non-empty list was null or unnamed.
            if (bundleIdAllResultList.isEmpty()) {
                String errorMsg = "预加载 过滤后 Bundle信息为空";
                MTCLogUtils.logError("MTCDDLoader", errorMsg + " ");

                if (loader.callback != null) {
                    loader.callback.onLoadError(errorMsg);
                }
                return;
            }

            // Logs how many distinct bundle names will be requested.
            MTCLogUtils.logError("MTCDDLoader", new StringBuilder("预加载 资源拉取  ").append(bundleIdAllResultList.size()).toString());
            // Without a ddLoader the error goes to the callback. Otherwise the names go to ddLoader.e
            // with NET_FIRST and an ResourceLoadCallback callback.
            if (loader.ddLoader == null) {
                MTCLogUtils.logError("MTCDDLoader", "DDIrmoLoader preloadIrmoResources error , loader == null ");
                if (loader.callback != null) {
                    loader.callback.onLoadError("DDIrmoLoader preloadIrmoResources error , loader == null");
                }
            } else {
                loader.ddLoader.e(bundleIdAllResultList, DDLoadStrategy.NET_FIRST, null, new ResourceLoadCallback(loader));
            }

        }

    }

    /**
     * Handles one fetched resource: validates it, decides whether to unzip, records the version,
     * and reports the result.
     */
    static class ResourceLoadCallback implements LoadCallback {
        public final MTCDDLoader loader;

        public ResourceLoadCallback(MTCDDLoader loader) {
            this.loader = loader;
        }

        @Override
        public final void onFail(Exception exception) {
            // The id part is the b field of a DDLoaderException and is empty for other exception
            // types; a null exception gives an empty detail.
            String exceptionMsg = new StringBuilder(" 处理DD 预加载资源  id: ")
                    .append(exception instanceof DDLoaderException ? ((DDLoaderException) exception).b : "")
                    .append(" 异常: ")
                    .append(exception != null ? exception.getMessage() : "").toString();
            MTCLogUtils.logError("MTCDDLoader", exceptionMsg);

            if (loader.callback != null) {
                loader.callback.onLoadError(exceptionMsg);
            }
        }

        @Override
        public final void onSuccess(@Nullable DDResource resource) {
            // There is no resource to unpack, so this is reported as an error.
            if (resource == null) {
                if (loader.callback != null) {
                    loader.callback.onLoadError("DDIrmoLoader preloadIrmoResources error, ddResource == null");
                }
                return;
            }

            MTCContextProvider contextProvider = MTCContextProvider.getInstance();
            Context context = contextProvider.context;

            // One directory shared by all bundles; versions are kept apart by keying the storage
            // on the bundle name.
            File targetFile = MTCFilePathUtils.getResourceDir(context);
            boolean isSuccess;
            // Locking on the loader keeps the existence check, unzip and version write of one
            // resource from interleaving with another resource on the same loader, since both
            // touch the shared directory and the version store; without it two threads could unzip
            // over each other.
            synchronized (loader) {
                isSuccess = false;
                // 检查缓存与解压
                if (TextUtils.isEmpty(resource.getName()) || TextUtils.isEmpty(resource.getLocalPath()) || !targetFile.exists()) {
                    // 如果namespace为空、文件本地地址为空、缓存文件夹不存在，则失败回调
                    MTCLogUtils.logDebug("MTCDDLoader", "检查缓存与解压失败,无效数据 resource : " + resource.getName());
                    isSuccess = false;
                } else {
                    String bundleId = resource.getName();
                    String localPath = resource.getLocalPath();
                    // Version plus MD5, so a changed archive with an unchanged version still
                    // counts as new; e.g. version 3 and MD5 ab12 give "3_ab12".
                    String remoteVersion = resource.getVersion() + "_" + resource.getMd5();

                    // Null when this bundle was never unzipped successfully, because the value is
                    // written only after a successful unzip below.
                    String localVersion = CIPStorageCenter.instance(contextProvider.context, "mtc_dd_local_version", 1).getString(bundleId, null);

                    MTCLogUtils.logError("MTCDDLoader", "处理DD 预加载资源 bundleId: " + bundleId + "  getLocalPath: " + localPath);

                    // 检查targetFile缓存文件夹下是否存在资源包的文件夹
                    boolean targetZipFileIsExist = false;
                    try {
                        // Every entry of this bundle's archive must be present in the directory. A
                        // read exception leaves the flag false and forces an unzip.
                        if (targetFile.exists() && targetFile.isDirectory() && targetFile.list() != null) {
                            targetZipFileIsExist = bundleFilesExist(localPath, targetFile);
                        }
                    } catch (Exception e) {

                    }

                    boolean reNeedUnZipFileToTargetFile = true;
                    // Unzip is skipped only when this bundle's files are present and the stored version
                    // equals the remote one.
                    if (targetZipFileIsExist && localVersion != null) {
                        MTCLogUtils.logError("MTCDDLoader", "处理DD 预加载资源 bundleId: " + bundleId + " remoteVersion=" + remoteVersion + " localVersion=" + localVersion);
                        // Compared as plain strings, so any difference, including an older remote
                        // version, triggers a fresh unzip.
                        if (TextUtils.equals(remoteVersion, localVersion)) {
                            reNeedUnZipFileToTargetFile = false;
                            MTCLogUtils.logError("MTCDDLoader", "处理DD 预加载资源 bundleId: " + bundleId + " localVersion == remoteVersion " + "资源已准备完毕 ");
                        } else {
                            MTCLogUtils.logError("MTCDDLoader", "处理DD 预加载资源 bundleId: " + bundleId + " localVersion != remoteVersion " + "执行解压操作");
                        }
                    } else {
                        MTCLogUtils.logError("MTCDDLoader", "处理DD 预加载资源 bundleId: " + bundleId + "  未解压 执行解压操作");
                    }

                    if (reNeedUnZipFileToTargetFile) {
                        // Unzips over the shared directory; the version is stored only when this
                        // returns true, so a failed unzip leaves the old or missing version in
                        // place and the next load of this bundle retries.
                        isSuccess = MTCZipUtils.unzipFile(localPath, targetFile.getPath());
                        if (isSuccess) {
                            CIPStorageCenter.instance(MTCContextProvider.getInstance().context, "mtc_dd_local_version", 1).setString(bundleId, remoteVersion);
                        }
                    } else {
                        // Files and version already match, so nothing is written and the load
                        // counts as successful.
                        isSuccess = true;
                    }
                }
            }

            // Reported outside the lock, so the listener never runs while the loader is locked.
            if (isSuccess) {
                String message = new StringBuilder("processDDResponse ").append(resource.getName()).append(" 资源已准备完毕").toString();
                MTCLogUtils.logError("MTCDDLoader", message);

                if (loader.callback != null) {
                    loader.callback.onLoadSuccess();
                }
            } else {
                String message = new StringBuilder("processDDResponse ").append(resource.getName()).append(" 资源解压失败").toString();
                MTCLogUtils.logError("MTCDDLoader", message);

                if (loader.callback != null) {
                    loader.callback.onLoadError(message);
                }
            }
        }

        /**
         * Opens the archive and checks that each entry name, resolved under targetDir, already
         * exists; directory entries must exist as paths too, and an archive with no entries counts
         * as present. For example, entries lib/ and lib/a.js need targetDir/lib and
         * targetDir/lib/a.js. The archive is closed in finally whether or not the check finishes.
         */
        private static boolean bundleFilesExist(String zipPath, File targetDir) throws IOException {
            ZipFile zipFile = new ZipFile(zipPath);
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    if (!new File(targetDir, entries.nextElement().getName()).exists()) {
                        return false;
                    }
                }
                return true;
            } finally {
                zipFile.close();
            }
        }

    }
}
