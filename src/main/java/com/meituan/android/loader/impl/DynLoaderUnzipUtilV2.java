/*
 * Unpacks a downloaded APK archive into a directory and returns the extracted path for the bundle,
 * or null when extraction did not fully succeed. unzipApk keeps one UnzipState per temp zip path
 * in a shared map. It locks on that state, so two threads unzipping the same archive run one after
 * the other, and a later call whose MD5 still matches gets the cached path back. Each entry is
 * written to a "_tmp_" file and then moved into place by renameFileSafely under a cross-process
 * file lock. After extraction, deleteLocalResource removes the bundle's matching record and local
 * file from the "dynloader" resource cache.
 */
package com.meituan.android.loader.impl;

import android.os.Build;
import android.support.v4.media.a_2;
import android.text.TextUtils;

import com.meituan.android.loader.impl.provider.LoadUtil;
import com.meituan.android.loader.impl.utils.DynLocalPigeon;
import com.meituan.android.soloader.utils.DynUtils;
import com.meituan.met.mercury.load.bean.DDResourceCleanData;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceCache;
import com.meituan.met.mercury.load.core.ResourceCleanupHelper;
import com.meituan.met.mercury.load.utils.DDLog;
import com.meituan.met.mercury.load.utils.DDLogger;
import com.meituan.met.mercury.load.utils.DDUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DynLoaderUnzipUtilV2 {
    /**
     * Keyed by the temp zip path, mapping to an UnzipState; the raw type means callers cast on
     * every read.
     */
    public static final ConcurrentHashMap unzipStates = new ConcurrentHashMap();

    /**
     * Fields are written inside the per-path lock in unzipApk; volatile makes their latest values
     * visible to any thread that reads them.
     */
    public static class UnzipState {
        public volatile String localPath;
        public volatile String originMd5;
        public volatile boolean unzipSucceeded = false;
    }

    /**
     * Drops every cache record whose name and version equal the arguments, unless it is preset,
     * and deletes its local file. Records that are null are dropped too. The cache is persisted
     * only when something was removed.
     */
    public static void deleteLocalResource(String bundleName, String version) {
        boolean changed = false;
        DDLoader loader = DDLoaderManager.getLoader("dynloader");
        if (DynLocalPigeon.enableDevEnvironment) {
            loader.devEnvironment = true;
        }
        DynLoaderUtils.logInfo("解压成功，删除压缩包 name:" + bundleName + ",version:" + version);
        ResourceNameVersion.Builder builder = new ResourceNameVersion.Builder();
        builder.name = bundleName;
        builder.version = version;
        // A single-element list, so the emptiness check below always passes.
        List<ResourceNameVersion> nameVersions = Arrays.asList(builder.build());
        ResourceCache resourceCache = ResourceCache.getInstance(loader.business);
        Objects.requireNonNull(resourceCache);
        if (!DDUtils.isEmpty(nameVersions)) {
            // The write lock is held for the whole iteration because records are removed through
            // the iterator.
            resourceCache.writeLock.lock();
            try {
                DDLog ddLog = new DDLog(resourceCache.business + ":deleteLocalResource");
                ddLog.append("nameVersions", nameVersions.toString());
                Iterator iterator = resourceCache.resources.iterator();
                List<DDResourceCleanData> cleanDataList = new ArrayList();
                while (iterator.hasNext()) {
                    DDResource resource = (DDResource) iterator.next();
                    if (resource == null) {
                        iterator.remove();
                        changed = true;
                    } else {
                        for (ResourceNameVersion name : nameVersions) {
                            if (TextUtils.equals(resource.getName(), name.getName()) && TextUtils.equals(resource.getVersion(), name.getVersion()) && !resource.isPreset()) {
                                iterator.remove();
                                resourceCache.deleteLocalFile(resource);
                                cleanDataList.add(ResourceCleanupHelper.createCleanData(resource, 4));
                                ResourceCache.reportBundleClear(resourceCache.business, resource.getName(), resource.getVersion(), "", 100);
                                changed = true;
                            }
                        }
                    }
                }
                if (!DDUtils.isEmpty(cleanDataList)) {
                    ResourceCleanupHelper.reportCleanData(resourceCache.business, cleanDataList);
                }
                ddLog.append("changed", changed);
                DDLogger.log(ddLog);
            } finally {
                resourceCache.writeLock.unlock();
            }
            // Saving happens after the lock is released, and only if a record was actually removed
            // or a null was purged.
            if (changed) {
                resourceCache.saveToFile();
            }
        }
    }

    /**
     * Maps an archive entry to the path callers should use. Entries under the CPU ABI directory
     * yield their own extracted path; entries under "assets/" yield only their first-level folder.
     * Anything else yields "". For example, with dir "/d/", "assets/fonts/a.ttf" gives
     * "/d/assets/fonts". An entry like "arm64-v8a/libx.so" gives defaultLocalPath when that ABI is
     * current.
     */
    public static String resolveAssetPath(String zipEntryName, String filePathDir, String defaultLocalPath) {
        if (TextUtils.isEmpty(zipEntryName)) {
            return "";
        }
        if (zipEntryName.startsWith(DynUtils.getCpuAbi()) || zipEntryName.startsWith(Build.CPU_ABI)) {
            return defaultLocalPath;
        }
        if (!zipEntryName.startsWith("assets")) {
            return "";
        }
        // Keep only the first directory level below "assets/"
        if (zipEntryName.startsWith("assets/")) {
            // The first slash is the one after "assets", at index 6. For "assets/a.txt" there is
            // no second slash (-1), so the full entry name is kept.
            int firstSlashIndex = zipEntryName.indexOf("/");
            int secondSlashIndex = zipEntryName.indexOf("/", firstSlashIndex + 1);
            if (secondSlashIndex > 0) {
                zipEntryName = zipEntryName.substring(0, secondSlashIndex);
            }
        }
        return filePathDir + zipEntryName;
    }

    /**
     * The one-element array lets the anonymous operation hand back the rename result. If the lock
     * fails with an IOException, it is swallowed and false is returned.
     */
    public static boolean renameFileSafely(final File source, final File target) {
        final boolean[] renamed = new boolean[1];
        try {
            new ProcessSafeOperate(DynLoaderManager.lockFilePath) {
                @Override
                public final Object performOperation() {
                    renamed[0] = source.renameTo(target);
                    return true;
                }
            }.runWithFileLock();
        } catch (IOException e) {
        }
        DynLoaderUtils.logInfo(">>>DynLoaderUtils after rename");
        return renamed[0];
    }

    /**
     * Returns null up front when the temp path is missing, is not an ".apk" or does not exist. An
     * IOException while reading or writing aborts extraction and is rethrown.
     */
    public static String unzipApk(DynFile dynFile, String filePathDir) throws IOException {
        if (dynFile.getTempPath() == null || !dynFile.getTempPath().endsWith(".apk") || !new File(dynFile.getTempPath()).exists()) {
            DynLoaderUtils.logError(new StringBuilder("unZipApkStart, tempPath is null or empty or not exists: ").append(dynFile.getTempZipPath()).toString());
            return null;
        }
        String tempZipPath = dynFile.getTempZipPath();
        DynLoaderUtils.logInfo("unZipApkStart, tempPath:" + tempZipPath + ",filePath:" + filePathDir);
        UnzipState unzipState;
        // Get-or-create under the map's monitor, so concurrent callers for the same path end up
        // with the same state object to lock on.
        synchronized (unzipStates) {
            unzipState = (UnzipState) unzipStates.get(tempZipPath);
            if (unzipState == null) {
                unzipState = new UnzipState();
                unzipStates.put(tempZipPath, unzipState);
            }
        }
        boolean isUnzipTmpFileNotExist = false;
        boolean isUnzipTmpFileRenameFail = false;
        String lastPath = null;
        UnzipState lockState = (UnzipState) unzipStates.get(tempZipPath);
        synchronized (lockState) {
            // Cache hit: a previous run succeeded, its path still exists and the origin MD5 has
            // not changed, so nothing is extracted again.
            if (unzipState.unzipSucceeded && !TextUtils.isEmpty(unzipState.localPath) && new File(unzipState.localPath).exists() && TextUtils.equals(unzipState.originMd5, dynFile.getCurOriginMd5())) {
                DynLoaderUtils.logInfo("unZipApkAlreadySuccess, bundleName:" + dynFile.getBundleName() + ", unzipState.localPath:" + unzipState.localPath + ",curOriginMd5" + unzipState.originMd5);
                return unzipState.localPath;
            }
            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(tempZipPath))) {
                ZipEntry nextEntry;
                while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                    String fileName = nextEntry.getName();
                    // Entries containing "../" are skipped so that nothing is written outside
                    // filePathDir.
                    if (fileName == null || fileName.contains("../")) {
                        continue;
                    }
                    String entryPath = filePathDir + fileName;
                    String thisLocalPath = resolveAssetPath(fileName, filePathDir, entryPath);
                    File assetFile = new File(entryPath);
                    // The entry is written to a temp file beside its target first, so a
                    // half-written file never sits at the final path.
                    File unzipTmpFile = new File(entryPath + "_tmp_");
                    if (nextEntry.isDirectory() || unzipTmpFile.isDirectory()) {
                        continue;
                    }
                    if (!unzipTmpFile.getParentFile().exists()) {
                        unzipTmpFile.getParentFile().mkdirs();
                    }
                    DynLoaderUtils.logEvent("unZipAPk start write file", "unzipTmpFile:" + unzipTmpFile + ",process：" + ProcessUtils.getCurrentProcessName());
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(unzipTmpFile), 8192);
                        byte[] buffer = new byte[8192];
                        // Copies the current entry in 8192-byte chunks; read returns -1 at the end
                        // of the entry, not the end of the archive.
                        while (true) {
                            int read = zipInputStream.read(buffer, 0, 8192);
                            if (read == -1) {
                                break;
                            }
                            bufferedOutputStream.write(buffer, 0, read);
                        }
                        bufferedOutputStream.flush();
                    } catch (IOException e) {
                        DynLoaderUtils.logError("unzip error! delete tmp file! bundleName:" + dynFile.getBundleName() + ", unzipTmpFile:" + unzipTmpFile.getPath() + ", errMsg:" + e.toString());
                        // The partial temp file is removed before rethrowing, and the state's
                        // success flag is left as it was.
                        unzipTmpFile.delete();
                        throw e;
                    } finally {
                        if (bufferedOutputStream != null) {
                            try {
                                bufferedOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    if (!unzipTmpFile.exists()) {
                        DynLoaderUtils.logError(">>>DynLoaderUtils unZipAPk fail: unzipTmpFile not exists. unzipTmpFile:" + unzipTmpFile.getPath());
                        isUnzipTmpFileNotExist = true;
                    } else if (dynFile.getType() == 1 && LoadUtil.isLoaded(DynLoaderInit.context, dynFile.getName()) && assetFile.exists()) {
                        // Target already loaded and present: leave it in place and keep the temp file
                        lastPath = entryPath + "_tmp_";
                    } else if (renameFileSafely(unzipTmpFile, assetFile)) {
                        // Any successful rename marks the state as succeeded, even if a later
                        // entry fails; the flag is cleared again at the end in that case.
                        DynLoaderUtils.logEvent("unZipAPk unzipTmpFile rename success", " bundleName:" + dynFile.getBundleName());
                        unzipState.unzipSucceeded = true;
                        unzipState.localPath = thisLocalPath;
                        unzipState.originMd5 = dynFile.getCurOriginMd5();
                        // lastPath is overwritten for each entry, so the value returned comes from
                        // the last file in archive order. For an entry that is neither an ABI file
                        // nor an asset, that value is "".
                        lastPath = thisLocalPath;
                    } else {
                        DynLoaderUtils.logEvent("unZipAPk unzipTmpFile rename fail", " bundleName:" + dynFile.getBundleName() + ", unzipTmpFile:" + unzipTmpFile);
                        // This flag stays set, but the remaining entries are still extracted.
                        isUnzipTmpFileRenameFail = true;
                        lastPath = null;
                    }
                }
            } catch (IOException e) {
                DynLoaderUtils.logError("unzip error! bundleName:" + dynFile.getBundleName() + ", msg:" + e.getMessage());
                throw e;
            }
            // The cache record is removed even when a rename failed; only a missing temp file
            // skips this step.
            if (!isUnzipTmpFileNotExist) {
                // The bundle name is lower-cased here, and the matching in deleteLocalResource is
                // case-sensitive.
                deleteLocalResource(dynFile.getBundleName().toLowerCase(), dynFile.getCurBundleVersion());
            }
            if (!isUnzipTmpFileNotExist && !isUnzipTmpFileRenameFail) {
                dynFile.setVerified(true);
                DynLoaderState.updateState(dynFile.getName(), 2, dynFile.getType());
            } else {
                // Clearing the flag makes the next call extract again instead of returning the
                // cached path.
                unzipState.unzipSucceeded = false;
            }
        }
        if (!isUnzipTmpFileNotExist && !isUnzipTmpFileRenameFail) {
            return lastPath;
        }
        return null;
    }
}
