/*
 * Groups nested holder classes for monitoring codes, metrics and sniffer settings; every nested
 * class declares no members.
 */
package com.sankuai.waimai.mach.manager.monitor;

public class MonitorConstant {

  /** CAT error code */
  public static class CAT_CODE {


  }

  /**
   * 快速启动模块
   */
  public static class PresetBundleCode {

  }

  public static class AsyncNetBundleCode {

  }

  public static class NetBundleCode {

  }

  /**
   * get normal metrics
   */
  public static class Metrics {
  }

  /**
   * 动态库嗅探器
   */
  public static class Sniffer {

  }

}
