/*
 * Single-method callback reporting whether creating a conversation succeeded.
 */
package com.meituan.longcat.android.conversation.callback;

public interface CreateConversationCallback {
    void onCreateResult(boolean success);
}
