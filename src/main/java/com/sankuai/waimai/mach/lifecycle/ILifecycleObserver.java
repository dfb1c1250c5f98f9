/*
 * Callbacks an observer receives as an Activity moves through its lifecycle.
 */
package com.sankuai.waimai.mach.lifecycle;

/**
 * Activity生命周期观察
 * */
public interface ILifecycleObserver {

    void onActivityCreated();

    void onActivityStarted();

    void onActivityResumed();

    void onActivityPaused();

    void onActivityStopped();

    void onActivityDestroyed();

}
