package com.sankuai.meituan.library;

/**
 * Unregistering takes no callback, so registrations cannot be told apart per caller.
 */
public interface IAppDisplayTypeProvider {

    /**
     * 获取当前首页显示样式
     *
     * @return 首页显示样式
     */
    int getAppDisplayType();

    /**
     * 注册app样式更新回调
     *
     * @param callBack 回调接口
     */
    void registerUpdateCallback(IAppDisplayTypeUpdateCallBack callBack);

    /**
     * 注销app样式更新回调
     */
    void unregisterUpdateCallback();
}
