/*
 * Holds a concurrent queue into which Horn entry points offer pending Runnable tasks.
 */
package com.meituan.android.common.horn2;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 如果任务的行为包含对Horn各个环节的并发调用，则通过Scheduler调度
 */
public class ActionScheduler {
    public final ConcurrentLinkedQueue tasks = new ConcurrentLinkedQueue();
}
