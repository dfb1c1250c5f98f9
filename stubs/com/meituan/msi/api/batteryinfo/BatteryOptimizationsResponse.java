// Stand-in for MSI's isIgnoringBatteryOptimizations answer.
package com.meituan.msi.api.batteryinfo;

public class BatteryOptimizationsResponse {
    public boolean isIgnoring;
}
