/*
 * Static helpers for the downloader: a lazily built thread pool shared by every caller, a
 * flattener that turns a DownloadInfo into a string-keyed report map, and file helpers. moveFile
 * uses ensureParentDir and closeQuietly only on its copy path, creating the target's parent
 * directory before copying.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.LogUtils;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

class Utils {

    public static volatile ExecutorService executor;

    public Utils() {}

    /**
     * Keys appear only when their source is present: url_host and url_path need a parsable URL,
     * the two timings need a download record, and business needs a non-empty value. status and
     * error_code are always added, and a null downloadInfo yields an empty map.
     */
    public static Map<String, Object> buildReportMap(DownloadInfo downloadInfo) {
        HashMap<String, Object> reportMap = new HashMap<>();
        if (downloadInfo != null) {
            HttpUrl httpUrl = HttpUrl.parse(downloadInfo.url);
            if (httpUrl != null) {
                reportMap.put("url_host", httpUrl.host());
                reportMap.put("url_path", httpUrl.encodedPath());
            }
            if (downloadInfo.downloadRecord != null) {
                reportMap.put("download_time", downloadInfo.downloadRecord.downloadTime);
                reportMap.put("elapsed_time", downloadInfo.downloadRecord.elapsedTime);
            }
            reportMap.put("status", downloadInfo.status);
            if (!TextUtils.isEmpty(downloadInfo.request.business)) {
                reportMap.put("business", downloadInfo.request.business);
            }
            Throwable e = downloadInfo.error;
            // error_code stays 0 when there is no error, becomes -1 for an error that is not a
            // DownloadException, and takes its errCode otherwise.
            int errorCode = 0;
            if (e != null) {
                int errCode = -1;
                String msg = e.toString();
                if (e instanceof DownloadException) {
                    errCode = downloadInfo.error.errCode;
                    e = e.getCause();
                }
                if (e != null) {
                    // msg already holds the outer error's toString, and an IOException cause keeps
                    // it. Any other cause is replaced by its full stack trace, cut to 500
                    // characters, so a 1,200-character trace keeps its first 500. A
                    // DownloadException with no cause reports its own toString, uncut.
                    msg = e instanceof IOException ? msg : Log.getStackTraceString(e);
                    if (msg.length() > 500)
                        msg = msg.substring(0, 500);
                }
                errorCode = errCode;
                reportMap.put("error_msg", msg);
            }
            reportMap.put("error_code", errorCode);
        }
        return reportMap;
    }

    /**
     * Double-checked locking on the volatile field creates at most one cached pool, even when
     * threads race on first use.
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (Utils.class) {
                if (executor == null) {
                    executor = Jarvis.newCachedThreadPool("retrofit-downloader");
                }
            }
        }
        return executor;
    }

    public static boolean ensureParentDir(File file) {
        if (!file.getParentFile().exists()) {
            return file.getParentFile().mkdirs();
        }
        return true;
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Tries a rename first. If that returns false, it creates the parent directory, copies bytes
     * through file channels and then deletes the source. Copy errors reach the caller after the
     * finally block has closed each channel and stream.
     */
    public static void moveFile(File from, File to, LogUtils.LogListener logListener) throws Exception {
        Objects.requireNonNull(to, "to==null");
        if (!from.renameTo(to)) {//移动文件,如果失败,就尝试流转存
            ensureParentDir(to);
            if (logListener != null)
                logListener.out("File.renameTo() false, start copy to:" + to.getPath());

            FileInputStream fi = null;
            FileOutputStream fo = null;
            FileChannel fic = null;
            FileChannel foc = null;
            try {
                fi = new FileInputStream(from);
                fo = new FileOutputStream(to);
                // 获得传输通道channel
                fic = fi.getChannel();
                // 获得输出通道
                foc = fo.getChannel();
                if (logListener != null)
                    logListener.out("copy file, size=" + fic.size());
                // 获得容器buffer
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                // read returns -1 only at end of file, so the loop copies up to 1 KiB per pass
                // until the source is exhausted.
                while ((fic.read(buffer)) != -1) {
                    // 重设一下buffer的position=0，limit=position
                    buffer.flip();
                    // 开始写
                    foc.write(buffer);
                    // 写完后，重设buffer的position=0，limit=capacity
                    buffer.clear();//相当于清除此缓冲区,即将各个标记恢复到初始状态
                }
                fo.flush();
                if (logListener != null)
                    logListener.out("copy file complete, from.length=" + from.length() + ", to.length=" + to.length());
                try {
                    from.delete();//移动完成,删除源
                } catch (Throwable ignore) {
                }
            } finally {
                // Channels are closed before their streams, and closeQuietly swallows close
                // failures so they cannot replace an exception thrown by the copy.
                closeQuietly(fic);
                closeQuietly(foc);
                closeQuietly(fi);
                closeQuietly(fo);
            }
        }
    }
}
