// Stands in for the legacy locate SDK's drift filter contract (SDK class not in the first commit): 0 accelerometer, 2 gyroscope.
package com.meituan.android.common.locate.posdrift;

public interface DriftFilter {
    void onSensorData(int type, long timestamp, float[] values);
}
