/*
 * Step size for normal text in the stream-down case: a quarter of the unprinted characters but
 * never under 100, e.g. 1000 left gives 250 and 40 left gives 100; nothing left or no content
 * gives 8.
 */
package com.meituan.longcat.android.conversation.controller;

import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public class NormalStreamDownStrategy implements StepSizeStrategy {
    @Override // com.meituan.longcat.android.conversation.controller.StepSizeStrategy
    public final int calculate(UITextMessage message) {
        if (message != null && message.getContent() != null) {
            int length = message.getContent().length();
            int printIndex = message.getPrintIndex();
            if (length > printIndex) {
                return Math.max(100, Math.max(1, (length - printIndex) / 4));
            }
        }
        return 8;
    }
}
