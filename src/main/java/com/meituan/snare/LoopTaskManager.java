package com.meituan.snare;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

class LoopTaskManager
{
	public static final LoopTaskManager instance = new LoopTaskManager();

	/**
	 * One thread runs every loop task, so a slow task delays all the others.
	 */
	public final ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("snare_loop_task");
	/**
	 * Maps each task to its pending future so a later run can cancel it.
	 */
	public final ConcurrentHashMap<LoopTask, ScheduledFuture<?>> futures = new ConcurrentHashMap<>(16);

	public LoopTaskManager()
	{
	}

	public interface LoopTask
	{
		/**
		 * 执行任务代码，任务循环执行，不需要重新提交
		 *
		 * @return true - 表示继续循环，false - 任务取消
		 */
		boolean run();
	}
}
