package com.meituan.metrics.exitinfo;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.shadowsong.mss.MssCompletedCallback;
import com.sankuai.common.utils.FileUtils;

import java.io.File;

/**
 * Upload callback. The local trace copy is deleted only on success, so a failed upload leaves the
 * file in the exitTrace directory.
 */
class ExitInfoManager$2$1 implements MssCompletedCallback {
    public final File file;

    @Override
    public final void onSuccess() {
        XLog.log("Metricx", "Exit Trace Upload Success");
        FileUtils.deleteFile(file.getAbsolutePath());
    }

    public ExitInfoManager$2$1(File file) {
        this.file = file;
    }

    @Override
    public final void onFailure() {
        XLog.log("Metricx", "Exit Trace Upload Failed");
    }
}
