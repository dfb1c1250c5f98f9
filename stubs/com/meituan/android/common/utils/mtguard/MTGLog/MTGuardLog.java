// Stand-in for MTGuard's log: messages and errors go to Logan (type 3, code log).
package com.meituan.android.common.utils.mtguard.MTGLog;

import android.util.Log;

import com.dianping.networklog.Logan;

public class MTGuardLog {
    public static void setLogan(String message) {
        Logan.w("MTGuard: " + message, 3);
    }

    public static void setErrorLogan(Throwable t) {
        if (t != null) {
            Logan.w("MTGuard error: " + Log.getStackTraceString(t), 3);
        }
    }
}
