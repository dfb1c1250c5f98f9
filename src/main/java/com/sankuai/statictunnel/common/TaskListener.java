/*
 * Callbacks for a task's start, its success or failure with a TaskResult, and its progress.
 */
package com.sankuai.statictunnel.common;

import com.sankuai.statictunnel.download.TaskResult;

public interface TaskListener {

    void onStart();

    void onSuccess(TaskResult result);

    void onFailure(TaskResult result);

    void progress(long total, int percent);

}
