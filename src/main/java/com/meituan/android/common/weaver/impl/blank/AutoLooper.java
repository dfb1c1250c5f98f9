/*
 * Keeps a Looper running on a single worker thread named "weaver-looper", shared through a
 * reference count. loopTask prepares the looper when needed, publishes it, counts down the latch
 * so a waiting thread can pick it up, then blocks in loop(). ReleaseTask lowers the count and, at
 * zero, quits the looper and clears looper and latch, all while holding the AutoLooper's lock.
 */
package com.meituan.android.common.weaver.impl.blank;

import android.os.Looper;

import androidx.annotation.GuardedBy;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;

public class AutoLooper {
  public final ScheduledExecutorService executor;
  public final Runnable loopTask = new Runnable() {
    @Override
    public void run() {
      Looper looper = Looper.myLooper();
      if (looper == null) {
        Looper.prepare();
      }
      AutoLooper.this.looper = Looper.myLooper();
      // latch must be assigned before loopTask runs. It is counted down only after looper is set,
      // so a thread waiting on it sees the new looper.
      latch.countDown();
      // This blocks the executor thread until quit() is called on the looper.
      Looper.loop();
    }
  };
  public int refCount;
  @GuardedBy("this")
  public Looper looper;
  public CountDownLatch latch;

  public AutoLooper() {
    executor = Jarvis.newSingleThreadScheduledExecutor("weaver-looper");
  }

  static class ReleaseTask implements Runnable {
    public final AutoLooper owner;

    public ReleaseTask(AutoLooper owner) {
      this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner) {
          --owner.refCount;
          // Clamping at zero keeps extra releases from driving the count negative.
          if (owner.refCount < 0) {
            owner.refCount = 0;
          }
          if (owner.refCount == 0) {
            // Quitting ends loop(), which frees the executor thread.
            if (owner.looper != null) {
              owner.looper.quit();
              owner.latch = null;
              owner.looper = null;
            }
          }
        }
    }
  }
}
