/*
 * Callbacks the chat screen exposes for view state: a validity check, the stop button, the empty
 * state and ending swipe refresh.
 */
package com.meituan.longcat.android.conversation.view;

public interface IUIStateView {
    boolean isViewValid();
    /**
     * 切换停止输出按钮的显示状态。
     *
     * @param shouldShow 是否显示停止按钮
     * @param subTitle 副标题文本
     */
    void switchStopIcon(boolean shouldShow, String subTitle);

    void updateStopIconByLastMessageState();

    /**
     * 显示空UI
     */
    void showEmptyUI(boolean show, String source);
    void finishSwipeRefresh();
}
