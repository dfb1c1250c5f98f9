/*
 * Plain holder for one set of quality metrics, where -1 marks a numeric metric as unset.
 */
package com.dianping.nvnetwork.shark.monitor;

public class NetStatusMetrics {
	public int tcpRtt = -1;
	public int httpRtt = -1;
	public int throughPut = -1;
	public double score = -1.0;
	public int ttfb = -1;
	public int netStatus;
	public double timestamp;
}
