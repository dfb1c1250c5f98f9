/*
 * Declares conversation session control: routing to a conversation id and creating one with an
 * optional callback. Conversations can be deleted or renamed by SessionTitleModel, and the
 * interface also reads the current id and sets the IM session id.
 */
package com.meituan.longcat.android.conversation.ipresenter;

import androidx.annotation.Nullable;

import com.meituan.longcat.android.conversation.callback.CreateConversationCallback;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;

public interface ISessionManager {
    void conversationRouter(String conversationId);
    void createNewConversation(@Nullable CreateConversationCallback createConversationCallback);
    void deleteConversation(SessionTitleModel sessionTitleModel);
    String getCurrentConversationId();
    void renameConversation(SessionTitleModel sessionTitleModel);
    void setIMSession(String sessionId);
}
