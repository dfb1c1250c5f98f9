/*
 * Holds the current chat in the shared static sInstance. setSessionContext stores the page's
 * SessionContext, starts a new Chat with a random UUID whenever the session changes, and hands one
 * TraceInfo to each context. resetChat clears the chat and the trace together, and the getters
 * fall back to defaults while no chat exists.
 */
package com.sankuai.xm.imui;

import com.sankuai.xm.base.trace.TraceInfo;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.common.util.IMUILog;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.entity.SessionParams;

import java.util.UUID;

public class SessionCenter {

    public static SessionCenter sInstance = new SessionCenter();

    public Chat mChat;
    public SessionContext sessionContext;
    public TraceInfo mTraceInfo;

    /**
     * 若与当前 chat 相同则清除 chat
     */
    public final void resetChat(SessionId sessionId, String chatId) {
        // State is cleared only if both chatId and sessionId match. For example, a reset that
        // carries an old UUID after a newer chat has started leaves the newer chat in place.
        Chat chat = new Chat(sessionId, chatId);
        if (chat.equals(mChat)) {
            mChat = null;
            mTraceInfo = null;
        }
    }

    /**
     * 获取当前会话的聊天类型
     */
    public final int getChatType() {
        return mChat == null ? 1 : mChat.sessionId.category;
    }

    /**
     * 获取chat id
     */
    public final String getChatId() {
        return mChat == null ? "xm" : mChat.chatId;
    }

    /**
     * 获取session uid
     */
    public final long getSessionUid() {
        return mChat == null ? 0 : mChat.sessionId.chatId;
    }

    /**
     * 获取session id
     */
    public final SessionId getSessionId() {
        // A new SessionId is created on each call while no chat exists.
        return mChat == null ? new SessionId() : mChat.sessionId;
    }

    /**
     * 获取会话参数
     */
    public final SessionParams getSessionParams() {
        return sessionContext == null ? null : sessionContext.sessionParams;
    }

    /**
     * 设置当前会话页面的上下文
     */
    public final void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
        // A null context clears only the stored context; mChat and mTraceInfo stay, so the getters
        // keep reporting the last chat.
        if (sessionContext == null) {
            return;
        }

        SessionId sessionId = sessionContext.a;
        // A new chatId is made only when the session changes. For example, two contexts opened for
        // the same session share one UUID.
        if (mChat == null || mChat.sessionId == null || !mChat.sessionId.equals(sessionId)) {
            createChat(sessionId);
        }
        // The trace is made once and then reused for later contexts, even across session changes,
        // until resetChat clears it.
        if (mTraceInfo == null) {
            mTraceInfo = Tracing.f();
        }
        sessionContext.f = mTraceInfo;

    }

    /**
     * 创建新的chat
     */
    public final void createChat(SessionId sessionId) {
        mChat = new Chat(sessionId);
        IMUILog.d("SessionCenter::setSessionInfo %s", mChat.toString());
    }

    /**
     * Both constructors replace a null sessionId with a new SessionId.
     */
    public class Chat {
        public String chatId;
        public SessionId sessionId;

        public Chat(SessionId sessionId) {
            chatId = UUID.randomUUID().toString();
            this.sessionId = sessionId == null ? new SessionId() : sessionId;
        }


        public Chat(SessionId sessionId, String chatId) {
            this.chatId = chatId;
            this.sessionId = sessionId == null ? new SessionId() : sessionId;
        }

        /**
         * Because of the getClass comparison, objects of different classes are unequal. Equality
         * needs both chatId and sessionId to be equal, with null matching null.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Chat chat = (Chat) o;
            if (chatId != null ? !chatId.equals(chat.chatId) : chat.chatId != null) {
                return false;
            }
            return sessionId != null ? sessionId.equals(chat.sessionId) : chat.sessionId == null;
        }

        @Override
        public final int hashCode() {
            // Combines the same two fields that equals compares. For example, a chatId hash h and
            // a sessionId hash s give 31*h + s.
            int result = chatId != null ? chatId.hashCode() : 0;
            result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return "Chat{" +
                    "mId='" + chatId + '\'' +
                    ", mSessionId=" + sessionId.a() +
                    '}';
        }
    }
}
