/*
 * Render lifecycle callbacks with empty default bodies, so subclasses override only the events
 * they need.
 */
package com.sankuai.waimai.machpro;

/**
 * 渲染事件监听器
 */
public class IMPRenderListener {
    public void onRenderStart() {
    }

    public void onRenderFailed(Throwable throwable) {
    }

    public void onRenderSuccess() {
    }
}
