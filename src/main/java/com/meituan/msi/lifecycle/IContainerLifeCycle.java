package com.meituan.msi.lifecycle;

/**
 * 容器级别生命周期接口
 * 容器 onCreate ， onResume ， onPause ， onDestroy ，
 */

public interface IContainerLifeCycle {

    /**
     * Container-wide hooks. None of them carries a page id.
     */
    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

}
