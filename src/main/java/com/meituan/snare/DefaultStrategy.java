/*
 * Deprecated Strategy whose final needReport ignores all of its arguments and always answers true.
 */
package com.meituan.snare;

import androidx.annotation.NonNull;

@Deprecated
public class DefaultStrategy implements Strategy
{
	@Override
	public synchronized final boolean needReport(int sig, Thread crashThread, Throwable e, @NonNull ExceptionHandler handler)
	{
		return true;
	}
}
