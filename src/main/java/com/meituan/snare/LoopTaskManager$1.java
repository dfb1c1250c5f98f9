package com.meituan.snare;

import com.meituan.android.common.metricx.helpers.ScheduleRunnableDelegate;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class LoopTaskManager$1 implements Runnable
{
	public long delayMs;
	public LoopTaskManager.LoopTask task;
	public LoopTaskManager manager;

	@Override
	public final void run()
	{
		// While the task returns true it is rescheduled after delayMs; on false its future is
		// cancelled and removed.
		if (task.run())
		{
			ScheduledFuture<?> future = manager.executor.schedule(new ScheduleRunnableDelegate(this), delayMs, TimeUnit.MILLISECONDS);
			// Overwrites the previous future for this task, so only the newest one is kept.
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
