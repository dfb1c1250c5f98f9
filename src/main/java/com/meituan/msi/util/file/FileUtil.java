package com.meituan.msi.util.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.veltefen.reader.ReaderUtils;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.dio.easy.DioFile;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.provider.ContainerFileProvider;
import com.meituan.msi.util.IOUtil;
import com.squareup.picasso.DecodeFormat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashSet;

public class FileUtil {

    /**
     * Mutable pair of a file count and a byte total, both starting at zero.
     */
    public static class Stat {
        public int count = 0;
        public long size = 0;
    }

    /**
     * 遍历文件并把遍历到的文件加入set
     *
     * @param fileName  开始的文件名称
     * @param fileSet   收集结果的set
     * @param recursive 是否递归遍历子目录
     */
    public static void collectFiles(String fileName, HashSet<File> fileSet, boolean recursive) {
        // A path that does not exist adds nothing. Neither does a plain file, because listFiles
        // returns null for it. Only directories and their entries are collected.
        File currentFile = new File(fileName);
        if (!currentFile.exists()) {
            return;
        }

        File[] subFiles = currentFile.listFiles();

        if (subFiles == null) {
            return;
        }

        // An empty directory is added on its own. Otherwise the directory itself is added before
        // its entries.
        if (subFiles.length == 0) {

            fileSet.add(currentFile);
            return;
        }

        fileSet.add(currentFile);

        for (File f : subFiles) {
            // Without recursive, subdirectories are still added but not entered. With it, each one
            // is added and then walked. A File met twice is kept once by the set.
            if (f.isDirectory() && recursive) {
                fileSet.add(f);
                collectFiles(f.getAbsolutePath(), fileSet, recursive);
            } else {
                fileSet.add(f);
            }
        }

    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        // Null or empty input gives null rather than an empty string, so callers hashing through
        // here must handle null.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so negatives are shifted into 0..255. For example, byte -1
            // becomes 255 and prints "ff".
            int digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            String d = Integer.toHexString(digital);
            // toHexString drops leading zeros, so values below 16 get a '0' pad. For example, byte
            // 10 gives "a", which is written as "0a".
            if (d.length() < 2) {
                md5str.append(0);
            }
            md5str.append(d);
        }
        return md5str.toString();
    }

    public static String getFileMd5(File file) {
        String md5value = null;
        // Directories and missing files fall through to null without opening anything.
        if (file.isFile()) {
            MessageDigest digest;
            FileInputStream in = null;
            byte buffer[] = new byte[4096];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Reads 4 KB chunks until read returns -1 at end of stream. A zero-length read
                // adds nothing to the digest.
                while ((len = in.read(buffer)) >= 0) {
                    digest.update(buffer, 0, len);
                }
                md5value = bytesToHex(digest.digest());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure gives null: a missing algorithm, an open error or a read error. The
                // finally block still closes the stream.
                return null;
            } finally {
                IOUtil.closeQuietly(in);
            }
        }
        return md5value;
    }

    /**
     * 将字节流写入文件
     *
     * @param is
     * @param destPath
     * @return
     */
    public static boolean writeStreamToFile(InputStream is, String destPath) {
        // A null stream or an empty destination is treated as a caller error and throws, instead
        // of returning false.
        if (is == null || TextUtils.isEmpty(destPath)) {
            throw new IllegalArgumentException("srcPath and destPath can not be null");
        }

        File f = new File(destPath);
        // An existing destination is deleted first. If that deletion fails, nothing is copied and
        // false is returned.
        if (f.exists() && !f.delete()) {
            return false;
        }

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(f);
            byte[] data = new byte[4096];
            int len = 0;
            while ((len = is.read(data)) >= 0) {
                out.write(data, 0, len);
            }
            return true;
        } catch (Exception e) {
            // ignore
            return false;
        } finally {
            // The input stream is closed here too, so the caller hands it over and must not reuse
            // it.
            IOUtil.closeQuietly(is, out);
        }

    }

    /**
     * 把文件复制到指定路径
     *
     * @param srcPath
     * @param destPath
     * @return
     */
    public static boolean copyToFile(String srcPath, String destPath, String mPermissionGuardTag) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        InputStream inputStream = null;
        if (srcPath.startsWith("content://")) {
            Uri uri = Uri.parse(srcPath);
            try {
                MtContentResolver mtContentResolver = Privacy.createContentResolver(ApiPortalGlobalEnv.context, mPermissionGuardTag);
                // When no resolver is created, inputStream stays null and the method returns false
                // further down.
                if (mtContentResolver != null) {
                    inputStream = mtContentResolver.openInputStream(uri);
                }
            } catch (FileNotFoundException e) {
                return false;
            }
        } else {
            try {
                DioFile file = new DioFile(srcPath);
                // A missing source returns false before the destination is touched.
                if (file.exists()) {//判断下路径文件是否存在
                    inputStream = file.getInputStream(true);
                } else {
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }
        File destFile = new File(destPath);
        // The result of this delete is not checked. FileOutputStream creates or truncates the file
        // in any case.
        if (destFile.exists()) {
            destFile.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            byte[] data = new byte[4096];
            int len;
            if (inputStream == null) {
                return false;
            }
            while ((len = inputStream.read(data)) >= 0) {
                out.write(data, 0, len);
            }
        } catch (Exception e) {

            return false;
        } finally {
            // Both streams are closed on every path, including the early return for a null source.
            IOUtil.closeQuietly(inputStream, out);
        }
        return true;
    }

    /**
     * Copies in 4 KB chunks and returns false on any exception. Both streams are closed whether or
     * not the copy succeeds, so callers must not use either one afterwards.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        try {
            byte[] data = new byte[4096];
            int len;
            while ((len = inputStream.read(data)) >= 0) {
                outputStream.write(data, 0, len);
            }
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.closeQuietly(inputStream, outputStream);
        }
        return true;
    }

    /**
     * 递归删除文件
     *
     * @param srcPath
     * @return
     */
    public static boolean deleteRecursively(String srcPath) {
        // An empty path, or a path that is already gone, counts as success, so repeated calls keep
        // returning true.
        if (TextUtils.isEmpty(srcPath)) {
            return true;
        }

        File f = new File(srcPath);

        if (!f.exists()) {
            return true;
        }

        if (f.isFile()) {
            return f.delete();
        }

        File files[] = f.listFiles();

        // A directory that cannot be listed, or is empty, is deleted directly.
        if ((files == null) || (files.length == 0)) {
            return f.delete();
        }

        // Every child is tried even after a failure. delete() is placed before the && so an
        // earlier false cannot short-circuit it. The flag ends true only if all deletions succeed.
        boolean subDirFileDeleteSuc = true;
        for (File sub : files) {
            if (sub.isFile()) {
                subDirFileDeleteSuc = (sub.delete() && subDirFileDeleteSuc);
            } else {
                subDirFileDeleteSuc = deleteRecursively(sub.getAbsolutePath())
                        && subDirFileDeleteSuc;
            }
        }

        // 删除当前目录
        return f.delete() && subDirFileDeleteSuc;

    }

    /**
     * 确认文件夹是否存在，不存在则先创建
     *
     * @param f
     * @return
     */
    public static File ensureDirectory(File f) {

        // The result of mkdirs is ignored, so the returned File may still not exist if creation
        // failed.
        if (!f.exists()) {
            f.mkdirs();
        }

        return f;
    }

    /**
     * 确认文件是否存在，不存在则先新建
     *
     * @param f
     */
    public static File ensureFile(File f) {
        // Missing parent directories are made first, because createNewFile fails without them. An
        // IOException is only printed, so the returned File may not exist.
        if (!f.exists()) {
            File parent = f.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    public static long getFolderSize(File file) {
        long size = 0;

        // A null or missing path gives 0 and a plain file gives its own length. A directory sums
        // its entries recursively, so an unlistable or empty one counts as 0.
        if (file == null || !file.exists()) {
            return size;
        }

        if (file.isFile()) {
            return file.length();
        }
        File[] fileList = file.listFiles();
        if (fileList == null || fileList.length == 0) {
            return size;
        }

        for (File sub : fileList) {
            size += getFolderSize(sub);
        }
        return size;
    }

    /**
     * 返回文件大小。如果不存在或不是文件，返回-1
     *
     * @param filePath 文件路径
     * @return 文件大小
     */
    public static long getFileSize(String filePath) {
        long s = -1;

        // Blank or whitespace-only paths, missing paths and directories all give -1. This keeps
        // them apart from a real empty file, which gives 0.
        if (filePath != null && filePath.trim().length() != 0) {
            File f = new File(filePath);
            if (f.exists() && f.isFile()) {
                s = f.length();
            }
        }
        return s;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getSha256(@NonNull byte[] bytes) {
        // Returns "" rather than null on failure, and the error is logged through ReaderUtils. A
        // 32-byte SHA-256 digest becomes 64 hex characters.
        String sha256 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(bytes);
            String sha256Result = bytesToHex(digest.digest());
            if (sha256Result != null) {
                sha256 = sha256Result;
            }

        } catch (Exception e) {
            ReaderUtils.logApiError(e, new StringBuilder("getSHA256 exception : "));
        }
        return sha256;
    }

    /**
     * 获取文件后缀名
     *
     * @param path
     * @return
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only ASCII letters and digits count as extension characters, and the leading dot is
        // kept. Example "a/b.txt?x=1": the last '.' is at index 3, and the scan from 4 stops at
        // the '?' at index 7, so ".txt" is returned.
        int lastPathIndex = path.lastIndexOf("/");
        int lastPointIndex = path.lastIndexOf(".");
        int endIndex = path.length();
        for (int i = lastPointIndex + 1; i < path.length(); i++) {
            String suffix = String.valueOf(path.charAt(i));
            if (!suffix.matches("[a-zA-Z]+") && !suffix.matches("[0-9]+")) { //遇到非字母、非数字的字符时截断
                endIndex = i;
                break;
            }
        }
        int suffixIndex = lastPointIndex;
        if (suffixIndex != -1) {
            // A dot before the last '/' belongs to a directory name, as in "dir.v1/file", so there
            // is no extension. With no dot at all, the scan above starts at index 0, but its
            // result is discarded.
            if (suffixIndex < lastPathIndex) { //如果最后一个点在子目录，则说明没有后缀名
                return "";
            } else {
                return path.substring(suffixIndex, endIndex);
            }
        } else {
            return "";
        }
    }

    public static InputStream openInputStream(String path, ContainerFileProvider fileProvider) {
        // Network URLs are not opened here. Null also comes back when the provider cannot resolve
        // the path or the file does not exist.
        if (URLUtil.isNetworkUrl(path)) {
            return null;
        }
        String fileRealPath = fileProvider.getRealPath(path);
        InputStream is = null;
        DioFile file = null;
        if (fileRealPath != null) {
            file = new DioFile(fileRealPath);
        }
        if (file != null && file.exists()) {
            try {
                is = new DioFile(fileRealPath).getInputStream(true);
            } catch (IOException e) {
                // On an IOException the stream stays null, so checking the result for null covers
                // every failure.
                e.printStackTrace();
                IOUtil.closeQuietly(is);
            }
        }
        return is;
    }

    public static String getMappedFileMd5(File file) {
        String md5Str = null;
        // Anything that is not a file gives null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }

        FileInputStream in = null;
        FileChannel cin = null;
        try {
            in = new FileInputStream(file);
            cin = in.getChannel();
            // The whole file is mapped at once and digested in a single update. FileChannel.map
            // rejects sizes over Integer.MAX_VALUE, so such files also land in the catch below.
            MappedByteBuffer mbb = cin.map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(mbb);

            md5Str = FileUtil.bytesToHex(digest.digest());
        } catch (Throwable e) {
            e.printStackTrace();
            // 映射失败时改用流式读取计算
            return getFileMd5(file);
        } finally {
            // Closing the FileInputStream also closes its channel cin.
            IOUtil.closeQuietly(in);
        }
        return md5Str;
    }

    public static RequestCreator createImageRequest(Context context, String imgSrc, MsiContext msiContext) {
        RequestCreator requestCreator = null;
        if (imgSrc == null) {
            return null;
        }


        // Network URLs are loaded by URL. Anything else must resolve through the MsiContext file
        // provider to a local DioFile, and an unresolvable path gives null.
        if (URLUtil.isNetworkUrl(imgSrc)) {
            requestCreator = Picasso.u(context).p(imgSrc);
        } else {
            String realPath = msiContext.getFileProvider().getRealPath(imgSrc);
            if (TextUtils.isEmpty(realPath)) {
                return null;
            }
            requestCreator = Picasso.u(context).o(new DioFile(realPath));
        }
        // centerInside，并使用 ARGB_8888 解码
        Request.Builder builder = requestCreator.b;
        if (builder.d) {
            throw new IllegalStateException("Center inside can not be used after calling centerCrop");
        }
        // The flags are written straight onto the builder held by the creator, so they apply to
        // any later load through the returned creator.
        builder.e = true;
        builder.h = DecodeFormat.PREFER_ARGB_8888;
        return requestCreator;
    }

    /**
     * 计算输入流的md5
     *
     * @param inputStream
     * @return
     */
    public static String getStreamMd5(InputStream inputStream) {
        // The stream is read to its end but never closed, so the caller keeps ownership. A read
        // failure gives null.
        MessageDigest digest;
        byte buffer[] = new byte[4096];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            while ((len = inputStream.read(buffer)) >= 0) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHex(digest.digest());
    }

    public static String getStoreDir(MsiContext msiContext) {
        // Builds "<mini app dir>/store" and creates it when it is missing or not a directory. The
        // returned path always ends with a separator, so file names can be appended directly.
        File temp = new File(msiContext.getFileProvider().getMiniAppDir() + File.separator + "store");
        if(!temp.exists() || !temp.isDirectory()) {
            temp.mkdirs();
        }
        return temp.getAbsolutePath() + File.separator;
    }

    public static boolean checkFileExists(String filePath, MsiContext msiContext, int errCode) {
        // An empty path returns false without reporting. An unresolvable path reports onError 400
        // with MSIError(errCode, 10099). A missing file reports onError 400 with MSIError(errCode,
        // 10003).
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        String realPath = msiContext.getFileProvider().getRealPath(filePath);
        if (TextUtils.isEmpty(realPath)) {
            msiContext.onError(400, String.format("%s file path is error", filePath), new MSIError(errCode, 10099));
            return false;
        }
        if (!new File(realPath).exists()) {
            msiContext.onError(400, String.format("%s file not exist", realPath), new MSIError(errCode, 10003));
            return false;
        }
        return true;
    }

    /**
     * 保存 Bitmap 到给定的 File
     *
     * @param bitmap 要保存的 Bitmap
     * @param file 要写入的文件
     * @param format 图片的压缩格式
     * @param quality 图片的压缩质量
     * @return 是否保存成功
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static boolean saveBitmapToFile(@NonNull Bitmap bitmap, @NonNull File file, @NonNull Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            // Opening creates or truncates the file. The boolean from compress is not checked, so
            // true means only that no IOException occurred while writing and flushing.
            out = new FileOutputStream(file);
            bitmap.compress(format, quality, out); // 使用传入的格式和质量
            out.flush();
            return true;
        } catch (IOException e) {
            ApiLog.e("Error saving bitmap to file: " + e.getMessage());
            return false;
        } finally {
            // A failure on close is only logged and does not change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ApiLog.e("saveBitmapToFile fos close exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Inserts a new MediaStore row, under images or videos depending on isImage, in Pictures or
     * Movies plus the folder set below. It then streams inputStream into that row. The row is
     * removed when its stream cannot be opened, the copy fails or an IOException occurs, so a
     * failed save leaves no empty gallery entry. RELATIVE_PATH needs API 29, hence the Q
     * requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean saveToGallery(@NonNull Context context, @NonNull InputStream inputStream, @NonNull String mimeType, @NonNull String fileName, boolean isImage, String permissionGuardTag) {

        //先确定存储的文件类型：图片或视频
        Uri contentUri = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        //确定存储的路径 外部存储上的共享目录，图片存放到Pictures下，视频存放到movies下
        final String collection = (isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES)
                + "/exampleapp/";
        Uri fileUri = null;
        ContentValues contentValues = new ContentValues();
        // 文件名
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // 文件类型
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        //路径
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, collection);
        OutputStream outputStream = null;

        //相册中已经存在同名文件  保存时需要查询相册文件
        String selection = MediaStore.MediaColumns.DISPLAY_NAME + "=? and " + MediaStore.MediaColumns.RELATIVE_PATH + "=?";
        // A clash needs both the display name and the relative path to match, so the same name in
        // another folder does not count.
        String[] selectionArgs = new String[]{fileName, collection};
        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.RELATIVE_PATH,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DISPLAY_NAME
        };
        Cursor cursor = null;

        MtContentResolver mtContentResolver = Privacy.createContentResolver(context, permissionGuardTag);
        cursor = mtContentResolver.query(contentUri, projection, selection, selectionArgs, null); //projection:查询哪些列
        if (cursor != null && cursor.getCount() > 0) {  //循环检测是否有重名
            // For each matching row, the display name is replaced with the current time in
            // milliseconds as hex, followed by the original name. Each pass builds from fileName,
            // so only one prefix remains. The new name is not queried again.
            while (cursor.moveToNext()) {
                //进行重命名
                String fileNameTmp = Long.toHexString(new Date().getTime()) + fileName;
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileNameTmp);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        boolean isSuccess = false;

        try {
            //插入图片信息
            fileUri = mtContentResolver.insert(contentUri, contentValues);
            if (fileUri == null) {
                return false;
            }
            outputStream = mtContentResolver.openOutputStream(fileUri);
            if (outputStream == null) {
                mtContentResolver.delete(fileUri, null, null);
                return false;
            }
            // copyStream closes both streams, so the caller's inputStream is consumed and closed
            // here. The close in finally then meets an already closed output stream.
            isSuccess = copyStream(inputStream, outputStream);
            if (!isSuccess) {
                mtContentResolver.delete(fileUri, null, null);
            }
        } catch (IOException e) {
            // 发生异常，检查是否成功创建了文件，如果有，删除它
            if (fileUri != null) {
                mtContentResolver.delete(fileUri, null, null);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only IOException is caught, and every failure path above leaves this false.
        return isSuccess;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String getMd5(@NonNull byte[] bytes) {
        // Same contract as getSha256: "" on failure, otherwise 32 lowercase hex characters.
        // Throwable is caught, so no error escapes.
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // update our digest from the byte array
            digest.update(bytes);
            String md5Result = bytesToHex(digest.digest());
            if (md5Result != null) {
                md5 = md5Result;
            }
        } catch (Throwable e) {
            ApiLog.e("getMD5 exception : " + e.getMessage());
        }
        return md5;
    }
}
