/*
 * Holds tuning values with defaults and a static config slot that starts null.
 */
package com.meituan.android.cipstoragemetrics;

public class FileMetricsConfig {

  public static class HFHSConfig {
    public boolean enabled = true;
    public double sizeRatio = 0.2;
    public int limitCount = 15;
    public int limitDepth = 4;
  }
  public static HFHSConfig config;
}
