package com.sankuai.meituan.mapsdk.mt.engine;

/**
 * Called once preloading finishes, whether it succeeded or failed.
 */
public interface IPreloadObserver {

    /**
     * 预加载完成
     *
     * @param isSuccess 是否预加载成功
     */
    void onPreloadEnd(boolean isSuccess);
}
