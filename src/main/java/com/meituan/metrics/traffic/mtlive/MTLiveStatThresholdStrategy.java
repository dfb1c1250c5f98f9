/*
 * Adds each traffic record into running totals and into the stream it belongs to, then reports
 * when mobile traffic crosses a limit. First it adds the record's bytes to the shared traffic
 * unit, split by wifi or mobile and by foreground or background. It then finds the matching stream
 * in the caller's list and updates its mobile totals and duration. If the list has no match, it
 * appends a new entry instead. Finally it sums all streams and flags a background-traffic or
 * total-traffic reason when a limit is passed. Updates happen before the decision, so a rejected
 * request still changes the shared state.
 */
package com.meituan.metrics.traffic.mtlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.BasicTrafficUnit;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.NetWorkUtils;

import java.util.List;
import java.util.Objects;

public class MTLiveStatThresholdStrategy extends CommonStrategyHandler {
    public long bgThreshold;//定义的后台触发抓取流量
    public long totalThreshold;

    /**
     * Both limits are strict: a sum equal to a threshold does not trigger.
     */
    public MTLiveStatThresholdStrategy(long bgThreshold, long totalThreshold) {
        this.bgThreshold = bgThreshold;
        this.totalThreshold = totalThreshold;
    }

    @Override
    @SuppressLint("LongLogTag")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final boolean shouldHandle(@NonNull LiveStrategyRequest request) {
        TrafficRecord record = request.trafficRecord;
        BasicTrafficUnit trafficRecord = request.trafficUnit;
        TrafficRecord.MTLive mtLive = request.mtLive;
        List<TrafficRecord.MTLive> mtLives = request.mtLives;

        Context context = Metrics.getInstance().context;

        // On missing input nothing is added to any total, and the chain moves on.
        if (record == null || mtLive == null || mtLives == null || trafficRecord == null || context == null) {

            if (KiteFly.debug) {
                Log.d("CommonStrategyHandler", "handleStrategyRequest is null");
            }
            return false;
        }

        // 1. 计算流量，往前面塞

        trafficRecord.rxBytes = trafficRecord.rxBytes + record.rxBytes;
        // The traffic unit is the caller's object and keeps growing across calls. The record's
        // bytes are added to it each time this runs.
        trafficRecord.txBytes = trafficRecord.txBytes + record.txBytes;
        // Only this record's own bytes count as new flow; for example, 300 received plus 200 sent
        // gives 500.
        long flow = record.rxBytes + record.txBytes;
        // 1.1 流量
        trafficRecord.total = trafficRecord.total + flow;
        // 1.1.1 网络类型
        if (NetWorkUtils.isWifiConnected(Metrics.getInstance().context)) {
            // The bytes go to either the wifi or the mobile bucket, chosen by the connection at
            // the moment of the call.
            trafficRecord.wifiBytes = trafficRecord.wifiBytes + flow;
        } else {
            trafficRecord.mobileBytes = trafficRecord.mobileBytes + flow;
        }
        // 1.1.2 前后台
        Objects.requireNonNull(AppBus.getInstance());
        // The foreground flag is read after the singleton is created, which the null check forces.
        if (AppBus.isForeground) {
            trafficRecord.foregroundBytes = trafficRecord.foregroundBytes + flow;
        } else {
            trafficRecord.backgroundBytes = trafficRecord.backgroundBytes + flow;
        }

        // 2. 流量放进中，然后进行阈值计算
        if (mtLives.contains(mtLive)) {
            TrafficRecord.MTLive mtLiveLocal = null;
            for (TrafficRecord.MTLive mtLiveItem : mtLives) {
                if (mtLiveItem != null && mtLiveItem.equals(mtLive)) {
                    mtLiveLocal = mtLiveItem;
                    break;
                }
            }

            // Only reached if contains matched an entry that the loop, which skips nulls, cannot
            // find.
            if (mtLiveLocal == null) {
                if (KiteFly.debug) {
                    Log.d("CommonStrategyHandler", "mtLiveLocal is null");
                }

                return false;
            }

            // 2.1 进行时长和累积值计算
            if (!NetWorkUtils.isWifiConnected(context)) {
                // Wifi flow is left out of the per-stream totals. Foreground mobile flow goes to
                // mobileSumTotal and background mobile flow to mobileBackgroundTotal.
                Objects.requireNonNull(AppBus.getInstance());
                if (AppBus.isForeground) {
                    mtLiveLocal.mobileSumTotal = mtLiveLocal.mobileSumTotal + flow;//前台非wifi流量
                } else {
                    mtLiveLocal.mobileBackgroundTotal = mtLiveLocal.mobileBackgroundTotal + flow;//后台非wifi流量
                }
            }

            // Duration is measured from the first record seen for this stream up to now, in
            // milliseconds.
            mtLiveLocal.endTime = System.currentTimeMillis();
            mtLiveLocal.duration = mtLiveLocal.endTime - mtLiveLocal.startTime;

        } else {
            // 2.2 把当前直播流量给放进去

            TrafficRecord.MTLive mtLiveNew = new TrafficRecord.MTLive();

            // A new entry copies only descriptive fields from mtLive and starts its clock now. Its
            // first flow counts only when on mobile.
            mtLiveNew.startTime = System.currentTimeMillis();

            mtLiveNew.rate = mtLive.rate;

            mtLiveNew.streamUrl = mtLive.streamUrl;

            mtLiveNew.liveType = mtLive.liveType;
            mtLiveNew.resolution = mtLive.resolution;

            // 2.3 进行时长和累积值计算
            if (!NetWorkUtils.isWifiConnected(context)) {
                Objects.requireNonNull(AppBus.getInstance());
                if (AppBus.isForeground) {
                    mtLiveNew.mobileSumTotal = flow;//前台非wifi流量
                } else {
                    mtLiveNew.mobileBackgroundTotal = flow;//后台非wifi流量
                }
            }

            // Mutates the caller's list, so the next request that shares it will find this stream
            // by equals.
            mtLives.add(mtLiveNew);

        }

        // 3. 进行直播阈值检查以及上报决策
        if (CollectionUtils.isNullOrEmpty(mtLives)) {
            // Cannot be empty on this path, since the list either held mtLive or just gained an
            // entry.
            if (KiteFly.debug) {
                Log.d("CommonStrategyHandler", "mtLives is empty");
            }
            return false;
        }
        // Without an output there is nowhere to put a reason, so the request is rejected.
        if (request.outputRequest == null) {
            if (KiteFly.debug) {
                Log.d("CommonStrategyHandler", "mOutPutRequest is null");
            }
            return false;
        }

        // Both sums run across streams, and each is checked after every entry, so the last
        // crossing wins. For example, with bgThreshold 100 and totalThreshold 300, take stream A
        // (background 60, foreground 100) then stream B (background 50, foreground 200). After A
        // the sums are 60 and 160, so nothing triggers. After B they are 110 and 410, so
        // BG_NETSTAT is set and then overwritten by TOTAL_NETSTAT 410.
        long statForBg = 0;
        long statMax = 0;
        // Entries without a stream URL add nothing, matching the entries that reportData leaves
        // out of its trace.
        for (TrafficRecord.MTLive mtLive1 : mtLives) {
            if (mtLive1 != null && !TextUtils.isEmpty(mtLive1.streamUrl)) {
                statForBg += mtLive1.mobileBackgroundTotal;
                statMax += mtLive1.mobileSumTotal;
                statMax += mtLive1.mobileBackgroundTotal;

                // 后台累计值
                if (statForBg > bgThreshold) {
                    // The background sum is the reported value and also the mobile total.
                    request.outputRequest.reasonType = "BG_NETSTAT";
                    request.outputRequest.reportValue = statForBg;
                    request.outputRequest.mobileTotal = statForBg;
                    if (KiteFly.debug) {
                        Log.d("CommonStrategyHandler", "statForBg:" + statForBg + "record.statMobileTotalMaxForBg:");
                    }

                }
                // 总值
                if (statMax > totalThreshold) {
                    // Set after the background check, so when both cross on the same entry the
                    // total reason is the one kept.
                    request.outputRequest.reasonType = "TOTAL_NETSTAT";
                    request.outputRequest.reportValue = statMax;
                    request.outputRequest.mobileTotal = statMax;
                    if (KiteFly.debug) {
                        Log.d("CommonStrategyHandler", "statMax:" + statMax + "record.statMobileTotalMax: ");
                    }

                }
            }
        }
        // A reason is set only by a threshold crossing, so an empty reason means nothing exceeded
        // its limit.
        if (!TextUtils.isEmpty(request.outputRequest.reasonType)) {

            return true;

        } else {
            return false;
        }

    }
}
