/*
 * Handles uncaught Java exceptions by writing a crash report before handing the exception to the
 * previously installed handler. The first crashing thread wins an atomic flag and runs dumpCrash.
 * That method writes the stack trace and process, device, memory, logcat and FD details as
 * name/value line pairs into a tombstone file. It also appends progress names from the shared
 * static stage to a separate crash-info file. Later crashing threads poll until writeCompleted is
 * set, and dumpCrash finally passes the stack to Snare.onJavaCrash.
 */
package com.meituan.snare;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.koom.Koom;
import com.meituan.android.common.metricx.utils.LogcatUtil;
import com.meituan.android.common.metricx.utils.WebViewUtils;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.CrashReporterManager;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.Date;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

class JavaCrashHandler implements Thread.UncaughtExceptionHandler
{
	public final static JavaCrashHandler instance = new JavaCrashHandler();
	/**
	 * Starts true; the first compareAndSet in uncaughtException flips it to false, and every later
	 * crashing thread takes the waiting branch instead of dumping.
	 */
	public final static AtomicBoolean firstCrashPending = new AtomicBoolean(true);
	/**
	 * Set as the last step of dumpCrash; it is volatile so that threads polling in
	 * uncaughtException see the change.
	 */
	public static volatile boolean writeCompleted = false;
	/**
	 * Handler that is called after this one finishes; when it is null, uncaughtException returns
	 * after its own work.
	 */
	public Thread.UncaughtExceptionHandler defaultHandler = null;
	/**
	 * Name of the last step dumpCrash reached; writeStage appends it as one line of the crash-info
	 * file, so a cut-off file shows how far the dump got.
	 */
	public static String stage = "";
	public Context context;
	public SnareConfig config;

	public JavaCrashHandler()
	{
	}

	public final void dumpCrash(final Thread thread, final Throwable throwable)
	{
		XLog.debug("Metrics.JavaCrashHandler", "first thread start crash");
		System.out.println("Crash GUID: " + FileManager.instance.getCrashGuid("Java-crash"));

		Date date = new Date();
		File crashInfoFile, tombstoneFile;
		RandomAccessFile crashInfoRaf = null;
		// Both report files use FileManager format strings with "Java-crash" substituted.
		crashInfoFile = new File(String.format(FileManager.instance.crashInfoPathFormat, "Java-crash"));
		try
		{
			// Mode "rws" makes every write reach storage synchronously, so lines already written
			// survive if the process dies mid-dump; if opening fails the handle stays null and
			// writeStage does nothing.
			crashInfoRaf = new RandomAccessFile(crashInfoFile, "rws");
		}
		catch (Throwable e)
		{
		}
		stage = "File Create";
		writeStage(crashInfoRaf);
		String tombstoneFilePath = String.format(FileManager.instance.tombstonePathFormat, "Java-crash");
		tombstoneFile = new File(tombstoneFilePath);

		String myStack;

		// Other throwables are printed in full through printStackTrace, including their causes.
		if (!(throwable instanceof StackOverflowError))
		{
			final StringWriter sw = new StringWriter();
			final PrintWriter pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
			myStack = sw.toString();
		}
		else
		{
			// 只记录最前和最后的若干行 stack trace
			StringBuilder sb = new StringBuilder();
			// Only the throwable's own line and frames are kept here; its cause chain is not
			// printed.
			sb.append(throwable.toString()).append("\n");

			StackTraceElement[] stackTraceElements = throwable.getStackTrace();
			int N_RANGE = 50;
			int firstNum = Math.min(stackTraceElements.length, N_RANGE);
			for (int i = 0; i < firstNum; i++)
			{
				sb.append("    at ").append(stackTraceElements[i].toString()).append("\n");
			}
			sb.append("====== omit intermediate stacktrace =====\n");
			// For 1000 frames, firstNum is 50 and lastNum is min(950, 50) = 50, giving frames 0–49
			// and 950–999. For 70 frames lastNum is 20, giving frames 50–69, so no frame repeats.
			// For 30 frames lastNum is 0 and only the marker line follows.
			int lastNum = Math.min(stackTraceElements.length - firstNum, N_RANGE);
			for (int i = stackTraceElements.length - lastNum; i < stackTraceElements.length; i++)
			{
				sb.append("    at ").append(stackTraceElements[i].toString()).append("\n");
			}
			myStack = sb.toString();
		}

		RandomAccessFile tombstoneRaf = null;
		// Becomes true only once the banner and the full stack text are in the tombstone; it is
		// passed to onJavaCrash to tell whether the file holds the stack.
		boolean headerWritten = false;
		try
		{
			tombstoneRaf = new RandomAccessFile(tombstoneFile, "rws");
			tombstoneRaf.write("****************Tombstone****************".getBytes("UTF-8"));
			tombstoneRaf.write("\n".getBytes("UTF-8"));
			tombstoneRaf.write(myStack.getBytes("UTF-8"));
			headerWritten = true;

			stage = "File init";
			tombstoneRaf.write("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---".getBytes("UTF-8"));
			tombstoneRaf.write("\n".getBytes("UTF-8"));

			final int pid = Process.myPid();
			final int tid = Process.myTid();
			final String threadName = thread.getName();
			final Snare snare = Snare.instance;
			// Formats the Date captured at entry, so the crash time comes before any slow
			// collection work.
			String crashTime = snare.dateFormat.format(date);
			final String appState = AppBus.isForeground ? "onForeground" : "onBackground";

			// Each field is written as a name line followed by a value line, as writeStringField
			// does.
			writeStringField(tombstoneRaf, "Crash type", "java");
			writeStringField(tombstoneRaf, "Crash UUID", FileManager.instance.getCrashGuid("Java-crash"));
			writeStringField(tombstoneRaf, "Start time", snare.startTime);
			writeStringField(tombstoneRaf, "Crash time", crashTime);
			writeObjectField(tombstoneRaf, "Pid", pid);
			writeStringField(tombstoneRaf, "Process name", "");
			writeObjectField(tombstoneRaf, "Tid", tid);
			writeStringField(tombstoneRaf, "Thread name", threadName);
			writeStringField(tombstoneRaf, "App version", Internal.appEnvironment.getAppVersion());
			writeStringField(tombstoneRaf, "processABI", NativeCrashHandler.aarch());
			writeStringField(tombstoneRaf, "dfpid", CrashReporterManager.getInstance().getDfpid());
			writeStringField(tombstoneRaf, "maxMemApp", DeviceUtil.getMaxMemory(context));
			writeStringField(tombstoneRaf, "totalMemPhone", DeviceUtil.getTotalMemory(context));
			writeStringField(tombstoneRaf, "totalMemApp", DeviceUtil.getAppTotalMemory());
			writeStringField(tombstoneRaf, "App state", appState);
			writeStringField(tombstoneRaf, "Chrome version", WebViewUtils.getChromeVersion(context));
			writeStringField(tombstoneRaf, "WebView PackageName", WebViewUtils.getWebViewPackageName(context));
			writeStringField(tombstoneRaf, "APK Hash", "");
			writeObjectField(tombstoneRaf, "Rooted", DeviceUtil.isRooted());
			writeObjectField(tombstoneRaf, "API level", Build.VERSION.SDK_INT);
			writeStringField(tombstoneRaf, "OS version", Build.VERSION.RELEASE);
			writeStringField(tombstoneRaf, "ABI list", TextUtils.join(",", Build.SUPPORTED_ABIS));
			writeStringField(tombstoneRaf, "Manufacturer", Build.MANUFACTURER);
			writeStringField(tombstoneRaf, "Brand", Build.BRAND);
			writeStringField(tombstoneRaf, "Model", Build.MODEL);
			writeStringField(tombstoneRaf, "Build fingerprint", Build.FINGERPRINT);

			writeStringField(tombstoneRaf, "MRN JS Details", "");

			// The current page is recorded only when the crash reporter flags a 32-bit process.
			if (!CrashReporter.is64Bit)
			{
				final String path = UserActionsProvider.getInstance().getCurrentPage();
				writeStringField(tombstoneRaf, "OOMPage", path);
			}

			writeObjectField(tombstoneRaf, "appLaunched", UserActionsProvider.getInstance().appLaunched);

			// A failure to read the release-change value is swallowed, so the remaining fields
			// still get written.
			try {
				writeStringField(tombstoneRaf, "release change", MetricsRuntime.getInstance().getChangeRelease());
			} catch (Throwable ignored) {

			}

			stage = "Base info";
			writeStage(crashInfoRaf);

			// Out-of-memory counts when it is the throwable itself or its immediate cause; deeper
			// causes are not checked. A heap dump is requested and its result string is stored.
			if ((throwable instanceof OutOfMemoryError) || (throwable.getCause() instanceof OutOfMemoryError)) {
				Koom.getInstance().dumpHprofData("crash");
				String hprofResult = Koom.getInstance().getHprofResult();
				writeStringField(tombstoneRaf, "HprofFile", hprofResult);
				stage = "OOM";
				writeStage(crashInfoRaf);
			}

			final Thread mainThread = Looper.getMainLooper().getThread();
			// Threads are compared by id; when the crash is on the main thread, its stack is
			// already in the report and this block is skipped.
			if (thread.getId() != mainThread.getId())
			{
				StringBuilder mainStackTrace = new StringBuilder();
				for (StackTraceElement stackTrace : mainThread.getStackTrace())
				{
					mainStackTrace.append("    at ");
					mainStackTrace.append(stackTrace.toString());
					mainStackTrace.append("\n");
				}
				tombstoneRaf.write("Main thread".getBytes("UTF-8"));
				tombstoneRaf.write("\n".getBytes("UTF-8"));
				tombstoneRaf.write(mainStackTrace.toString().getBytes("UTF-8"));
				tombstoneRaf.write("\n".getBytes("UTF-8"));
			}

			// This stage is not written here; the writeStage after the maps block records it, or
			// records "OOM" if the maps block ran.
			stage = "Main thread stack trace";
			// Maps info
			if (!ProcessUtils.is64Bit() && (throwable instanceof OutOfMemoryError
					|| throwable.getCause() instanceof OutOfMemoryError))
			{
				tombstoneRaf.write("Memory map".getBytes("UTF-8"));
				tombstoneRaf.write("\n".getBytes("UTF-8"));

				FileInputStream mapsStream = null;
				try
				{
					mapsStream = new FileInputStream("/proc/" + pid + "/maps");
					byte[] buffer = new byte[1024];
					int count;
					// Copies the map in 1 KB chunks until read returns -1 at end of file.
					while ((count = mapsStream.read(buffer)) > 0)
						tombstoneRaf.write(buffer, 0, count);
				}
				catch (IOException ignored)
				{
					// A read failure leaves a marker in place of the map; an error from close in
					// the finally block still propagates to the outer catch.
					tombstoneRaf.write("IOException".getBytes("UTF-8"));
				}
				finally
				{
					if (mapsStream != null)
						mapsStream.close();
					tombstoneRaf.write("\n".getBytes("UTF-8"));
					stage = "OOM";
				}
			}

			writeStage(crashInfoRaf);

			String log = LogcatUtil.dumpLog(pid, 200);
			writeStringField(tombstoneRaf, "Logcat", log);
			// "Logcat" and "Other info" are never written on the normal path; they reach the
			// crash-info file only when the catch block below records the current stage.
			stage = "Logcat";

			final String memoryInfo = Utils.getMemoryInfo(pid);
			writeStringField(tombstoneRaf, "Memory info", memoryInfo);

			final String fdInfo = Utils.getFdInfo(pid);
			writeStringField(tombstoneRaf, "FD info", fdInfo);

			stage = "Other info";

			tombstoneRaf.write("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---".getBytes("UTF-8"));
			tombstoneRaf.write("\n".getBytes("UTF-8"));
			// Extra info from Snare is built from the same stack text and written raw, without a
			// field name.
			tombstoneRaf.write(snare.getExtraInfo(myStack, true).getBytes("UTF-8"));
			stage = "Extra Info";
			writeStage(crashInfoRaf);

			try
			{
				if (tombstoneRaf != null)
					tombstoneRaf.close();
			}
			catch (Exception ignore)
			{
			}
			try
			{
				if (crashInfoRaf != null)
					crashInfoRaf.close();
			}
			catch (Throwable ignore)
			{
			}
		}
		catch (Throwable e)
		{
			// On any failure the error text is written as a last field, the error is logged, the
			// current stage is recorded to show where writing stopped, and both files are closed.
			if (tombstoneRaf != null)
			{
				try
				{
					writeStringField(tombstoneRaf, "Catch Throwable", e.toString());
				}
				catch (Throwable ignored)
				{
				}

			}
			try
			{
				XLog.error("Metrics.JavaCrashHandler", "java handleException crash when write file", e);
			}
			finally
			{
				writeStage(crashInfoRaf);
				try
				{
					if (tombstoneRaf != null)
						tombstoneRaf.close();
				}
				catch (Exception ignored)
				{
				}
				try
				{
					if (crashInfoRaf != null)
						crashInfoRaf.close();
				}
				catch (Throwable ignore)
				{
				}
			}
		}

		// Runs whether or not the files were written; when headerWritten is false the tombstone
		// may lack the stack, which is passed here directly.
		Snare.instance.onJavaCrash(myStack, headerWritten, true);
		XLog.debug("Metrics.JavaCrashHandler", "first thread write completed");
		// Releases threads waiting in uncaughtException, and is set only after onJavaCrash
		// returns.
		writeCompleted = true;
	}

	/**
	 * Writes a UTF-8 name line and then a value line; a null value becomes the text "null". I/O
	 * errors propagate to dumpCrash's outer catch.
	 */
	public final void writeStringField(RandomAccessFile raf, String name, String content) throws Throwable
	{
		raf.write(name.getBytes("UTF-8"));
		raf.write("\n".getBytes("UTF-8"));
		raf.write((content == null ? "null" : content).getBytes("UTF-8"));
		raf.write("\n".getBytes("UTF-8"));
	}

	/**
	 * Numbers and booleans become their String.valueOf text, for example a Pid of 1234 is written
	 * as "1234".
	 */
	public final void writeObjectField(RandomAccessFile raf, String name, Object content) throws Throwable
	{
		writeStringField(raf, name, String.valueOf(content));
	}

	/**
	 * Does nothing without a crash-info file and swallows write errors, so recording progress
	 * cannot interrupt the dump.
	 */
	public final void writeStage(@Nullable RandomAccessFile crashInfoRaf)
	{
		if (crashInfoRaf == null)
		{
			return;
		}
		try
		{
			crashInfoRaf.write(stage.getBytes("UTF-8"));
			crashInfoRaf.write("\n".getBytes("UTF-8"));
		}
		catch (Exception ignored)
		{
		}
	}

	@Override
	public final void uncaughtException(final Thread t, final Throwable e)
	{
		try
		{
			// Ignore FinalizerWatchdogDaemon timeout, filtered by thread name
			if (TextUtils.equals(t.getName(), "FinalizerWatchdogDaemon") && e instanceof TimeoutException)
			{
				XLog.warn("Metrics.JavaCrashHandler", "ignore FinalizerWatchdogDaemon timeout exception");
				return;
			}
			// Only one thread can win the swap from true to false.
			if (firstCrashPending.compareAndSet(true, false))
			{
				//记录 crash 堆栈等信息
				dumpCrash(t, e);
			}
			//其他线程等待第一个线程写完
			else
			{
				XLog.debug("Metrics.JavaCrashHandler", "second thread start crash");
				// Polls every 500 ms with no time limit; an interrupt is printed and the wait
				// continues.
				while (!writeCompleted)
				{
					XLog.debug("Metrics.JavaCrashHandler", "wait first thread write complete, second crashInfo: " + e.getMessage());
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException tmp)
					{
						tmp.printStackTrace();
					}
				}
			}
		}
		catch (Throwable tmp)
		{
			// Errors during handling are logged, and the exception is still passed on below.
			XLog.error("Metrics.JavaCrashHandler", "exception when handleException", tmp);
		}

		//异常处理完毕后，交给系统处理
		if (defaultHandler != null)
		{
			// Delegation happens only after dumping or waiting, so the default handler runs once
			// the report is finished.
			defaultHandler.uncaughtException(t, e);
		}
	}
}
