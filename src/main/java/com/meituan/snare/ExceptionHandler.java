/*
 * Deprecated holder for a Strategy, Reporter and Environment, with a Builder that captures the
 * application context.
 */
package com.meituan.snare;

import android.content.Context;

@Deprecated
public class ExceptionHandler
{
	public Strategy strategy;
	public Reporter reporter;
	public Environment environment;
	final ThreadLocal<Object> REPORT_GUARD = new ThreadLocal<>();

	public ExceptionHandler(Strategy strategy, Reporter reporter)
	{
		this.strategy = strategy;
		// The environment is not taken from the constructor, so it starts as null.
		this.environment = null;
		this.reporter = reporter;
	}

	public static class Builder
	{
		public Context context;
		public String tag;
		public Strategy strategy;
		public Reporter reporter;

		public Builder(Context c, Reporter r)
		{
			// Keeps the application context instead of the context passed in.
			context = c.getApplicationContext();
			reporter = r;
		}
	}
}
