package com.sankuai.statictunnel.download;

import com.sankuai.statictunnel.common.TaskListener;

/**
 * onStart and progress have empty bodies here. Only the success and failure results are handled.
 */
class DownloadManager$4 implements TaskListener {

    @Override
    public final void onFailure(TaskResult taskResult) {
        throw null;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(TaskResult taskResult) {
        throw null;
    }

    @Override
    public final void progress(long j, int i) {
    }
}
