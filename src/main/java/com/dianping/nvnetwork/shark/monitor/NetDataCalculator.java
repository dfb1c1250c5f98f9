/*
 * Merges the latest long-link and short-link samples into one shared output record and publishes
 * it. updateOutput copies the metrics of the side named by type (1 long link, 2 short link) into
 * output and its extras. It then picks the overall status: a side is fresh when its data exists
 * and its update time is within 60 s, and when both are fresh the worse statusOrder rank wins.
 * reportMetrics snapshots output into a map for the net log manager. The data and time fields are
 * not set in this class.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkNetStatusData;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkNetStatusData;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;
import com.meituan.metrics.traffic.report.NetLogManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetDataCalculator {
	/**
	 * Created with status UNKNOWN and source 0, then updated in place, so every holder of the
	 * reference sees the changes.
	 */
	public volatile OutputNetStatusData output;
	public volatile LongLinkNetStatusData longLinkData;
	public volatile ShortLinkNetStatusData shortLinkData;
	/**
	 * Update times, in NetMonitorUtil time, of the latest long- and short-link data. updateOutput
	 * treats a side older than 60 000 ms as stale.
	 */
	public volatile long longLinkTime;
	public volatile long shortLinkTime;
	public final static Object lock = new Object();
	/**
	 * Severity rank per status, where higher is worse. The static block fills it, and it differs
	 * from the enum values.
	 */
	public final static HashMap<NetMonitorStatus, Integer> statusOrder = new HashMap<>();
	public static volatile NetDataCalculator instance;

	public NetDataCalculator() {
		output = new OutputNetStatusData(0, NetMonitorStatus.UNKNOWN);
	}

	public final void updateOutput(int type) {
		if (output == null) return;

		// longLinkData.status must be set, because its value is read without the null check that
		// statusV2 gets.
		if (type == 1 && longLinkData != null) {
			if (NetMonitorConfig.getInstance().enableV2) {
				output.statusV2 = longLinkData.statusV2;
				output.sourceV2 = longLinkData.sourceV2;
				output.tcpRtt2 = longLinkData.tcpRtt2;
				if (longLinkData.statusV2 != null) {
					output.extras.put("shark_status_v2", longLinkData.statusV2.value);
				}
				output.extras.put("shark_source_v2", longLinkData.sourceV2);
			}
			output.timestamp = longLinkData.timestamp;
			output.tcpRtt = longLinkData.tcpRtt;
			output.tcpRtt3 = longLinkData.tcpRtt3;
			output.tcpRtt4 = longLinkData.tcpRtt4;
			output.httpRtt = longLinkData.httpRtt;
			output.throughput = longLinkData.throughput;
			output.extras.put("shark_status", longLinkData.status.value);
			output.extras.put("shark_source", longLinkData.source);
			output.extras.put("shark_api_tcprtt", longLinkData.tcpRtt3);
			output.extras.put("shark_conf_tcprtt", longLinkData.tcpRtt4);
		}

		// Same pattern for the short link. ttfb comes from rttAverage and, under V2, ttfb2 from
		// rttMinimum; the extras get the http_* keys.
		if (type == 2 && shortLinkData != null) {
			if (NetMonitorConfig.getInstance().enableV2) {
				output.statusV2 = shortLinkData.statusV2;
				output.sourceV2 = shortLinkData.sourceV2;
				output.ttfb2 = shortLinkData.rttMinimum;
				if (shortLinkData.statusV2 != null) {
					output.extras.put("http_status_v2", shortLinkData.statusV2.value);
				}
				output.extras.put("http_source_v2", shortLinkData.sourceV2);
			}
			output.timestamp = shortLinkData.timestamp;
			output.ttfb = shortLinkData.rttAverage;
			output.throughput2 = shortLinkData.lossRate;
			output.packetLoss = shortLinkData.jitter;
			output.extras.put("http_status", shortLinkData.status.value);
			output.extras.put("http_source", shortLinkData.source);
			output.extras.put("http_img_ttfb", shortLinkData.lossRate);
			output.extras.put("http_file_ttfb", shortLinkData.jitter);
		}

		long time = NetMonitorUtil.getCurrentTime();

		// The outer test fails only when short data exists and long data is missing or stale; then
		// the short link wins. Otherwise, with long data present and short data missing or stale,
		// the long link wins, even if the long data is itself stale. When both are null, the
		// status is left unchanged.
		if ((longLinkData != null && time - longLinkTime <= 60000) || shortLinkData == null) {
			if ((shortLinkData != null && time - shortLinkTime <= 60000) || longLinkData == null) {
				// 两者都有效时取状态更差的一方，相同时取本次更新的一方
				if (longLinkData != null && shortLinkData != null) {
					// Every enum value has a rank, so unboxing these lookups does not fail for a
					// non-null status.
					int l_lv = statusOrder.get(longLinkData.status);
					int h_lv = statusOrder.get(shortLinkData.status);

					// Ties go to the side just updated: equal ranks with type 1 choose the long
					// link, and any other type the short link. Example: long BAD (3) against short
					// GOOD (1) picks the long link.
					if ((l_lv > h_lv) || (l_lv == h_lv && type == 1)) {
						output.status = longLinkData.status;
						output.source = longLinkData.source;
					} else {
						output.status = shortLinkData.status;
						output.source = shortLinkData.source;
					}
				}
			} else {
				output.status = longLinkData.status;
				output.source = longLinkData.source;
			}
		} else {
			output.status = shortLinkData.status;
			output.source = shortLinkData.source;
		}
	}

	/**
	 * Builds an ordered map of the current output, with V2 keys only when V2 is on, and publishes
	 * it as the net log manager's shared info. output.status must be non-null.
	 */
	public final void reportMetrics() {
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("netStatus", output.status.value);

		if (NetMonitorConfig.getInstance().enableV2) {
			if (output.statusV2 != null) {
				info.put("netStatusV2", output.statusV2.value);
			}
			info.put("sourceV2", output.sourceV2);
			info.put("tcpRttV2", output.tcpRtt2);
			info.put("ttfbV2", output.ttfb2);
		}
		info.put("netStatusUptTime", output.timestamp);
		info.put("tcpRtt", output.tcpRtt);
		info.put("httpRtt", output.httpRtt);
		info.put("throughPut", output.throughput);
		info.put("ttfb", output.ttfb);

		// Extras are copied, so later updateOutput writes do not change the published map.
		info.put("extra", new HashMap<>(output.extras));
		NetLogManager.dolphinInfo = info;
		Log.d("NetDataCalculator", "质量评估埋点, map = " + info);
	}

	static {
		// Ranks run from UNKNOWN 0 to OFFLINE 4. MODERATE ranks worse than GOOD even though the
		// enum gives MODERATE 3, GOOD 2 and BAD 1.
		statusOrder.put(NetMonitorStatus.UNKNOWN, 0);
		statusOrder.put(NetMonitorStatus.GOOD, 1);
		statusOrder.put(NetMonitorStatus.MODERATE, 2);
		statusOrder.put(NetMonitorStatus.BAD, 3);
		statusOrder.put(NetMonitorStatus.OFFLINE, 4);
	}
}
