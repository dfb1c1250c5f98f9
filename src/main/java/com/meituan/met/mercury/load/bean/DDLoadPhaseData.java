/*
 * Turns one DDDMonitorData record into per-phase durations. fromMonitorData subtracts the recorded
 * timestamps of the whole load, of each network request and of each download task. It keeps one
 * Details entry per request or task and sums those entries into the matching totals on RequestData
 * and DownloadTaskData. The request and download sections are filled independently, and each stays
 * null when its source list is null or empty. The toString methods nest, so printing the outer
 * object prints every total and every detail entry.
 */
package com.meituan.met.mercury.load.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载流程各阶段的耗时数据，由加载监控数据转换而来
 */
@Keep
public class DDLoadPhaseData {

    /**
     * 数据来源：远程网络
     */
    public static final String SOURCE_NET = "net";
    /**
     * 数据来源：本地预置
     */
    public static final String SOURCE_PRESET = "preset";
    /**
     * 数据来源：缓存
     */
    public static final String SOURCE_CACHE = "cache";

    /**
     * 加载结束与加载开始的时间差
     */
    public long loadTime;
    /**
     * 网络请求相关监控数据
     */
    public RequestData requestData;
    /**
     * 下载任务的相关监控数据
     */
    public DownloadTaskData downloadTaskData;

    public DDLoadPhaseData() {
    }

    /**
     * 将加载监控数据转换为各阶段的耗时数据
     *
     * @param data 加载的监控数据
     * @return 处理后的阶段数据
     */
    @Nullable
    public static DDLoadPhaseData fromMonitorData(DDDMonitorData data) {
        // A null input yields null rather than an empty object, which is why the result is marked
        // @Nullable.
        if (data == null) {
            return null;
        }

        DDLoadPhaseData phaseData = new DDLoadPhaseData();
        // Plain subtraction with no ordering check: loadStart 1000 and loadEnd 1450 give 450, and
        // out-of-order timestamps give a negative value.
        phaseData.loadTime = data.loadEnd - data.loadStart;

        List<DDDMonitorData.RequestData> reqList = data.requestData;
        // Only a non-empty list creates requestData; otherwise the field is left null, so readers
        // must null-check it instead of expecting zero totals.
        if (reqList != null && !reqList.isEmpty()) {
            long totalEnqued = 0;
            long totalRequEnqued = 0;

            phaseData.requestData = new RequestData();

            // The loop walks a copy made by the ArrayList constructor rather than data.requestData
            // itself, and details is presized to that copy's length.
            ArrayList<DDDMonitorData.RequestData> l = new ArrayList<>(data.requestData);
            phaseData.requestData.details = new ArrayList<>(l.size());
            for (int i = 0; i < l.size(); i++) {
                DDDMonitorData.RequestData r = l.get(i);
                RequestData.Details d = new RequestData.Details();
                // Each entry yields two spans: enqueued 100, start 130 and end 400 give
                // requestEnqueuedTime 30 and requestTime 270.
                long t = d.requestTime = r.requestEnd - r.requestStart;
                long enqued = d.requestEnqueuedTime = r.requestStart - r.requestEnqueued;
                d.source = r.source;

                // totalEnqued accumulates the queue waits and totalRequEnqued the request
                // durations; requests of 270 and 50 with waits of 30 and 10 give requestTime 320
                // and requestEnqueuedTime 40.
                totalEnqued += enqued;
                totalRequEnqued += t;

                phaseData.requestData.details.add(d);
            }

            phaseData.requestData.requestTime = totalRequEnqued;
            phaseData.requestData.requestEnqueuedTime = totalEnqued;
        }


        List<DDDMonitorData.DownloadTaskMonitorData> taskList = data.downloadTaskData;
        if (taskList != null && !taskList.isEmpty()) {
            long totalEnqued = 0;
            long totalDownload = 0;
            long totalOriginVerify = 0;
            long totalFinalVerify = 0;
            long totalProcess = 0;

            phaseData.downloadTaskData = new DownloadTaskData();

            ArrayList<DDDMonitorData.DownloadTaskMonitorData> l = new ArrayList<>(data.downloadTaskData);
            phaseData.downloadTaskData.details = new ArrayList<>(l.size());
            for (int i = 0; i < l.size(); i++) {
                DDDMonitorData.DownloadTaskMonitorData t = l.get(i);

                DownloadTaskData.Details d = new DownloadTaskData.Details();
                long enqueued = d.downloadEnqueuedTime = t.downloadTaskStart - t.downloadTaskEnqueued;
                long download = d.downloadTime = t.downloadFileEnd - t.downloadFileStart;
                // Note the pairing: downloadMD5Check takes downloadMD5Cost and originMD5Check
                // takes finalMD5Cost, and the totals below keep the same pairing.
                long origin = d.downloadMD5Check = t.downloadMD5Cost;
                long finalVerify = d.originMD5Check = t.finalMD5Cost;
                String taskType = d.downloadType = t.taskType;
                // A null taskType is replaced by the empty string because switching on a null
                // String throws NullPointerException; the empty string then falls to default.
                switch (taskType == null ? "" : taskType) {
                    // Diff-type tasks measure patching time, and the br and xzip types, plain or
                    // preload, measure unzip time; any other type leaves processingTime at its
                    // default 0, so it adds nothing to the total.
                    case "diff":
                    case "preloadDiff":
                        d.processingTime = t.patchEnd - t.patchStart;
                        break;
                    case "br":
                    case "xzip":
                    case "preloadBr":
                    case "preloadXzip":
                        d.processingTime = t.unzipEnd - t.unzipStart;
                        break;
                    default:
                        break;
                }

                totalEnqued += enqueued;
                totalDownload += download;
                totalOriginVerify += origin;
                // Reads d.processingTime rather than a local because the switch may leave it
                // unassigned, in which case it is 0.
                totalProcess += d.processingTime;
                totalFinalVerify += finalVerify;

                phaseData.downloadTaskData.details.add(d);
            }

            phaseData.downloadTaskData.downloadEnqueuedTime = totalEnqued;
            phaseData.downloadTaskData.downloadTime = totalDownload;
            phaseData.downloadTaskData.downloadMD5Check = totalOriginVerify;
            phaseData.downloadTaskData.processingTime = totalProcess;
            phaseData.downloadTaskData.originMD5Check = totalFinalVerify;

        }

        return phaseData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DDLoadPhaseData{");
        sb.append("loadTime=").append(loadTime);
        sb.append(", requestData=").append(requestData);
        sb.append(", downloadTaskData=").append(downloadTaskData);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Request totals across all entries, plus a details list holding one RequestData.Details per
     * request in input order.
     */
    public static class RequestData {
        /**
         * 请求排队总耗时
         */
        public long requestEnqueuedTime;
        /**
         * 请求总耗时
         */
        public long requestTime;
        public ArrayList details;

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("RequestData{");
            sb.append("requestEnqueuedTime=").append(requestEnqueuedTime);
            sb.append(", requestTime=").append(requestTime);
            sb.append(", details=").append(details);
            sb.append('}');
            return sb.toString();
        }

        public static class Details {
            public String source;
            public long requestEnqueuedTime;
            public long requestTime;

            @Override
            public final String toString() {
                StringBuilder sb = new StringBuilder("Details{");
                sb.append("source='").append(source).append('\'');
                sb.append(", requestEnqueuedTime=").append(requestEnqueuedTime);
                sb.append(", requestTime=").append(requestTime);
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * Sums over all download tasks; each total matches the same-named field of the
     * DownloadTaskData.Details entries held in details.
     */
    public static class DownloadTaskData {
        public long downloadEnqueuedTime;
        public long downloadTime;
        public long downloadMD5Check;
        public long processingTime;
        public long originMD5Check;
        public ArrayList details;

        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("DownloadTaskData{");
            sb.append("downloadEnqueuedTime=").append(downloadEnqueuedTime);
            sb.append(", downloadTime=").append(downloadTime);
            sb.append(", downloadMD5Check=").append(downloadMD5Check);
            sb.append(", processingTime=").append(processingTime);
            sb.append(", originMD5Check=").append(originMD5Check);
            sb.append(", details=").append(details);
            sb.append('}');
            return sb.toString();
        }

        public static class Details {
            public String downloadType;
            public long downloadEnqueuedTime;
            public long downloadTime;
            public long downloadMD5Check;
            public long processingTime;
            public long originMD5Check;

            @Override
            public final String toString() {
                StringBuilder sb = new StringBuilder("Details{");
                sb.append("downloadType='").append(downloadType).append('\'');
                sb.append(", downloadEnqueuedTime=").append(downloadEnqueuedTime);
                sb.append(", downloadTime=").append(downloadTime);
                sb.append(", downloadMD5Check=").append(downloadMD5Check);
                sb.append(", processingTime=").append(processingTime);
                sb.append(", originMD5Check=").append(originMD5Check);
                sb.append('}');
                return sb.toString();
            }
        }
    }

}
