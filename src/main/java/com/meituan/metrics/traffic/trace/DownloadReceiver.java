/*
 * Reports traffic for finished system DownloadManager downloads. After a delayed registration,
 * each completion broadcast is handed to a background task. That task looks up the download by id,
 * turns its local path and downloaded byte count into a TrafficRecord with source downloadManager,
 * and reports it. A persisted map of reported ids to report time keeps an id from being reported
 * twice; it is saved in CIP storage through a Gson serializer.
 */
package com.meituan.metrics.traffic.trace;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadReceiver extends BroadcastReceiver {

    public final CIPStorageCenter storage = CIPStorageCenter.instance(ContextProvider.getInstance().getContext(), "metrics_traffic_download_listener", 2);
    /**
     * Converts the reported-id map to and from JSON; a parse failure is logged and yields null.
     */
    public final ICIPSerializer<Map<Long, Long>> serializer = new ICIPSerializer<Map<Long, Long>>() {
        private final Gson gson = new Gson();

        @SuppressWarnings("unchecked")
        @Override
        public Map<Long, Long> deserializeFromString(String obj) {
            Map<Long, Long> map = null;
            try {
                map = gson.fromJson(obj, new TypeToken<Map<Long, Long>>() {
                }.getType());
            } catch (Throwable e) {
                XLog.d("DownloadReceiver", "deserializeFromString error:", e.getLocalizedMessage());
            }
            return map;
        }

        @Override
        public String serializeAsString(Map<Long, Long> map) {
            return gson.toJson(map);
        }
    };

    @Override
    public final void onReceive(Context context, Intent intent) {
        final DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // -1 is the default when the id extra is absent, so broadcasts without an id are ignored,
        // as is a missing DownloadManager.
        if (downloadId == -1 || mDownloadManager == null) {
            return;
        }

        // The query and the storage access run on the metrics executor rather than on the
        // receiver's thread.
        MetricsTrafficManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                // 根据广播过来的downloadId查询流量后上报，如果该downloadId已经上报过流量，则不再重复查询
                if (isReported(downloadId)) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = mDownloadManager.query(query);
                if (cursor == null) {
                    return;
                }
                // Each row returned by the id filter is handled on its own, and any exception in
                // one row is swallowed.
                while (cursor.moveToNext()) {
                    try {
                        int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        // A missing column leaves the path empty or the size zero, and such rows
                        // fail the check below and are not reported.
                        String localPath = "";
                        if (uriIndex != -1) {
                            localPath = cursor.getString(uriIndex);
                        }

                        long size = 0;
                        int bytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        if (bytesIndex != -1) {
                            size = cursor.getLong(bytesIndex);
                        }

                        if (!TextUtils.isEmpty(localPath)
                                && size > 0) {
                            // The record is keyed by the local file path and only received bytes
                            // are set.
                            TrafficRecord trafficRecord = new TrafficRecord("");
                            trafficRecord.setKey(localPath);
                            trafficRecord.rxBytes = size;
                            TrafficRecord.Detail detail = new TrafficRecord.Detail();
                            detail.source = "downloadManager";
                            trafficRecord.setDetail(detail);
                            MetricsTrafficManager.getInstance().reportTraffic(trafficRecord);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                cursor.close();
            }
        }, "handleDownloadTraffic");
    }

    /**
     * 判断downloadId是否上报过流量；未上报过则记录下来并写入存储，同时清理超过24小时的记录
     *
     * @return downloadId是否上报过流量
     */
    private boolean isReported(long downloadId) {
        // Reads the map, defaulting to an empty one when nothing is stored. The id is recorded
        // before the download is queried, so it stays marked even if the query later finds no
        // usable row.
        Map<Long, Long> reportedIds = storage.getObject("reported_ids", serializer, new HashMap<Long, Long>());
        boolean isReported = reportedIds.containsKey(downloadId);
        if (!isReported) {
            long now = System.currentTimeMillis();
            Iterator<Map.Entry<Long, Long>> iterator = reportedIds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, Long> entry = iterator.next();
                // 清理超过24小时的记录
                if (now - entry.getValue() > 1000 * 60 * 60 * 24) {
                    iterator.remove();
                }
            }
            // Old entries are pruned only on this path, when a new id is added, and the whole map
            // is then written back.
            reportedIds.put(downloadId, now);
            storage.setObject("reported_ids", reportedIds, serializer);
        }
        return isReported;
    }

    public static void register() {
        // Registration runs 8000 ms later on the executor; any failure is swallowed, so the
        // receiver then stays unregistered without notice.
        MetricsTrafficManager.executor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadReceiver downloadReceiver = new DownloadReceiver();
                    Context context = ContextProvider.getInstance().getContext();
                    context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } catch (Throwable ignored) {
                }
            }
        }, 8000L, "registerDownloadReceiver");
    }
}
