/*
 * Process-wide settings for network quality monitoring, held as volatile fields with built-in
 * defaults. applyConfig replaces them from a server JSON object. Most keys are read with opt
 * defaults, so a missing key resets its field to the default given in the call, not to the
 * previous value. The QUIC thresholds and the media lists keep their earlier values when their
 * keys are absent or unusable. Host lists become sets with empty entries dropped, and
 * pipe-separated strings supply the thresholds and media lists.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetMonitorConfig {
	public static volatile NetMonitorConfig instance;
	/**
	 * The last object passed to applyConfig, kept as given.
	 */
	public JSONObject config = new JSONObject();
	/**
	 * 统计网络质量功能是否生效
	 */
	public volatile boolean enable = false;
	/**
	 * 质量评估数据的上报比例
	 */
	public volatile int reportSimpleRate = 0;
	/**
	 * 进行ping的默认域名
	 */
	public volatile String defaultPingHost = "ping-host.example";
	/**
	 * 进行httpping的默认域名
	 */
	public volatile String defaultHttpPingHost = "http-ping-host.example";
	/**
	 * 进行ping的次数
	 */
	public volatile int pingCount = 2;
	/**
	 * 进行calculate的个数
	 */
	public volatile int recomputeCountMin;
	/**
	 * 进行TTFB calculate的个数
	 */
	public volatile int recomputeTtfbCountMin;
	/**
	 * 进行calculate的时间
	 */
	public volatile int recomputeInterval;
	/**
	 * 统计的百分位
	 */
	public volatile int percentile = 0;
	/**
	 * 统计结果的有效时间
	 */
	public volatile int requestResultValidTime = 1000 * 5;
	/**
	 * 是否只统计GET请求
	 */
	public volatile boolean idempotentOnly;
	/**
	 * httprtt计算是否开启
	 */
	public volatile boolean httpRttEnable;
	/**
	 * 缓存超时时间
	 */
	public volatile int cacheTimeout;
	/**
	 * 短链判定为offline的次数
	 */
	public volatile int shortlinkOfflineCount = 8;
	/**
	 * conf接口的域名列表
	 */
	public volatile HashSet<String> confHostList = new HashSet<>();
	/**
	 * img接口的域名列表
	 */
	public volatile HashSet<String> imgHostList = new HashSet<>();
	/**
	 * file接口的域名列表
	 */
	public volatile HashSet<String> fileHostList = new HashSet<>();
	/**
	 * api接口的域名黑名单
	 */
	public volatile HashSet<String> apiHostBlackList = new HashSet<>();
	/**
	 * 判定tcp ping是否使用quic,第一、二档
	 */
	public volatile int tcpRttQuicThresholdFirst = 480;
	/**
	 * Both tcp tiers stay at 480 until a well-formed "first|second" string replaces them, e.g.
	 * "300|600" sets 300 and 600.
	 */
	public volatile int tcpRttQuicThresholdSecond = 480;
	/**
	 * 判定ttfb是否使用quic,第一、二档
	 */
	public volatile int ttfbQuicThresholdFirst = 480;
	public volatile int ttfbQuicThresholdSecond = 480;
	/**
	 * applyConfig never assigns these two, so they keep their default of 0.
	 */
	public volatile int availableRateReportNumberThreshold;
	public volatile int successRateReportNumberThreshold;
	/**
	 * 只对ttfb开放统计的域名
	 */
	public volatile HashSet<String> ttfbDomainsOnly;
	/**
	 * 吞吐计算最小window，用户上传
	 */
	public volatile int minCalTpWinReqSize = 2;
	/**
	 * 吞吐计算最小window，用户下载
	 */
	public volatile int minCalTpWinRevSize = 8000;
	
	/**
	 * Decides whether status data carries V2 fields and which request filter and RTT source are
	 * used. It is read from NetMonitor.EnableV2, default false.
	 */
	public volatile boolean enableV2 = false;

	/**
	 * The media settings below are read only when NetMonitor.MediaEnable is true in the applied
	 * config.
	 */
	public volatile boolean mediaEnable = false;
	/**
	 * Replaced only by a parsed list with at least four entries.
	 */
	public volatile List<Integer> mediaTcpRttTpList = Arrays.asList(40, 70, 100, 140);
	public volatile double mediaCrnRttWeight = 50.0;
	public volatile double mediaCrnThroughputWeight = 50.0;
	public volatile double mediaCrnTcpRttTp = 20.0;
	public volatile double mediaCrnHttpRttTp = 100.0;
	public volatile double mediaCrnThroughputTp = 202940.0;
	public volatile List<Integer> mediaCrnScoreThresholdList = Arrays.asList(20, 40, 80, 100);

	static {
		Arrays.asList(80, 443);
	}

	/**
	 * Double-checked lazy creation on a volatile field, so every caller shares one instance.
	 */
	public static NetMonitorConfig getInstance() {
		if (instance == null) {
			synchronized (NetMonitorConfig.class) {
				if (instance == null) {
					instance = new NetMonitorConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * Collects the non-empty strings of the array into a new set, dropping duplicates. A null
	 * array gives an empty set. Callers cast the result to HashSet, which holds because a HashSet
	 * is always returned.
	 */
	public final Set<String> parseHostSet(JSONArray jsonArray) {
		HashSet<String> result = new HashSet<String>();
		if (jsonArray != null) {
			for (int index = 0; index < jsonArray.length(); index++) {
				String itemStr = jsonArray.optString(index);
				if (!TextUtils.isEmpty(itemStr)) {
					result.add(itemStr);
				}
			}
		}
		return result;
	}

	public final void applyConfig(JSONObject serverConfig) {
		config = serverConfig;
		enable = config.optBoolean("NetMonitor.Enable", false);
		reportSimpleRate = config.optInt("NetMonitor.ReportSimpleRate", 0);
		defaultPingHost = config.optString("NetMonitor.DefaultPingHost", "ping-host.example");
		defaultHttpPingHost = config.optString("NetMonitor.DefaultHttpPingHost", "http-ping-host.example");
		pingCount = config.optInt("NetMonitor.PingCount", 2);
		minCalTpWinReqSize = config.optInt("NetMonitor.minCalTPWinReqSize", 2);
		minCalTpWinRevSize = config.optInt("NetMonitor.minCalTPWinRevSize", 8000);
		// A missing key gives an empty set, not null, so this field is non-null after any
		// applyConfig although it starts out null.
		ttfbDomainsOnly = (HashSet<String>) parseHostSet(config.optJSONArray("NetMonitor.ttfbDomainsOnly"));
		// The defaults here differ from the declarations. Before the first applyConfig,
		// idempotentOnly, httpRttEnable, cacheTimeout and the three recompute values are false or
		// 0. After it, a missing key gives true, 10 000 or 5 as written below.
		idempotentOnly = config.optBoolean("NetMonitor.idempotentOnly", true);
		httpRttEnable = config.optBoolean("NetMonitor.httpRttEnable", true);
		cacheTimeout = config.optInt("NetMonitor.cacheTimeout", 10 * 1000);
		enableV2 = config.optBoolean("NetMonitor.EnableV2", false);
		recomputeInterval = config.optInt("NetMonitor.recomputeInterval", 10 * 1000);
		recomputeCountMin = config.optInt("NetMonitor.recomputeCountMin", 5);
		recomputeTtfbCountMin = config.optInt("NetMonitor.recomputeTTFBCountMin", 5);
		percentile = config.optInt("NetMonitor.percentile", 0);
		requestResultValidTime = config.optInt("NetMonitor.requestResultValidTime", 1000 * 5);
		shortlinkOfflineCount = config.optInt("NetMonitor.shortlinkOfflineCount", 8);

		confHostList = (HashSet<String>) parseHostSet(config.optJSONArray("NetMonitor.confHostList"));
		imgHostList = (HashSet<String>) parseHostSet(config.optJSONArray("NetMonitor.imgHostList"));
		fileHostList = (HashSet<String>) parseHostSet(config.optJSONArray("NetMonitor.fileHostList"));
		apiHostBlackList = (HashSet<String>) parseHostSet(config.optJSONArray("NetMonitor.apiHostBlackList"));

		// Needs at least two parts. Since split drops trailing empty parts, "300|" yields one part
		// and changes neither tier. Each part that is empty or not an integer leaves its own tier
		// as it was, e.g. "300|abc" sets first to 300 and keeps second.
		String tcpQuicThreshold = config.optString("NetMonitor.tcpRttQuicThreshold");
		if (!TextUtils.isEmpty(tcpQuicThreshold)) {
			String realtimeQuicThreshold = tcpQuicThreshold;
			String[] split = realtimeQuicThreshold.split("\\|");
			if (split != null && split.length >= 2) {
				try {
					if (!TextUtils.isEmpty(split[0])) {
						tcpRttQuicThresholdFirst = Integer.parseInt(split[0]);
					}
				} catch (Exception e) {

				}

				try {
					if (!TextUtils.isEmpty(split[1])) {
						tcpRttQuicThresholdSecond = Integer.parseInt(split[1]);
					}
				} catch (Exception e) {

				}
			}
		}

		// Parsed the same way as the tcp thresholds above.
		String ttfbQuicThreshold = config.optString("NetMonitor.ttfbQuicThreshold");
		if (!TextUtils.isEmpty(ttfbQuicThreshold)) {
			String realtimeQuicThreshold = ttfbQuicThreshold;
			String[] split = realtimeQuicThreshold.split("\\|");
			if (split != null && split.length >= 2) {
				try {
					if (!TextUtils.isEmpty(split[0])) {
						ttfbQuicThresholdFirst = Integer.parseInt(split[0]);
					}
				} catch (Exception e) {

				}

				try {
					if (!TextUtils.isEmpty(split[1])) {
						ttfbQuicThresholdSecond = Integer.parseInt(split[1]);
					}
				} catch (Exception e) {

				}
			}
		}

		// When this flag is false, all media fields keep their current values, whether defaults or
		// from an earlier config.
		mediaEnable = config.optBoolean("NetMonitor.MediaEnable", false);
		if (mediaEnable) {
			List<Integer> temp = parseIntList(config.optString("NetMonitor.MediaTcpRttTpList", null));
			// A short list is ignored. Example: "40|70|x|100" parses to three entries, so the old
			// list stays.
			if (temp != null && temp.size() >= 4) {
				mediaTcpRttTpList = temp;
			}
			mediaCrnRttWeight = config.optDouble("NetMonitor.MediaCrnRttWeight", 50.0);
			mediaCrnThroughputWeight = config.optDouble("NetMonitor.MediaCrnThroughputWeight", 50.0);
			mediaCrnTcpRttTp = config.optDouble("NetMonitor.MediaCrnTcpRttTp", 20.0);
			mediaCrnHttpRttTp = config.optDouble("NetMonitor.MediaCrnHttpRttTp", 100.0);
			mediaCrnThroughputTp = config.optDouble("NetMonitor.MediaCrnThroughputTp", 202940.0);

			temp = parseIntList(config.optString("NetMonitor.MediaCrnScoreThresholdList", null));
			if (temp != null && temp.size() >= 4) {
				mediaCrnScoreThresholdList = temp;
			}
		}
	}

	/**
	 * Splits on '|' and keeps each part that parses as an int; the others are printed and skipped.
	 * An empty or null string gives null, while a string with no valid numbers gives an empty
	 * list. Example: "20|40|80|100" gives [20, 40, 80, 100].
	 */
	public final List<Integer> parseIntList(String str) {
		if (TextUtils.isEmpty(str)) return null;
		List<Integer> list = new ArrayList<>();
		String[] split = str.split("\\|");
		if (split == null || split.length == 0) return null;
		for (String s : split) {
			try {
				list.add(Integer.parseInt(s));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
