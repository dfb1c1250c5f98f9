package com.sankuai.meituan.library;

import androidx.fragment.app.Fragment;

/**
 * 外卖首页provider
 */
public interface IOlderWaimaiHomeProvider {
    /**
     * 获取老外卖首页
     */
    Fragment get();

    /**
     * 注册外卖首页rox框架回调
     *
     * @param callBack 回调接口
     */
    void registerT2EndCallback(IWaimaiHomeStageCallBack callBack);

    /**
     * 取消外卖首页rox框架回调
     */
    void unregisterT2EndCallback();

    /**
     * 注册外卖首页c渲染结束回调
     *
     * @param callBack 回调接口
     */
    void registerT3EndCallback(IWaimaiHomeStageCallBack callBack);

    /**
     * 取消外卖首页c渲染结束回调
     */
    void unregisterT3EndCallback();
}
