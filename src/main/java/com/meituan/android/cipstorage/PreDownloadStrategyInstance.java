/*
 * Holds one CIPStorageCenter for "preDownloadStrategy", created with argument 2 the first time
 * Holder.instance is read.
 */
package com.meituan.android.cipstorage;

public class PreDownloadStrategyInstance {

  public final CIPStorageCenter storage;

  public PreDownloadStrategyInstance() {
    ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
    storage = CIPStorageCenter.instance(null, "preDownloadStrategy", 2);
  }

  public static class Holder {
    public static final PreDownloadStrategyInstance instance = new PreDownloadStrategyInstance();
  }

}
