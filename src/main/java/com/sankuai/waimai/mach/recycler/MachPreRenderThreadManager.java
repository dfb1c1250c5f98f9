/*
 * Starts two named background HandlerThreads as soon as it is constructed, so each has a running
 * Looper. Both threads are kept in public fields.
 */
package com.sankuai.waimai.mach.recycler;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 异步线程管理类
 */
public class MachPreRenderThreadManager {

    //子线程1
    public HandlerThread preRenderThread1;

    //子线程2
    public HandlerThread preRenderThread2;

    public MachPreRenderThreadManager() {

        //子线程1
        preRenderThread1 = new HandlerThread("mach-preRender-1");
        // start() must come before getLooper(), which waits until the new thread has prepared its
        // Looper.
        preRenderThread1.start();
        new Handler(preRenderThread1.getLooper());

        //子线程2
        preRenderThread2 = new HandlerThread("mach-preRender-2");
        preRenderThread2.start();
        new Handler(preRenderThread2.getLooper());
    }

}
