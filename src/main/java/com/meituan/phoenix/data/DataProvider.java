/*
 * Holds one process-wide, thread-safe map from string keys to PhoenixData, created when the holder
 * class is first used.
 */
package com.meituan.phoenix.data;

import java.util.concurrent.ConcurrentHashMap;

public class DataProvider {

  public ConcurrentHashMap<String, PhoenixData> dataMap = new ConcurrentHashMap<>();

  public static class Holder {

    public static DataProvider instance = new DataProvider();
  }

  public static DataProvider getInstance() {
    return Holder.instance;
  }
}
