package com.meituan.android.common.weaver.impl.blank;

class AutoLooper$2 implements Runnable {
  public final AutoLooper owner;

  public AutoLooper$2(AutoLooper owner) {
    this.owner = owner;
  }

  /**
   * Releases one reference, never letting the count go below zero. The looper quits and its fields
   * clear only when the count reaches zero.
   */
  @Override
  public void run() {
      synchronized (owner) {
        --owner.refCount;
        if (owner.refCount < 0) {
          owner.refCount = 0;
        }
        if (owner.refCount == 0) {
          if (owner.looper != null) {
            owner.looper.quit();
            owner.latch = null;
            owner.looper = null;
          }
        }
      }
  }
}
