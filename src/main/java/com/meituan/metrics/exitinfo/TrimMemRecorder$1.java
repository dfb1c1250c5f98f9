package com.meituan.metrics.exitinfo;

import com.meituan.android.common.metricx.utils.XLog;
import com.sankuai.common.utils.FileUtils;

import java.io.File;

/**
 * Deletes every file in the directory except those whose name contains the current pid.
 */
class TrimMemRecorder$1 implements Runnable {
    public final TrimMemRecorder recorder;
    public final File dir;

    @Override
    public final void run() {
        String[] list = dir.list(new TrimMemRecorder$1$1());
        XLog.log(recorder.baseName, "toDeleteFiles");
        // dir.list returns null when the directory cannot be read, and then nothing is deleted.
        if (list != null && list.length != 0) {
            for (String child : list) {
                FileUtils.deleteFile(new File(dir, child).getPath());
            }
        }
    }

    public TrimMemRecorder$1(TrimMemRecorder recorder, File dir) {
        this.recorder = recorder;
        this.dir = dir;
    }
}
