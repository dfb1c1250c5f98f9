/*
 * Downloads one bundle on the pre-download executor and reports the outcome as a string code,
 * where "0" counts as success. The Call is built in the constructor. run skips the network if the
 * bundle is already ready, otherwise it executes the call synchronously and passes a successful
 * response to the helper's downloadBundle for its code. reportResult sends MachPro bundles to
 * MPMonitorManager and other bundles to the Mach SDK reporter.
 */
package com.sankuai.waimai.machpro.predownload;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.log.MLog;
import com.sankuai.waimai.mach.manager.download.service.FileDownloadService;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.utils.NumberUtil;
import com.sankuai.waimai.machpro.monitor.IMPMonitorReporter;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class PreDownloadWorker implements Runnable {

    public final Executor executor;
    public final BundleInfo info;
    public final Call<ResponseBody> call;

    public PreDownloadWorker(FileDownloadService fileDownloadService, BundleInfo bundleInfo, Executor executor) {
        this.call = fileDownloadService.downloadFile(bundleInfo.getUrl(), "pre_mach");
        this.info = bundleInfo;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // "1" stays as the result when the response is unsuccessful or anything throws before a
        // new value is assigned.
        String result = "1";
        try {
            if (PreDownloadManager.InstanceHelper.instance.isBundleReady(info)) {
                // A bundle that is already ready is reported as success even though nothing was
                // downloaded.
                result = "0";
                MLog.report("mach_predownload", "download check is local ready ", info.getMachId());
                return;
            }
            // Blocks the executor's single thread until the response arrives, which holds back
            // later queued workers.
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                result = PreDownloadFileOperHelper.InstanceHelper.instance.downloadBundle(info, response);
            }
        } catch (Throwable e) {
            // Catching Throwable means every failure still reaches the finally block with the last
            // assigned result.
            MLog.reportWithType("mach_predownload", "download err ", e.getMessage());
        } finally {
            MLog.report("mach_predownload", "download file res ", result);
            // Running in finally means the early return for a ready bundle is reported too.
            reportResult(result);
        }
    }

    public final void reportResult(String result) {
        if (_BundleUtil.isMachPro(info)) {
            MPMonitorManager manager = MPMonitorManager.getInstance();
            HashMap<String, Number> values = new HashMap<>();
            // The metric is 1 only when the result is "0", so "1" gives 0; the raw code goes
            // separately into the error_code tag.
            values.put("MPBundlePreDownloadSuccess", "0".equals(result) ? 1 : 0);
            Map<String, String> tags = manager.buildCommonTags(false, info.getName());
            tags.put("bundle_version", info.getBundleVersion());
            tags.put("biz", MPMonitorManager.getInstance().extractBiz(info.getName()));
            tags.put("error_code", result);
            IMPMonitorReporter reporter = manager.reporter;
            if (reporter != null) {
                reporter.onCatCustomReport(values, tags);
            }
        } else {
            // only a 10% sample is reported outside the test environment
            if (MachSDKManager.getInstance().isDebuggable() || NumberUtil.hitSample(0.1F)) {
                HashMap<String, Number> values = new HashMap<>();
                int success = "0".equals(result) ? 1 : 0;
                // Debug and release data go under different metric names and env tags, so test
                // traffic stays apart from production.
                if (MachSDKManager.getInstance().isDebuggable()) {
                    values.put("MachPreDownloadTemplate_Test", success);
                } else {
                    values.put("MachPreDownloadTemplate", success);
                }
                Map<String, String> tags = MachSDKManager.getInstance().getCommonParams();
                tags.put("template_id", info.getMachId());
                tags.put("template_version", info.getBundleVersion());
                if (MachSDKManager.getInstance().isDebuggable()) {
                    tags.put("env", "test");
                } else {
                    tags.put("env", "prod");
                }
                tags.put("error_code", result);
                MachSDKManager.getInstance().getMonitorReporter().onCatCustomReport(values, tags);
            }
        }
    }
}
