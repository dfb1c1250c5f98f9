// Stand-in for Mach's function log: debug lines and timed sections go to android.util.Log.
package com.sankuai.waimai.mach.manager_new.common;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

public final class _MFuncLog {
    private static final String TAG = "MachFunc";
    private static final ThreadLocal<Deque<Object[]>> SECTIONS = new ThreadLocal<Deque<Object[]>>() {
        @Override
        protected Deque<Object[]> initialValue() {
            return new ArrayDeque<>();
        }
    };

    private _MFuncLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    /** Opens a timed section on this thread; end() closes the innermost one and logs its time. */
    public static void begin(String name) {
        SECTIONS.get().push(new Object[]{name, SystemClock.elapsedRealtime()});
    }

    public static void end() {
        Object[] section = SECTIONS.get().poll();
        if (section != null) {
            Log.d(TAG, section[0] + " took " + (SystemClock.elapsedRealtime() - (Long) section[1]) + " ms");
        }
    }
}
