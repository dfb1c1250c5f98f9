/*
 * Sorts the given list in place with a comparator, resets every message's better-answer status,
 * then removes local copies of messages the server has already confirmed. The first pass collects
 * the UUIDs of non-footer messages that have an original message and a nonzero msgId; the second
 * pass removes msgId 0 messages whose UUID is in that set. The same list instance is returned
 * after these changes.
 */
package com.meituan.longcat.android.conversation;

import com.meituan.longcat.android.conversation.pojo.UIBetterAnswerStatus;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class DedupeMessagesCallable implements Callable {
    public final List messages;

    public DedupeMessagesCallable(List messages) {
        this.messages = messages;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        List list = this.messages;
        Collections.sort(list, com.dianping.nvnetwork.fork.a_2.e);
        HashSet hashSet = new HashSet();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            UITextMessage message = (UITextMessage) iterator.next();
            if (message != null) {
                // The reset applies to every non-null message, including footers and any that are
                // later removed.
                message.setPossibleBetterAnswer(UIBetterAnswerStatus.NOT_HAVE_BETTER_ANSWER);
                if (!(message.getType() == UIMessageTypeEnum.FOOTER || message.getOriginalMsg() == null || message.getMsgId() == 0)) {
                    String msgUuid = message.getOriginalMsg().getMsgUuid();
                    if (!(msgUuid == null || msgUuid.isEmpty())) {
                        hashSet.add(msgUuid);
                    }
                }
            }
        }
        // For example, A (uuid u, msgId 0) and B (uuid u, msgId 55) leave only B; two msgId 0
        // copies of u both stay, since neither adds u to the set. Null entries and footers are
        // never removed.
        Iterator pendingIterator = list.iterator();
        while (pendingIterator.hasNext()) {
            UITextMessage pendingMessage = (UITextMessage) pendingIterator.next();
            if (!(pendingMessage == null || pendingMessage.getType() == UIMessageTypeEnum.FOOTER || pendingMessage.getOriginalMsg() == null)) {
                String pendingUuid = pendingMessage.getOriginalMsg().getMsgUuid();
                // drop local copies (msgId 0) of messages that already arrived with a server id
                if (!(pendingUuid == null || pendingUuid.isEmpty() || pendingMessage.getMsgId() != 0 || !hashSet.contains(pendingUuid))) {
                    pendingIterator.remove();
                }
            }
        }
        return list;
    }
}
