/*
 * Declares lifecycle calls: init taking an IConversationView, release, and getValidView returning
 * one.
 */
package com.meituan.longcat.android.conversation.ipresenter;

import com.meituan.longcat.android.conversation.IConversationView;

public interface ILifecycleManager {
    IConversationView getValidView();
    void init(IConversationView conversationView);
    void release();
}
