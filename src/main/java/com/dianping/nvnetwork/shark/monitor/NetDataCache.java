/*
 * Holds an int-keyed map of output status data, sized for eight entries.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.SparseArray;

public class NetDataCache {
	public final SparseArray<OutputNetStatusData> cache;

	public NetDataCache() {
		cache = new SparseArray<>(8);
	}
}
