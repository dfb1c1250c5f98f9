/*
 * Handles a task that the thread pool refuses to run. It sends a "mach_template_download" event to
 * the SDK's monitor reporter, carrying error code 18006 and the thread name given at construction.
 * The rejected task is neither run nor retried here.
 */
package com.sankuai.waimai.mach.manager_new.download;

import com.sankuai.waimai.mach.IMonitorReporter;
import com.sankuai.waimai.mach.common.MachSDKManager;

import java.util.HashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class ExecutionRejectedHandler implements RejectedExecutionHandler {
    public final String threadName;

    public ExecutionRejectedHandler(String s) {
        threadName = s;
    }

    @Override
    public final void rejectedExecution(Runnable unused, ThreadPoolExecutor tpe) {
        IMonitorReporter monitorUploadByApi1 = MachSDKManager.getInstance().getMonitorReporter();
        // When no reporter is configured, the rejection is silently dropped.
        if (monitorUploadByApi1 != null) {
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("error_code", 18006);
            extra.put("thread_name", threadName);
            monitorUploadByApi1.onSnifferSmell("mach_template_download", "线程池已满", "线程池已满，模板下载失败", extra);
        }
    }
}
