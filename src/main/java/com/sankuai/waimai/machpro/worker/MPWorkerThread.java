/*
 * Holds a started HandlerThread named "mach_pro_worker_thread" for worker code to post to.
 */
package com.sankuai.waimai.machpro.worker;

import android.os.HandlerThread;

public class MPWorkerThread {
  public static volatile MPWorkerThread instance;
  public HandlerThread handlerThread;

  public MPWorkerThread() {
    this.handlerThread = new HandlerThread("mach_pro_worker_thread");
    this.handlerThread.start();
  }
}
