// Stands in for the native Cronet layer's metrics of one finished request.
package net.gardanex;

import com.meituan.cronet.nativec.CronetCMetricsSource;

public class HistoryLoader extends CronetCMetricsSource.Metrics {
}
