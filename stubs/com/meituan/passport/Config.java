// Stand-in for the passport SDK's build switches and the one-key login button states.
package com.meituan.passport;

public class Config {
    public static final int PROGRESS_STATE = 1;
    public static final int SUCCEED_STATE = 2;
    public static final int FAILED_STATE = 3;

    /** Debug logging; off in this build. */
    public static boolean isDebug() {
        return false;
    }
}
