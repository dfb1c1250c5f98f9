/*
 * Adds nothing to NetStatusMetrics; it gives media monitoring its own metrics type.
 */
package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.NetStatusMetrics;

public class MediaNetStatusMetrics extends NetStatusMetrics {
}
