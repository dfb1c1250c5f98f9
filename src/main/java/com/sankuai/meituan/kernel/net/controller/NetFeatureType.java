/*
 * Bit flags for the network conditions NetController tracks, with helpers to test a mask and to
 * render it as text for logs.
 */
package com.sankuai.meituan.kernel.net.controller;

/**
 * Description:统一管理网络策略所需的各种标识
 */
public class NetFeatureType {
  /**
   * 第一位表示LaunchStart(end)之间 1 否则为0
   */
  public static final int FT_LAUNCH_BEGIN = 1;
  /**
   * 第二位表示流量保护区域
   */
  public static final int FT_KEY_CONSERVATION = 1 << 1;
  public static final int FT_HIGH_CONGESTION = 1 << 2;
  public static final int FT_WEAK_NET = 1 << 3;
  public static final int FT_UNKNOWN_NET = 1 << 4;

  /**
   * Set for updates carrying a Uri; describe prints no label for this bit, so a mask of only 32
   * reads "Normal".
   */
  public static final int FT_URI_REQUEST = 1 << 5;
  /**
   * 正常网络环境
   */
  public static final int FT_NORMAL = 0;

  /**
   * Joins labels with " | " and trims the final three characters: 9 gives "FirstLaunch | WeakNet"
   * and 0 gives "Normal".
   */
  public static String describe(int featureType) {
    StringBuilder sb = new StringBuilder();
    if (hasFeature(featureType, FT_LAUNCH_BEGIN)) {
      sb.append("FirstLaunch | ");
    }
    if (hasFeature(featureType, FT_KEY_CONSERVATION)) {
      sb.append("KeyConservation | ");
    }
    if (hasFeature(featureType, FT_HIGH_CONGESTION)) {
      sb.append("HighCongestion | ");
    }
    if (hasFeature(featureType, FT_WEAK_NET)) {
      sb.append("WeakNet | ");
    }
    if (hasFeature(featureType, FT_UNKNOWN_NET)) {
      sb.append("UnknownNet | ");
    }
    if (sb.length() == 0) {
      sb.append("Normal");
    } else {
      sb.setLength(sb.length() - 3);
    }
    return sb.toString();
  }

  /**
   * True only if every bit of feature is set: hasFeature(3, 2) is true, hasFeature(1, 3) is false,
   * and a feature of 0 always matches.
   */
  public static boolean hasFeature(int oldFeatureType, int feature) {
    return (oldFeatureType & feature) == feature;
  }
}
