package com.meituan.android.mtc.utils;

import android.content.Context;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.mtc.log.MTCLogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MTCFileUtils {

    /**
     * Both fields keep their 0 defaults when getFileStat cannot read the path, so callers cannot
     * tell a failed lookup from a zero result.
     */
    public static class Stat {
        public int mode = 0;
        public long accessTime = 0;
    }

    // 确保本地目录存在
    public static String ensureDirectory(@NonNull String pathname) {
        // The returned absolute path does not depend on mkdirs succeeding, so callers get a path
        // even when no directory exists there.
        File file = new File(pathname);
        if (!file.exists()) {
            // 不需要判断是否创建成功，创建失败就说明上面file.exists为false；
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static boolean canDeleteAll(@NonNull File file, @Nullable FileFilter fileFilter) {
        // A missing path or a plain file yields null here, so the method returns true without
        // deleting anything.
        File[] files = file.exists() && file.isDirectory() ? file.listFiles() : null;
        if (files != null && files.length != 0) {
            for (File f : files) {
                if (f != null) {
                    // Entries the filter accepts are kept. With a null filter every entry is
                    // deleted.
                    boolean shouldReserve = fileFilter != null && fileFilter.accept(f);
                    if (!shouldReserve) {
                        if (!deleteFileOrDirectory(f)) {
                            // Stops at the first failure, so entries listed before it stay
                            // deleted. The directory passed in is never removed here.
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static void closeQuietly(@Nullable Closeable... closeables) {
        // Each closeable is closed on its own, so one IOException is logged and the rest are still
        // closed.
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                MTCLogUtils.logError("MTCFileUtils", "closeQuietly " + e);
            }
        }
    }

    public static void copyDirectory(File srcDir, File destDir) throws IOException {
        if (!srcDir.exists()) {
            throw new FileNotFoundException("Source '" + srcDir + "' does not exist");
        } else if (!srcDir.isDirectory()) {
            throw new IOException("Source '" + srcDir + "' exists but is not a directory");
        } else if (srcDir.getCanonicalPath().equals(destDir.getCanonicalPath())) {
            // Copying a directory onto itself does nothing.
            return;
        } else {
            // 目标目录位于源目录内时，排除已拷贝的目标路径，避免无限递归
            List<String> exclusionList = null;
            // Example: src /a with children x and b, dest /a/b. The exclusion list holds /a/b/x
            // and /a/b/b, so entries already copied into dest are skipped when the recursion later
            // walks /a/b as a source.
            if (destDir.getCanonicalPath().startsWith(srcDir.getCanonicalPath())) {
                File[] srcFiles = srcDir.listFiles();
                if (srcFiles != null && srcFiles.length > 0) {
                    exclusionList = new ArrayList<>(srcFiles.length);

                    for (File srcFile : srcFiles) {
                        File copiedFile = new File(destDir, srcFile.getName());
                        exclusionList.add(copiedFile.getCanonicalPath());
                    }
                }
            }

            copyDirectoryCleanly(srcDir, destDir, exclusionList);
        }
    }

    // 拷贝文件
    // 调用方应当保证inputStream有有效可读size
    public static boolean copyStreamToFile(@Nullable InputStream inputStream, @Nullable String destFileName) {
        // The stream is closed in every case. A stream reporting available() < 0 is rejected
        // before the destination file is created. An existing destination is truncated.
        InputStream fis = inputStream;
        FileOutputStream fos = null;
        try {
            // A null stream throws NullPointerException here, which the catch below turns into a
            // false result.
            if (fis.available() < 0) {
                MTCLogUtils.logError("MTCFileUtils", "copyFile failed: is invalid");
                return false;
            }
            File destFile = new File(destFileName);
            fos = new FileOutputStream(destFile);
            // Copies in 1 KiB reads until read returns -1.
            byte[] buffer = new byte[1024];
            int byteRead;
            while ((byteRead = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, byteRead);
            }
            return true;
        } catch (Exception e) {
            MTCLogUtils.logError("MTCFileUtils", "copyFile failed: " + e.getMessage());
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignored) {
                // ignore exception
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                    // ignore exception
                }
            }
        }
    }

    public static boolean doCopyToFile(@Nullable InputStream inputStream, @Nullable File destFile, boolean throwOnError)
            throws IOException {
        if (inputStream == null) {
            return false;
        }
        // getParentFile returns null for a bare file name, so destFile must have a parent
        // directory.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (destFile.exists()) {
            // An existing destination is removed before copying, so if the copy fails the old file
            // is not restored.
            boolean deleteSuccess = destFile.delete();
            MTCLogUtils.logErrorAndPrint("MTCFileUtils", "copyToFile, destFile [" + destFile.getAbsolutePath() + "] "
                    + "delete success? " + deleteSuccess);
        }
        // Writes to a sibling named name_temp_<millis>, so destFile only appears through the
        // rename below.
        File tempFile = new File(destFile.getParent(),
                String.format("%s_temp_%s", destFile.getName(), System.currentTimeMillis()));
        if (tempFile.exists()) {
            MTCLogUtils.logErrorAndPrint("MTCFileUtils", "copyToFile, copied file [" + tempFile.getAbsolutePath() +
                    "] exist");
            // A temp file with the same timestamped name means another copy is in progress or was
            // left behind, so this one gives up.
            return false;
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        boolean isSuccess = false;
        try {
            bis = new BufferedInputStream(inputStream);
            bos = new BufferedOutputStream(new FileOutputStream(tempFile));
            byte[] buffer = new byte[1024 * 4];
            int bytesRead;
            while ((bytesRead = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
                // Flushing after every 4 KiB chunk pushes each chunk to the file stream as it is
                // read.
                bos.flush();
            }
            isSuccess = true;
        } catch (Exception e) {
            MTCLogUtils.logErrorAndPrint("MTCFileUtils", "copyToFile, exception occurred when bos write [" +
                    tempFile.getAbsolutePath() + "], exception : " + e.getMessage());
            if (throwOnError) {
                // Rethrown only when the caller asks for it. Otherwise the failure falls through
                // to the cleanup below.
                throw e;
            }
        } finally {
            closeQuietly(bis, bos);
        }

        if (isSuccess) {
            boolean deleteSuccess = true;
            // The destination is checked again because something may have created it during the
            // copy.
            if (destFile.exists()) {
                deleteSuccess = destFile.delete();
                MTCLogUtils.logErrorAndPrint("MTCFileUtils", "copyToFile, destFile [" + destFile.getAbsolutePath() + "] "
                        + "delete in success? " + deleteSuccess);
            }
            // renameTo returns false instead of throwing, so a failed rename counts as failure and
            // leads to cleanup.
            isSuccess = deleteSuccess && tempFile.renameTo(destFile);
            MTCLogUtils.logErrorAndPrint("MTCFileUtils", "copyToFile, success after delete and rename to [" + destFile.getAbsolutePath()
                    + "], success? " + isSuccess);
        }

        if (isSuccess) {
            return isSuccess;
        }

        try {
            // On failure both the temp file and any destination are removed, so no partial output
            // is left.
            deleteOrThrow(tempFile);
            deleteOrThrow(destFile);
            MTCLogUtils.logErrorAndPrint("MTCFileUtils", "copyToFile, delete copied [" + destFile.getAbsolutePath()
                    + "] and destFile [" + destFile.getAbsolutePath() + "] when not success");
        } catch (Exception e) {
            MTCLogUtils.logErrorAndPrint("MTCFileUtils", "copyToFile, exception when delete copied [" + destFile.getAbsolutePath()
                    + "] " + "and destFile [" + destFile.getAbsolutePath() + "], exception : " + e.getMessage());
            if (throwOnError) {
                throw e;
            }
        }
        return isSuccess;
    }

    public static boolean deleteDirectory(@NonNull File directory) {
        if (!directory.exists()) {
            return true;
        }
        // The directory itself is deleted only after every child has been removed.
        return canDeleteAll(directory, null) && directory.delete();
    }

    /**
     * 1. 如果file是文件，就必须删掉
     * 2. 如果file是目录，copy的内部文件必须删除，但目标目录不要求一定删除
     */
    public static void deleteOrThrow(File file) throws IOException {
        if (file.exists()) {
            if (file.isFile()) {
                if (!file.delete()) {
                    throw new IOException("delete file " + file + " failed.");
                }
            } else if (file.isDirectory()) {
                // The result of deleteDirectory is ignored here, so a directory that cannot be
                // removed does not throw.
                deleteDirectory(file);
            }
        }
    }

    public static boolean deleteRecursively(String filePath) {
        try {
            // An empty path or a missing file counts as already deleted.
            if (TextUtils.isEmpty(filePath)) {
                return true;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                return true;
            }
            if (file.isFile()) {
                return file.delete();
            }
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return file.delete();
            }

            // Unlike canDeleteAll, this keeps going after a failure. Example: with children f1
            // that deletes and f2 that does not, both are tried, allSuccess ends false, and the
            // method returns false.
            boolean allSuccess = true;
            for (File f : files) {
                if (f.isFile()) {
                    boolean b = f.delete();
                    allSuccess = b && allSuccess;
                } else {
                    allSuccess = deleteRecursively(f.getAbsolutePath()) && allSuccess;
                }
            }
            // The directory delete is attempted even when a child failed. It fails if the
            // directory is not empty.
            return file.delete() && allSuccess;
        } catch (Exception e) {
            MTCLogUtils.logError("MTCFileUtils", "delete file failed: " + e.getMessage());
        }
        return false;
    }

    public static void copyDirectoryCleanly(File srcDir, File destDir, List<String> exclusionList) throws IOException {
        boolean success = false;
        try {
            doCopyDirectory(srcDir, destDir, exclusionList);
            success = true;
        } finally {
            if (!success) {
                try {
                    // The whole destDir is removed on failure, including anything it held before
                    // the copy started.
                    deleteDirectory(destDir);
                } catch (Exception e) {
                    MTCLogUtils.logError("MTCFileUtils", "doCleanCopyDirectory: " + e.getMessage());
                }
            }
        }
    }

    public static void doCopyDirectory(File srcDir, File destDir, List<String> exclusionList) throws IOException {
        File[] srcFiles = srcDir.listFiles();
        if (srcFiles == null) {
            throw new IOException("Failed to list contents of " + srcDir);
        } else {
            if (destDir.exists()) {
                if (!destDir.isDirectory()) {
                    throw new IOException("Destination '" + destDir + "' exists but is not a directory");
                }
            } else if (!destDir.mkdirs() && !destDir.isDirectory()) {
                throw new IOException("Destination '" + destDir + "' directory cannot be created");
            }

            if (!destDir.canWrite()) {
                throw new IOException("Destination '" + destDir + "' cannot be written to");
            } else {
                File[] files = srcFiles;
                int count = srcFiles.length;

                for (int index = 0; index < count; ++index) {
                    File srcFile = files[index];
                    File dstFile = new File(destDir, srcFile.getName());
                    // Excluded entries are compared by canonical path, which matches how
                    // copyDirectory built the list.
                    if (exclusionList == null || !exclusionList.contains(srcFile.getCanonicalPath())) {
                        if (srcFile.isDirectory()) {
                            doCopyDirectory(srcFile, dstFile, exclusionList);
                        } else {
                            // 单个文件最多尝试拷贝3次
                            for (int i = 0; i < 3; i++) {
                                try {
                                    copyFileChannel(srcFile, dstFile);
                                    break;
                                } catch (Exception e) {
                                    if (dstFile.exists()) {
                                        // A partial destination is removed before the next try so
                                        // that copyFileChannel starts fresh.
                                        dstFile.delete();
                                    }
                                    if (i == 2) {
                                        // Only the third failure is thrown. The two before it are
                                        // swallowed.
                                        throw e;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static void copyFileChannel(File srcFile, File destFile) throws IOException {
        if (destFile.exists()) {
            if (destFile.isDirectory()) {
                throw new IOException("Destination '" + destFile + "' exists but is a directory");
            }

            // The delete result is ignored. createNewFile and FileOutputStream below then
            // overwrite anything left.
            destFile.delete();
        }

        FileInputStream fis = null;
        FileChannel input = null;
        FileOutputStream fos = null;
        FileChannel output = null;
        try {
            destFile.createNewFile();

            fis = new FileInputStream(srcFile);
            input = fis.getChannel();

            fos = new FileOutputStream(destFile);
            output = fos.getChannel();

            long inSize = input.size();

            long bytesCopied = 0;
            // Each transferFrom call is capped at 30 MiB (31,457,280 bytes).
            long size = 1024 * 1024 * 30;
            while (bytesCopied < inSize) {
                long result = output.transferFrom(input, bytesCopied, Math.min(inSize - bytesCopied, size));
                // A zero transfer stops the loop so that a source that stops supplying bytes
                // cannot spin forever. The length check below then reports the short copy.
                if (result == 0) {
                    break;
                }
                bytesCopied += result;
            }

            // force(true) writes both the content and the file metadata to storage before the
            // streams are closed.
            output.force(true);
        } finally {
            closeQuietly(output, fos, input, fis);
        }

        long srcLen = srcFile.length();
        long dstLen = destFile.length();
        // Lengths are compared after closing, so a copy that stopped early throws. doCopyDirectory
        // then retries it.
        if (srcLen != dstLen) {
            throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + destFile + "' "
                    + "Expected length: " + srcLen + " Actual: " + dstLen);
        } else if (!destFile.exists()) {
            throw new IOException("File copy failed for some reason.");
        }
    }

    public static boolean copyAssetWithRetry(@NonNull Context context, String fileAssetPath, File destFile) {
        InputStream is = null;
        try {
            // DynLoader is checked first, and the app assets are used otherwise. The same choice
            // is repeated on each retry.
            if (DynLoader.available(fileAssetPath, 2)) {
                is = DynLoader.open(context, fileAssetPath);
            } else {
                is = context.getAssets().open(fileAssetPath);
            }
            if (is == null) {
                throw new IOException("DoCopyFileWithRetry DynLoader isAssetsAvailable ");
            }
            boolean copyResult = false;
            // Up to 3 attempts are made. From the second attempt on, the stream is reopened
            // because the previous attempt has already consumed it.
            for (int i = 0; i < 3; i++) {
                if (i > 0) {
                    MTCFileUtils.closeQuietly(is);
                    is = DynLoader.available(fileAssetPath, 2)
                            ? DynLoader.open(context, fileAssetPath) : context.getAssets().open(fileAssetPath);
                }
                try {
                    // throwOnError is false, so failures come back as false, and the IOException
                    // catch only covers rethrows from cleanup.
                    copyResult = doCopyToFile(is, destFile, false);
                } catch (IOException e) {
                    copyResult = false;
                }
                if (copyResult) {
                    break;
                } else {
                    MTCLogUtils.logErrorAndPrint("MTCFileUtils", "doCopyFileWithRetry copyToFile failed, retry  = " + i);
                }
            }
            // The finally block closes whichever stream was opened last.
            return copyResult;
        } catch (Exception e) {
            MTCLogUtils.logErrorAndPrint("MTCFileUtils", "doCopyFileWithRetry exception = " + e.getMessage());
        } finally {
            MTCFileUtils.closeQuietly(is);
        }
        return false;
    }

    public static boolean deleteFileOrDirectory(@NonNull File fileOrDirectory) {
        // deleteDirectory and canDeleteAll call each other through this method to empty nested
        // directories.
        if (fileOrDirectory.isDirectory()) {
            return deleteDirectory(fileOrDirectory);
        } else {
            return fileOrDirectory.delete();
        }
    }

    // 获取文件大小
    public static double getStreamSize(@NonNull InputStream inputStream) {
        try {
            // The stream's available() estimate is returned, so this is not always the full stream
            // length. It returns 0 when the call throws.
            int available = inputStream.available();
            return available;
        } catch (Exception e) {
            MTCLogUtils.logError("MTCFileUtils", "getFileSize failed: " + e.getMessage());
        }
        return 0;
    }

    // 由文件系统路径：usr/store/temp/..等获取在客户端的绝对路径
    @Nullable
    public static String getLocalFilePath(@NonNull Context context, @NonNull String appId, @NonNull String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            MTCLogUtils.logError("MTCFileUtils", "getLocalFilePathOrAbort failed: filepath is empty");
            return null;
        }

        // wxfile开头和mgfile开头是一个意义
        if (filepath.startsWith("wxfile://")) {
            filepath = filepath.replace("wxfile://", "mgcfile://");
        }

        String base = null;
        String target = null;
        if (filepath.startsWith("mgcfile://usr")) {
            base = ensureDirectory(MTCFilePathUtils.getUserDir(context, appId).getPath());
            target = filepath.replace("mgcfile://usr", "");
        } else if (filepath.startsWith("mgcfile://store")) {
            base = ensureDirectory(MTCFilePathUtils.getStoreDir(context, appId).getPath());
            target = filepath.replace("mgcfile://store", "");
        } else if (filepath.startsWith("mgcfile://temp")) {
            base = ensureDirectory(MTCFilePathUtils.getTempDir(context, appId).getPath());
            target = filepath.replace("mgcfile://temp", "");
        } else if (filepath.startsWith("mgcfile://imageCache")) {
            // imageCache sits under the shared base directory rather than a per-app one.
            File temp = new File(MTCFilePathUtils.getBaseDir(context), "imageCache");
            if (!temp.exists() || !temp.isDirectory()) {
                // 不需要判断是否成功创建，创建失败就temp.exists() == false
                temp.mkdirs();
            }
            base = ensureDirectory(temp.getPath());
            target = filepath.replace("mgcfile://imageCache", "");
        } else {
            MTCLogUtils.logError("MTCFileUtils", "filepath[" + filepath + "] is not support");
            return null;
        }
        String localPath = base + target;
        // A target such as /../x resolves above base after canonicalization, so the method returns
        // null.
        if (!isWithinDirectory(base, localPath)) {
            MTCLogUtils.logError("MTCFileUtils", "filepath[" + filepath + "] is outside of base directory");
            return null;
        }
        return localPath;
    }

    private static boolean isWithinDirectory(@NonNull String baseDir, @NonNull String path) {
        try {
            String canonicalBase = new File(baseDir).getCanonicalPath();
            String canonicalPath = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as /data/app2 from matching base
            // /data/app.
            String prefix = canonicalBase.endsWith(File.separator) ? canonicalBase : canonicalBase + File.separator;
            return canonicalPath.equals(canonicalBase) || canonicalPath.startsWith(prefix);
        } catch (IOException e) {
            MTCLogUtils.logError("MTCFileUtils", "isWithinDirectory failed: " + e.getMessage());
            return false;
        }
    }

    @NonNull
    public static String toMgcFileUri(String absPath, String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String mgcfile;
        try {
            mgcfile = "mgcfile://" + time.split(absPath + "/")[1];
        } catch (ArrayIndexOutOfBoundsException e) {
            mgcfile = "";
        }
        return mgcfile;
    }

    public static Stat getFileStat(String path) {
        Stat stat = new Stat();
        try {
            // lstat reports on a symbolic link itself rather than on its target.
            StructStat structStat = Os.lstat(path);
            stat.accessTime = structStat.st_atime;
            stat.mode = structStat.st_mode;
        } catch (Exception e) {
            MTCLogUtils.logError("MTCFileUtils", e.getMessage());
        }
        return stat;
    }

    public static void collectFiles(@NonNull File path, @NonNull HashSet<File> collector,
                                    boolean includeSubfolder, boolean includeEmptyFolder) {
        if (!path.exists()) {
            return;
        }

        File[] files = path.listFiles();
        // A plain file makes listFiles return null, so passing a file adds nothing.
        if (files == null) {
            return;
        }

        if (files.length == 0) {
            // An empty directory is always collected, even when includeEmptyFolder is false.
            collector.add(path);
            return;
        }

        if (includeEmptyFolder) {
            collector.add(path);
        }

        for (File file : files) {
            if (file.isDirectory() && includeSubfolder) {
                if (includeEmptyFolder) {
                    collector.add(file);
                }
                collectFiles(file, collector, includeSubfolder, includeEmptyFolder);
            } else {
                // When includeSubfolder is false, subdirectories are added as entries and are not
                // entered.
                collector.add(file);
            }
        }
    }

    /**
     * Write to file from ByteBuffer.
     * Supports append to current file.
     */
    public static boolean writeByteBuffer(File file, ByteBuffer byteBuffer, boolean append) {
        boolean result = false;
        FileOutputStream fos = null;
        FileChannel fc = null;
        try {
            fos = new FileOutputStream(file, append);
            fc = fos.getChannel();
            // A single write may not consume every remaining byte. compact moves any unwritten
            // bytes to the front and leaves the buffer ready to be filled again.
            fc.write(byteBuffer);
            byteBuffer.compact();
            result = true;
        } catch (IOException e) {
            MTCLogUtils.logError("MTCFileUtils", "writeByteBufferToFile: " + e.getMessage());
        } finally {
            MTCFileUtils.closeQuietly(fc);
        }
        return result;
    }
}
