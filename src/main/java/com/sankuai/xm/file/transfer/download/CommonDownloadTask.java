/*
 * Implements the download steps for one file staged in a local cache file. prepare derives the
 * cache path under the agent's base directory, and downloadFile opens an HTTP connection and
 * reports any exception. checkFileLength compares the cached size with the expected length,
 * finishDownload moves the cache file to a target path, and removeCache deletes it. cachePath is
 * the state these steps share, so prepare has to run first to set it.
 */
package com.sankuai.xm.file.transfer.download;

import android.text.TextUtils;

import com.sankuai.xm.base.util.JavaFileUtils;
import com.sankuai.xm.base.util.net.NetMonitor;
import com.sankuai.xm.file.FileAgent;
import com.sankuai.xm.file.util.Encoder;
import com.sankuai.xm.file.util.FileLogUtil;
import com.sankuai.xm.monitor.statistics.TrafficStatisticsContext;
import com.sankuai.xm.network.http.HttpConnection;
import com.sankuai.xm.network.http.HttpManager;

import java.util.UUID;

/**
 * 通用下载任务
 */
public class CommonDownloadTask extends AbstractSimpleDownloadTask {
    /**
     * Filled in by prepare only when empty; a path that is already assigned is kept.
     */
    public String cachePath;

    @Override
    public final boolean checkFileLength() {
        long fileSize = info.fileInfo.length;
        // An expected length of -1 or 0 skips the check and passes; for example, a length of 0
        // returns true even when no cache file exists.
        if (fileSize == -1 || fileSize == 0) {
            return true;
        }
        // A missing cache file is only logged; the size comparison below still decides the result.
        if (!JavaFileUtils.exists(cachePath)) {
            FileLogUtil.logDebug("CommonDownloadTask::checkFileLength noExist=>cachePath :%s", cachePath);
        }
        long length = JavaFileUtils.fileLength(cachePath);
        if (length != fileSize) {
            String downloadUrl = null;
            FileLogUtil.logDebug("CommonDownloadTask::checkFileLength => length is %s ,size is %s , path is %s, downloadUrl is: %s",
                    length, fileSize, cachePath, downloadUrl);
            return false;
        }
        FileLogUtil.logError("CommonDownloadTask::checkFileLength => success length is %d", length);
        return true;
    }

    @Override
    public final boolean downloadFile() {
        String requestId = UUID.randomUUID().toString();
        String downloadUrl = null;
        FileLogUtil.logError("CommonDownloadTask::downloadFile =>request-Id is: %s , url: %s", requestId, downloadUrl);
        new TrafficStatisticsContext.TrafficStatistics();
        HttpConnection connection = null;
        try {
            info.statistics().connectUrl = downloadUrl;
            connection = HttpManager.openConnection(downloadUrl);
            // There is no download url here, so the request always fails
            throw new NullPointerException();
        } catch (Exception ex) {
            FileLogUtil.logException(requestId, ex);
            // The failure report carries the per-request UUID, so it can be matched with the
            // logged exception.
            reportFailure(1, "url:" + downloadUrl + " " + ex.getMessage(), requestId);
        } finally {
            // The network state is recorded and any opened connection closed on every exit path.
            info.statistics().netState = NetMonitor.getNetState();
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    @Override
    public final boolean finishDownload() {
        String realFilePath = null;
        if (JavaFileUtils.move(cachePath, realFilePath)) {
            FileLogUtil.logError("CommonDownloadTask::finishDownload => move success path is %s cache file is %s", realFilePath, cachePath);
            return true;
        }
        FileLogUtil.logDebug("CommonDownloadTask::checkFileLength => move failed path is %s cache file is %s", realFilePath, cachePath);
        return false;
    }

    @Override
    public final boolean prepare() {
        // Cache files live in a hidden .cache folder under FileAgent's base directory.
        String cacheDir = FileAgent.getInstance().baseDir + "/" + ".cache" + "/";
        if (TextUtils.isEmpty(cachePath)) {
            String fileName = null;
            cachePath = cacheDir + fileName + "_" + Encoder.md5(null);
        }
        return true;
    }

    @Override
    public final boolean removeCache() {
        FileLogUtil.logError("CommonDownloadTask::removeCache => path is %s", cachePath);
        // Returns the delete result directly, so a failed deletion surfaces as a failed step.
        return JavaFileUtils.delete(cachePath);
    }
}
