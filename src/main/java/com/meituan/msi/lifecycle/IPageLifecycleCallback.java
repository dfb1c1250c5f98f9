package com.meituan.msi.lifecycle;

import com.meituan.msi.bean.LifecycleData;

/**
 * 页面生命周期回调，默认实现为空
 */
public abstract class IPageLifecycleCallback {

    /**
     * 页面创建
     *
     * @param pageId  页面Id
     * @param message 页面生命周期数据
     */
    public void onPageCreate(int pageId, LifecycleData message) {

    }

    /**
     * 页面启动
     *
     * @param pageId  页面Id
     * @param message 页面生命周期数据
     */
    public void onPageStart(int pageId, LifecycleData message) {

    }

    /**
     * 页面恢复
     *
     * @param pageId  页面Id
     * @param message 页面生命周期数据
     */
    public void onPageResume(int pageId, LifecycleData message) {

    }

    /**
     * 页面暂停
     *
     * @param pageId  页面Id
     * @param message 页面生命周期数据
     */
    public void onPagePaused(int pageId, LifecycleData message) {

    }

    /**
     * 页面停止
     *
     * @param pageId  页面Id
     * @param message 页面生命周期数据
     */
    public void onPageStop(int pageId, LifecycleData message) {

    }

    /**
     * 销毁页面
     *
     * @param pageId  页面Id
     * @param message 页面生命周期数据
     */
    public void onPageDestroy(int pageId, LifecycleData message) {

    }

    /**
     * 触发页面后退
     *
     * @param pageId  页面Id
     * @param message 页面生命周期数据
     * @return true表示已处理后退事件，默认返回false
     */
    public boolean onBackPressed(int pageId, LifecycleData message) {
        // Return true only when the back press was consumed. Otherwise default back handling
        // continues.
        return false;
    }

}
