/*
 * Holder whose nested NetStatus carries type, signal, rxBytes and txBytes.
 */
package com.dianping.monitor;

public class CatInfo {
  public static class NetStatus {
    public int rxBytes;
    public int signal;
    public int txBytes;
    public int type;
  }
}
