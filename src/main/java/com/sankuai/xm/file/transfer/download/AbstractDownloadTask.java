/*
 * Drives a download through the fixed step sequence declared by IDownload (prepare,
 * getDownloadUrl, downloadFile, checkFileLength, finishDownload, removeCache) and maps each
 * failure to a numeric error code and task state. start and resume both enter startImpl. stop and
 * suspend only raise volatile flags that startImpl reads before and after the download step, so a
 * request from another thread takes effect at those checkpoints rather than interrupting a step.
 */
package com.sankuai.xm.file.transfer.download;

import com.sankuai.xm.file.transfer.AbstractTask;
import com.sankuai.xm.file.util.FileLogUtil;

public abstract class AbstractDownloadTask extends AbstractTask implements IDownload {
    /**
     * Volatile so that a flag written by stop or suspend on one thread is seen by the thread
     * running startImpl.
     */
    public volatile boolean stopRequested = false;
    public volatile boolean suspendRequested = false;

    protected AbstractDownloadTask() {
        super(0, 0L, 0, 0);
    }

    @Override
    public final int start() {
        // Only the stop flag is reset here, so a suspend requested earlier still makes startImpl
        // end in state 4 unless resume is used instead.
        stopRequested = false;
        setState(1);
        return startImpl();
    }

    @Override
    public final int stop() {
        // Just raises the flag and returns 0; the running task notices it only at startImpl's
        // checkpoints.
        stopRequested = true;
        return 0;
    }

    @Override
    public final int suspend() {
        suspendRequested = true;
        return 0;
    }

    @Override
    public final int resume() {
        // Clears the suspend flag and reruns the whole sequence from prepare, entering state 2
        // rather than the 1 used by start.
        suspendRequested = false;
        setState(2);
        return startImpl();
    }

    public final int startImpl() {
        int errCode = 0;
        FileLogUtil.logInfo("AbstractDownloadTask::startImpl => task start: %d", info.taskId);

        info.statistics().startTime = System.currentTimeMillis(); // 开理时间
        // A failed prepare returns the inherited errorCode as it stands, without setting a status
        // code or calling notifyError.
        boolean prepareResult = prepare();
        if (!prepareResult) {
            errCode = errorCode;
            FileLogUtil.logDebug("AbstractDownloadTask::startImpl => prepare fail task quit: %d", info.taskId);
            return errCode;
        }
        boolean getDownloadUrlResult = getDownloadUrl();
        if (!getDownloadUrlResult) {
            errCode = 11001;
            setStatusCode(errCode);
            notifyError(errCode);
            FileLogUtil.logDebug("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", info.taskId);
            return errCode;
        }
        boolean downloadFileSuccess = false;
        // Short-circuit order: downloadFile is never called while a stop or suspend is pending,
        // and if it is called and fails, the flags are checked again to tell a requested halt from
        // a real error.
        if (!stopRequested &&
                !suspendRequested &&
                downloadFile()) {
            downloadFileSuccess = true;
        } else if (stopRequested) {
            setStatusCode(0);
            setState(5);
            FileLogUtil.logError("AbstractDownloadTask::startImpl => stop task quit [task id: %d]", info.taskId);
            return errCode;
        } else if (suspendRequested) {
            setStatusCode(0);
            setState(4);
            FileLogUtil.logError("AbstractDownloadTask::startImpl => suspend task quit [task id: %d]", info.taskId);
            return errCode;
        } else {
            errCode = 11002;
            setStatusCode(errCode);
            notifyError(errCode);
            FileLogUtil.logDebug("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", info.taskId);
            return errCode;
        }
        boolean checkFileLengthResult = checkFileLength();
        if (!checkFileLengthResult) {
            // A length mismatch during a pending stop or suspend keeps the cache file; only an
            // unrequested mismatch reports 11005 and deletes it.
            boolean quitTask = true;
            if (stopRequested) {
                quitTask = false;
                setStatusCode(0);
                setState(5);
                FileLogUtil.logError("AbstractDownloadTask::startImpl => stop task quit [task id: %d]", info.taskId);
            } else if (suspendRequested) {
                quitTask = false;
                setStatusCode(0);
                setState(4);
                FileLogUtil.logError("AbstractDownloadTask::startImpl => suspend task quit [task id: %d]", info.taskId);
            }
            if (quitTask) {
                errCode = 11005;
                setStatusCode(errCode);
                notifyError(errCode);
                removeCache();
                FileLogUtil.logDebug("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", info.taskId);
            }
            return errCode;
        }
        boolean finishDownloadResult = finishDownload();
        if (!finishDownloadResult) {
            errCode = 11003;
            setStatusCode(errCode);
            notifyError(errCode);
            removeCache();
            FileLogUtil.logDebug("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", info.taskId);
            return errCode;
        }
        // Even after a successful finish, a failed cache removal fails the task with 11004.
        boolean removeCacheResult = removeCache();
        if (!removeCacheResult) {
            errCode = 11004;
            setStatusCode(errCode);
            notifyError(errCode);
            FileLogUtil.logDebug("AbstractDownloadTask::startImpl => task quit [task id: %d] ERROR_UPLOAD_BLOCK_FAIL", info.taskId);
            return errCode;
        }
        errCode = 0;
        setStatusCode(0);
        // Status 0 with state 7 marks the only fully completed path.
        setState(7);
        FileLogUtil.logError("AbstractDownloadTask::startImpl => task finished: %d", info.taskId);
        return errCode;
    }
}
