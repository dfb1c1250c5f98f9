// Stand-in for MTGuard's step recorder: each step goes to Logan through MTGuardLog.
package com.meituan.android.common.utils.mtguard.MTGLog;

public class MTGLogUtils {
    public static void record(String module, String step, int count) {
        MTGuardLog.setLogan(module + " " + step + " " + count);
    }
}
