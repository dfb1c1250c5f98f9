/*
 * Common fields of a network status sample. status and source always get values, while their V2
 * copies are filled only when V2 is enabled in NetMonitorConfig. The creation time and network
 * type are read at construction.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

public abstract class BaseNetStatusData {
	public NetMonitorStatus status;
	public int source;
	public NetMonitorStatus statusV2;
	public int sourceV2;
	public long timestamp;
	public int networkType;

	public BaseNetStatusData() {
		// The no-argument form fixes the source at 2 and leaves both statuses null.
		source = 2;
		if(NetMonitorConfig.getInstance().enableV2) sourceV2 = 2;
		timestamp = NetMonitorUtil.getCurrentTime();
		networkType = NetMonitorUtil.getNetworkType();
	}

	public BaseNetStatusData(int source, NetMonitorStatus status) {
		this.source = source;
		this.status = status;
		if(NetMonitorConfig.getInstance().enableV2){
			sourceV2 = source;
			statusV2 = status;
		}
		timestamp = NetMonitorUtil.getCurrentTime();
		networkType = NetMonitorUtil.getNetworkType();
	}
}
