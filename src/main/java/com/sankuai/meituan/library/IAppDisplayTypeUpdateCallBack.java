package com.sankuai.meituan.library;

/**
 * Receives the new display type after registration through IAppDisplayTypeProvider.
 */
public interface IAppDisplayTypeUpdateCallBack {

    /**
     * 当前首页样式发生改变
     * @param newAppDisplayType 新样式
     */
    void changeDisplayType(int newAppDisplayType);
}
