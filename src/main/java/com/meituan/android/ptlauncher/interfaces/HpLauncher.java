/*
 * Groups source-only annotation types whose constants name a config key and two numbered
 * task-delay strategies used to mark IHpLauncherAB parameters.
 */
package com.meituan.android.ptlauncher.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HpLauncher {

    @Retention(RetentionPolicy.SOURCE)
    public @interface HornKey {
        String DELAY_BUILD_DAG_STRATEGY = "fix_delay_build_dag";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskDelayABStrategy {
        int TASK_DELAY_STRATEGY1 = 1;
        int TASK_DELAY_STRATEGY2 = 2;
    }
}
