package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.conversation.view.IComponentProvider;
import com.meituan.longcat.android.conversation.view.IDrawerMenuView;
import com.meituan.longcat.android.conversation.view.IPresenterProvider;
import com.meituan.longcat.android.conversation.view.IUIStateView;

/**
 * 聊天View接口 - 组合所有View功能
 */
public interface IConversationView extends
        IUIStateView,
        IComponentProvider,
        IDrawerMenuView,
        IPresenterProvider {
}
