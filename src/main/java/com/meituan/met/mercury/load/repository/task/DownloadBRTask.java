/*
 * Fetches a Brotli-compressed resource, unpacks it to a destination file and verifies the result
 * by MD5, reporting progress to an optional DDDEventListener and ending through onTaskSuccess or
 * onTaskFailed. download() tries caches in order: a valid destination file, then a valid preload
 * file, then an existing compressed file, and only downloads when none of the compressed copies
 * matched. Preload tasks (preloadTag > 0) stop once the compressed file is in place; other tasks
 * decompress with unzipBrotli, check the MD5 and delete the compressed file. Inherited fields such
 * as cacheHitType, hasPreloadFile and fileAlreadyCached carry the outcome to the base class.
 */
package com.meituan.met.mercury.load.repository.task;

import com.meituan.met.mercury.load.core.DDDEventListener;
import com.meituan.met.mercury.load.core.DDLoadHornConfig;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoaderException;
import com.meituan.met.mercury.load.download.DDDBreakpointDownloader;
import com.meituan.met.mercury.load.utils.FileUtils;
import com.sankuai.meituan.kernel.net.IBrotliService;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.File;
import java.util.List;

public class DownloadBRTask extends AbstractDownloadTask {

    public final String brFileUrl;
    public final String brFileMd5;
    /**
     * Not final because download() may point it at preloadFile instead.
     */
    public File brFile;

    public DownloadBRTask(String brFileUrl, String brFileMd5, File brFile, String expectMd5, File destFile,
                          int preloadTag, File preloadFile, boolean limitWifi, DDDEventListener listener, DDLoadParams taskParams) {
        // expectMd5 verifies the decompressed destFile, while brFileMd5 verifies the compressed
        // file.
        super(listener, taskParams);
        this.brFileUrl = brFileUrl;
        this.brFileMd5 = brFileMd5;
        this.brFile = brFile;
        this.expectMd5 = expectMd5;
        this.destFile = destFile;
        this.preloadTag = preloadTag;
        this.preloadFile = preloadFile;
        this.limitWifi = limitWifi;
    }

    @Override
    public final void download() {
        onTaskStart();
        DDDEventListener listen = listener;
        long startTime;

        // 压缩包hit full file
        if (destFile.exists() && FileUtils.checkMd5(destFile, expectMd5)) {
            fileAlreadyCached = true; // mark cache file, no need move to any location
            // cacheHitType 1 marks a hit on the final file, so nothing is downloaded or
            // decompressed.
            cacheHitType = 1;
            if (null != listen) {
                listen.onDownloadTaskEnd(this, 0, "hit cache full file");
            }
            onTaskSuccess(destFile.length(), 0);
            return;
        }

        // This label goes into every report call below and separates preload tasks from normal
        // ones.
        downloadType = preloadTag > 0 ?
                "preloadBr" : "br";

        // 预下载buffer文件hit，直接un br，省去网络流量
        if (null != preloadFile && preloadFile.exists() &&
                FileUtils.checkMd5(preloadFile, brFileMd5)) {
            // hasPreloadFile 1 means the preload copy matched brFileMd5; being non-zero, it also
            // keeps the download step below from running.
            hasPreloadFile = 1;
            cacheHitType = 5;
            // For a preload task the valid preload file is itself the goal, so the task ends here
            // without decompressing.
            if (preloadTag > 0) {
                fileAlreadyCached = true; // mark cache file, no need move to any location
                if (null != listen) {
                    listen.onDownloadTaskEnd(this, 0, "preload hit cache");
                }
                onTaskSuccess(preloadFile.length(), 4);
                return;
            } else {
                // un br from the preloaded br file
                brFile = preloadFile;
            }
        }
        // For preload tasks brFile always becomes preloadFile, so the download writes straight
        // into the preload location.
        if (preloadTag > 0) {
            // preload br file is the real first br file to download
            brFile = preloadFile;
        }

        // check exist br, or write to destination br Path
        startTime = System.currentTimeMillis();
        try {
            // A compressed file with the right MD5 counts as a cache hit (hasPreloadFile 2); a
            // mismatching one is deleted so a corrupt copy is not reused.
            if (null != brFile && brFile.exists()) {
                if (FileUtils.checkMd5(brFile, brFileMd5)) {
                    hasPreloadFile = 2;
                    // Keeps cacheHitType 5 from an earlier preload match; only a fresh hit on
                    // brFile sets 4.
                    if (cacheHitType == 0) {
                        cacheHitType = 4;
                    }
                    fileAlreadyCached = true; // mark cache file, no need move to any location
                } else {
                    brFile.delete();
                }
            }

            // download br not hit any cache
            if (0 == hasPreloadFile) {
                if (null != listen) {
                    listen.onDownloadFileStart(this);
                }

                // downloadByDownloader reports its outcome through downloadSuccess, callbackCode,
                // reportCode and failMsg, which are checked right after the call.
                if (DDLoadHornConfig.enableDownloader) {
                    isDownloader = true;
                    downloadByDownloader(brFileUrl, brFile);
                    if (!downloadSuccess) {
                        // 下载失败，直接整个下载任务退出
                        // 回调到业务方提前失败
                        if (null != listen) {
                            listen.onDownloadFileEnd(this);
                            listen.onDownloadTaskEnd(this, callbackCode, failMsg);
                        }

                        // record
                        reportDownload(downloadType,
                                System.currentTimeMillis() - startTime, false, reportCode, failMsg);

                        // 出现异常，告诉Client，视为该任务直接下载失败
                        Throwable originThrowable = new DDLoaderException((short) callbackCode, failMsg, (Throwable) null);
                        onTaskFailed(originThrowable);
                        // 不再跟进本次更新
                        return;
                    }
                } else {
                    // The breakpoint downloader returns the byte count; anything it throws lands
                    // in the catch below.
                    long size = DDDBreakpointDownloader.download(business,
                            brFileUrl, brFile, brFileMd5, limitWifi);
                    total = size;
                    onFileDownloaded(brFile, size);
                }

                if (null != listen) {
                    listen.onDownloadFileEnd(this);
                }
            }
            // record
            reportDownload(downloadType, System.currentTimeMillis() - startTime, true, 0, null);
        } catch (Exception e) {
            // A DDLoaderException keeps its own code and message; any other exception is reported
            // with code 101 and its toString text.
            String errMsg = e.toString();
            int c;
            if (e instanceof DDLoaderException) {
                c = ((DDLoaderException) e).code;
                errMsg = e.getMessage();
            } else  {
                // 处理普通的异常
                c = 101;
            }
            if (null != listen) {
                listen.onDownloadTaskEnd(this,
                        c, errMsg);
            }
            // record
            reportDownload(downloadType, System.currentTimeMillis() - startTime, false,
                    c, errMsg);

            // 出现异常，告诉Client，视为该任务直接下载失败
            Throwable originThrowable = e;
            onTaskFailed(originThrowable);
            // 不再跟进本次更新
            return;
        }

        // preload return
        if (preloadTag > 0) {
            // A preload task finishes once the compressed file is present, reporting preloadFile's
            // length.
            if (null != listen) {
                listen.onDownloadTaskEnd(this, 0, "preload success");
            }
            onTaskSuccess(preloadFile.length(), 4);
            return;
        }
        long length;

        // un br file to temp
        startTime = System.currentTimeMillis();
        try {
            if (null != listen) {
                listen.onUnzipStart(this);
            }
            // tar.br to tar, 如果目标文件存在，直接覆盖
            final int ret = unzipBrotli(brFile, destFile);
            if (null != listen) {
                listen.onUnzipEnd(this);
            }
            // unzipBrotli returns toResultCode(0), which is -1000, on success; any other code,
            // such as 1001 for a missing brFile, becomes the exception code.
            if (ret != (toResultCode(0))) {
                throw new DDLoaderException((short) ret,
                        "unzip failed", resourceName, resourceVersion);
            }

            // count un br length
            length = destFile.length();

            // check un br md5
            final long checkStartTime = System.currentTimeMillis();
            // The decompressed output must match expectMd5; a mismatch fails with code 4 even
            // though decompression itself succeeded.
            final boolean checkRes = FileUtils.checkMd5(destFile, expectMd5);
            if (null != listen) {
                listen.onFinalMd5Checked(this,
                        System.currentTimeMillis() - checkStartTime, checkRes);
            }
            if (!checkRes) {
                throw new DDLoaderException((short)
                        4, "md5 not same!", resourceName, resourceVersion);
            }

            // record
            reportStep("DDDBundleUnbrotli",
                    System.currentTimeMillis() - startTime, true, 0, null);
        } catch (Exception e) {
            // Same mapping as the download catch, but generic exceptions get code 102 so the two
            // stages can be told apart in reports.
            String errMsg = e.toString();
            int c;
            if (e instanceof DDLoaderException) {
                c = ((DDLoaderException) e).code;
                errMsg = e.getMessage();
            } else {
                // 处理普通的异常
                c = 102;
            }
            if (null != listen) {
                listen.onDownloadTaskEnd(this,
                        c, errMsg);
            }
            // record
            reportStep("DDDBundleUnbrotli",
                    System.currentTimeMillis() - startTime, false,
                    c, errMsg);

            // 出现异常，告诉Client，视为该任务直接下载失败
            Throwable originThrowable = e;
            onTaskFailed(originThrowable);
            // 不再跟进本次更新
            return;
        } finally {
            // delete brotli zip file finally
            if (null != brFile && brFile.exists()) {
                // Runs whether decompression succeeded or failed; when brFile was switched to
                // preloadFile, this deletes the preload copy as well.
                brFile.delete();
            }
        }

        // return
        if (null != listen) {
            listen.onDownloadTaskEnd(this, 0, "un br success");
        }
        // length is destFile's size, measured before the MD5 check.
        onTaskSuccess(length, 0);
    }

    /**
     * Returns a toResultCode value: 1001 when brFile is null or absent, 1002 when tarFile is null,
     * otherwise the Brotli service result mapped the same way; an existing tarFile is deleted and
     * recreated before decompressing.
     */
    public final int unzipBrotli(File brFile, File tarFile) {
        if (null == brFile || !brFile.exists()) {
            return (toResultCode(1));
        }
        if (null == tarFile) {
            return (toResultCode(2));
        }
        if (tarFile.exists()) {
            tarFile.delete();
        }
        FileUtils.createFile(tarFile);

        // ret stays 20, giving 1020, when no cronet_brotli_service instance is found; only the
        // first instance returned is used.
        int ret = 20;
        List<IBrotliService> services = ServiceLoader.getServiceInstances(IBrotliService.class,
                "cronet_brotli_service", null);
        if (null != services && !services.isEmpty()) {
            IBrotliService s = services.get(0);
            if (null != s) {
                ret = s.unzipBrotliFile(brFile, tarFile);
            }
        }

        return (toResultCode(ret));
    }

    // shifts a raw result away from zero by 1000
    public final int toResultCode(int ret) {
        // Zero is not positive, so 0 maps to -1000, the success value download() compares against;
        // 5 maps to 1005 and -3 to -1003.
        return ret > 0 ? (ret + 1000) : (ret - 1000);
    }

    @Override
    public final String toString() {
        return "DownloadBRTask{" +
                "brFileUrl='" + brFileUrl + '\'' +
                ", brFileMd5='" + brFileMd5 + '\'' +
                ", brFile=" + brFile +
                ", priority=" + priority +
                ", expectMd5='" + expectMd5 + '\'' +
                ", destFile=" + destFile +
                ", fileAlreadyCached=" + fileAlreadyCached +
                ", business='" + business + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourceVersion='" + resourceVersion + '\'' +
                ", taskState=" + taskState +
                ", preloadTag=" + preloadTag +
                ", preloadFile=" + preloadFile +
                ", hasPreloadFile=" + hasPreloadFile +
                ", limitWifi=" + limitWifi +
                ", total=" + total +
                ", downloadSuccess=" + downloadSuccess +
                ", isDownloader=" + isDownloader +
                ", callback_code=" + callbackCode +
                ", report_code=" + reportCode +
                ", failMsg='" + failMsg + '\'' +
                '}';
    }

    // for check as cache hit
    @Override
    public final boolean isFileValid() {
        // Only the compressed file is checked here, not destFile.
        return FileUtils.checkMd5(brFile, brFileMd5);
    }
}
