/*
 * Watches the process's open file-descriptor count and saves a descriptor listing to an ".fd" file
 * once the count reaches a threshold, then attaches such files to crash tombstones. FdCheckTask is
 * a repeating LoopTask that reads the shared watchDog's threshold on each run and writes to a path
 * built by FileManager. attachFdInfo pairs each ".fd" file with a related tombstone and deletes
 * the files left unpaired.
 */
package com.meituan.snare;

import android.os.Process;

import com.dianping.networklog.Logan;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.ProcessUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

class FDWatchDog
{
	public static final FDWatchDog instance = new FDWatchDog();
	public static boolean debug = false;

	public int checkIntervalMs;

	public int fdThreshold;

	public FDWatchDog()
	{
		// Defaults are a 20000 ms interval and an 800-descriptor threshold.
		checkIntervalMs = 20000;
		fdThreshold = 800;
	}

	public final void attachFdInfo(Tombstone[] ts)
	{
		File[] files = FileManager.instance.listFilesWithSuffix(".fd");
		if (files.length <= 0)
			return;
		for (Tombstone t : ts)
		{
			// A file attaches only to the first related tombstone; nulling its slot stops it being
			// reused and keeps it from deletion below.
			for (int i = 0; i < files.length; ++i)
				if (files[i] != null)
					if (FileManager.instance.isRelated(t.path, files[i].getAbsolutePath()))
					{
						t.attachments.put("FD Watchdog Info", files[i]);
						files[i] = null;
						break;
					}
		}
		for (File f : files)
		{
			if (f != null)
				FileManager.instance.deleteFile(f.getAbsolutePath());
		}
	}


	static class FdCheckTask implements LoopTaskManager.LoopTask
	{
		public FDWatchDog watchDog;

		@Override
		public final boolean run()
		{
			// The comparison is inclusive, so at the default threshold 800 open descriptors
			// already trigger a dump.
			if (ProcessUtil.countFileDescriptors(Process.myPid()) >= watchDog.fdThreshold)
			{
				if (FDWatchDog.debug)
				{
					// Debug mode also releases recyclable storage-channel descriptors and prints
					// how many were released.
					int num2 = CIPStorageCenter.releaseRecyclableChannelFd();
					String tmp = ("FDWatchdog cip release " + num2);
					System.err.println(tmp);
					System.out.println(tmp);
				}
				BufferedWriter writer = null;
				try
				{
					FileManager fileManager = FileManager.instance;
					File file = new File(fileManager.buildPath(fileManager.baseName, ".fd"));
					// FileWriter truncates an existing file, so each dump replaces the previous
					// one at this path.
					writer = new BufferedWriter(new FileWriter(file));
					writer.write(Utils.getFdInfo(Process.myPid()));
					writer.flush();
				}
				catch (Throwable e)
				{
					Logan.w("FD WatchDog save2File Exception " + e.getMessage(), 3);
				}
				finally
				{
					if (writer != null)
					{
						try
						{
							writer.close();
						}
						catch (Throwable ignored)
						{
						}
					}
				}
			}
			// Always returns true, so LoopTaskManager keeps rescheduling the check, including
			// after a failed write.
			return true;
		}
	}
}
