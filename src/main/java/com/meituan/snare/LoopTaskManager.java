/*
 * Runs repeating tasks on a single scheduled thread. A LoopTaskRunner calls its task and, while
 * the task returns true, schedules itself again after delayMs and stores the newest future under
 * that task. When the task returns false, the stored future is cancelled and the entry removed,
 * and no further run is scheduled.
 */
package com.meituan.snare;

import com.meituan.android.common.metricx.helpers.ScheduleRunnableDelegate;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class LoopTaskManager
{
	public static final LoopTaskManager instance = new LoopTaskManager();

	public final ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("snare_loop_task");
	/**
	 * Keyed by task so the pending run can be found and cancelled; initial capacity 16.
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

	static class LoopTaskRunner implements Runnable
	{
		public long delayMs;
		public LoopTaskManager.LoopTask task;
		public LoopTaskManager manager;

		@Override
		public final void run()
		{
			if (task.run())
			{
				// put replaces the previous future, so the map holds the latest pending run for
				// each task.
				ScheduledFuture<?> future = manager.executor.schedule(new ScheduleRunnableDelegate(this), delayMs, TimeUnit.MILLISECONDS);
				manager.futures.put(task, future);
			}
			else
			{
				LoopTaskManager.LoopTask k = task;
				LoopTaskManager tmp = manager;
				ScheduledFuture<?> f = tmp.futures.get(k);
				if (f != null)
				{
					f.cancel(true);
				}
				tmp.futures.remove(k);
			}
		}
	}
}
