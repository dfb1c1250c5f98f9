/*
 * Owns a CIPStorage directory named by baseName that holds record files named by process id.
 * readRecord returns one pid's file, and DeleteOtherProcessFilesTask removes files of other
 * processes on a single-thread clean executor. ExitInfoManager submits that task at startup. A
 * second single-thread executor is kept for recording.
 */
package com.meituan.metrics.exitinfo;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class TrimMemRecorder {
    public CopyOnWriteArrayList records = new CopyOnWriteArrayList<>();
    /**
     * Names the storage directory, the log tag and both executor threads, as "_record" and
     * "_clean".
     */
    public String baseName = "metrics_trim_mem";
    public ExecutorService recordExecutor;
    public ExecutorService cleanExecutor;

    public TrimMemRecorder() {
        recordExecutor = Jarvis.newSingleThreadExecutor(baseName + "_record");
        cleanExecutor = Jarvis.newSingleThreadExecutor(baseName + "_clean");
    }

    /**
     * The holder class is loaded on the first getInstance call, so the recorder is built lazily,
     * and the JVM's class initialization builds it only once.
     */
    public static class Holder {
        public static final TrimMemRecorder instance = new TrimMemRecorder();
    }

    public static TrimMemRecorder getInstance() {
        return Holder.instance;
    }

    public class RecordMemTask implements Runnable {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.R)
        public final void run() {
            UserActionsProvider.getLastAction();
            // always ends with a NullPointerException
            throw null;
        }
    }

    /**
     * Returns the file path, a newline, then the file's text, or an empty string when the file is
     * missing; for example, pid 1234 gives "<dir>/1234\n" when no file exists.
     */
    public final String readRecord(int pid, Context context) {
        File file = CIPStorageCenter.requestFilePath(context, baseName, null);
        file = new File(file, String.valueOf(pid));
        return file.getAbsolutePath() + "\n" + (file.exists() ? FileUtils.readFile(file.getAbsolutePath()) : "");
    }

    static class DeleteOtherProcessFilesTask implements Runnable {
        public final TrimMemRecorder recorder;
        public final File dir;

        @Override
        public final void run() {
            // File.list returns null when dir is not a directory or cannot be read, and the loop
            // is then skipped.
            String[] list = dir.list(new OtherProcessFilter());
            XLog.log(recorder.baseName, "toDeleteFiles");
            if (list != null && list.length != 0) {
                for (String child : list) {
                    FileUtils.deleteFile(new File(dir, child).getPath());
                }
            }
        }

        public DeleteOtherProcessFilesTask(TrimMemRecorder recorder, File dir) {
            this.recorder = recorder;
            this.dir = dir;
        }

        static class OtherProcessFilter implements FilenameFilter {
            public OtherProcessFilter() {
            }

            /**
             * Keeps names containing the current pid and marks the rest for deletion; with pid
             * 4321, "4321" is kept and "1200" is deleted.
             */
            @Override
            public final boolean accept(File file, String str) {
                return !str.contains(String.valueOf(android.os.Process.myPid()));
            }
        }
    }
}
