package com.sankuai.waimai.mach;

/**
 * 重渲染监听
 */
public interface IReRenderListener {
    /**
     * 渲染成功
     */
    void onReRenderSuccess();
}
