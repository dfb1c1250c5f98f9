// Stand-in for the storage metrics SDK's file metrics table (recorded locally).
package com.meituan.android.cipstoragemetrics;

import java.util.HashMap;

public class FileMetrics {
    public static HashMap metricsMap = new HashMap();
}
