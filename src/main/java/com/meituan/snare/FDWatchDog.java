package com.meituan.snare;

import java.io.File;

class FDWatchDog
{
	public static final FDWatchDog instance = new FDWatchDog();
	public static boolean debug = false;

	public int checkIntervalMs;

	public int fdThreshold;

	public FDWatchDog()
	{
		checkIntervalMs = 20000;
		fdThreshold = 800;
	}

	/**
	 * Gives each tombstone at most one related .fd file, then deletes every .fd file left
	 * unclaimed.
	 */
	public final void attachFdInfo(Tombstone[] ts)
	{
		File[] files = FileManager.instance.listFilesWithSuffix(".fd");
		if (files.length <= 0)
			return;
		for (Tombstone t : ts)
		{
			for (int i = 0; i < files.length; ++i)
				if (files[i] != null)
					if (FileManager.instance.isRelated(t.path, files[i].getAbsolutePath()))
					{
						t.attachments.put("FD Watchdog Info", files[i]);
						// Clearing the slot stops one file being attached to two tombstones and
						// keeps it from being deleted below.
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

}
