package com.sankuai.waimai.mach.lifecycle;

/**
 * 生命周期接口空实现观察
 * */
public class LifecycleObserver implements ILifecycleObserver {

    /**
     * Every method is a no-op, so a subclass overrides only the callbacks it needs.
     */
    @Override
    public void onActivityCreated() {
        // Empty Implement
    }

    @Override
    public void onActivityStarted() {
        // Empty Implement
    }

    @Override
    public void onActivityResumed() {
        // Empty Implement
    }

    @Override
    public void onActivityPaused() {
        // Empty Implement
    }

    @Override
    public void onActivityStopped() {
        // Empty Implement
    }

    @Override
    public void onActivityDestroyed() {
        // Empty Implement
    }

}
