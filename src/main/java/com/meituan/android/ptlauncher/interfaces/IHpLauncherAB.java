/*
 * Contract for a launcher strategy service. It answers whether named task-delay or thread-priority
 * strategies apply, maps strategy numbers to names, returns per-task priority offsets and boolean
 * switches by key, and exposes setup and scheduling hooks.
 */
package com.meituan.android.ptlauncher.interfaces;

import java.util.Set;

public interface IHpLauncherAB {

    void homeLoadFinishSchedule();

    void initOnce();

    void registerABListener();

    boolean isTaskDelayStrategy(String strategyName);

    boolean isThreadPriorityStrategy(String strategyName);

    boolean getHornStrategyByKey(@HpLauncher.HornKey String Key);

    Set<String> getStrategyTaskSet();

    String getThreadPriorityStrategyName();

    String getStrategyName(@HpLauncher.TaskDelayABStrategy int strategy);

    int getThreadPriorityDiffValue(String taskName);
}
