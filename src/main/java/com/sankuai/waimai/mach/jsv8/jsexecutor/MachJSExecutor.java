/*
 * Owns one background thread with its Handler, plus public slots for a JS runtime and its global
 * object that this class never fills. execute posts tasks to that thread.
 */
package com.sankuai.waimai.mach.jsv8.jsexecutor;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.v8jse.JSObject;
import com.meituan.v8jse.JSRuntime;
import com.sankuai.waimai.mach.jsv8.jstask.MachJSTask;

/**
 * mach js线程执行器
 */
public class MachJSExecutor {

  public HandlerThread thread;

  public Handler handler;

  public JSRuntime runtime;

  public JSObject globalObject;

  /**
   * The constructor starts a dedicated HandlerThread named mach_js_thread, so every task posted
   * through handler runs in order on that one thread.
   */
  public MachJSExecutor() {
    thread = new HandlerThread("mach_js_thread");
    thread.start();
    handler = new Handler(thread.getLooper());
  }

  /**
   * Queues the task on the JS thread and returns at once; a null task is accepted and ignored when
   * its turn comes.
   */
  public final void execute(MachJSTask task) {
    final MachJSTask finalTask = task;
    handler.post(new Runnable() {
      @Override
      public final void run() {
        if (finalTask != null) {
          finalTask.run();
        }
      }
    });
  }

}
