package com.meituan.longcat.android.conversation.view;

import com.meituan.longcat.android.conversation.IConversationPresenter;

/**
 * Presenter提供者接口，用于获取会话展示层的Presenter实例。
 */
public interface IPresenterProvider {

    /**
     * 获取会话展示层的Presenter实例。
     *
     * @return 返回{@link IConversationPresenter}实例
     */
    IConversationPresenter getPresenter();
}
