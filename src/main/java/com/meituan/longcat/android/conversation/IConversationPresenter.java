package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.conversation.ipresenter.IHistoryManager;
import com.meituan.longcat.android.conversation.ipresenter.IHotTopicsManager;
import com.meituan.longcat.android.conversation.ipresenter.ILifecycleManager;
import com.meituan.longcat.android.conversation.ipresenter.IMessageOperator;
import com.meituan.longcat.android.conversation.ipresenter.IRouteHandler;
import com.meituan.longcat.android.conversation.ipresenter.ISessionManager;
import com.meituan.longcat.android.conversation.ipresenter.IUserSettingsManager;

/**
 * 聊天Presenter接口 - 组合所有功能接口
 */
public interface IConversationPresenter extends
        ILifecycleManager,
        ISessionManager,
        IMessageOperator,
        IHistoryManager,
        IHotTopicsManager,
        IUserSettingsManager,
        IRouteHandler {
}
