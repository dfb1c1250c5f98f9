/*
 * Abstract callback that receives crash report text; crash extras default to null unless
 * overridden.
 */
package com.meituan.snare;

import java.util.Map;

public abstract class CrashCallback
{
	public abstract void onCrashReport(String report, boolean isFinalCraso);

	public Map<String, String> getCrashExtras(String stack, boolean stackValid)
	{
		return null;
	}
}
