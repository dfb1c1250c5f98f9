/*
 * Works out once, under double-checked locking, a short name for the current process. It is "main"
 * when the process name equals the package name; otherwise it is the text after the last colon, or
 * the whole name if there is no colon. For example, "pkg:push" becomes "push".
 */
package com.dianping.networklog.core;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.common.utils.ProcessUtils;

public final class ProcessName {


    /**
     * 应用程序进程名称
     */
    public static volatile String processName;
    public static final Object lock = new Object();

    public static String getProcessName(Context context) {
        // The field is volatile, so the unlocked read sees a value set by another thread. If the
        // process name comes back null, the field stays null and is worked out again on the next
        // call.
        if (processName == null) {
            synchronized (lock) {
                if (processName == null) {
                    String currentProcessName = ProcessUtils.getCurrentProcessName(context);
                    if (TextUtils.equals(currentProcessName, context.getPackageName())) {
                        processName = "main";
                    } else if (currentProcessName != null) {
                        int index = currentProcessName.lastIndexOf(':');
                        if (index >= 0) {
                            processName = currentProcessName.substring(index + 1);
                        } else {
                            processName = currentProcessName;
                        }
                    }
                }
            }
        }
        return processName;
    }
}
