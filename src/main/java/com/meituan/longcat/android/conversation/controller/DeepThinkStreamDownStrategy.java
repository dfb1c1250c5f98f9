/*
 * Step size for deep-think text in the stream-down case: a quarter of the unprinted characters, at
 * least 1, uncapped; e.g. 250 left gives 62, 3 left gives 1, and nothing left or no content gives
 * 8.
 */
package com.meituan.longcat.android.conversation.controller;

import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public class DeepThinkStreamDownStrategy implements StepSizeStrategy {
    @Override // com.meituan.longcat.android.conversation.controller.StepSizeStrategy
    public final int calculate(UITextMessage message) {
        if (message != null && message.getContent() != null) {
            int length = message.getContent().length();
            int printIndex = message.getPrintIndex();
            if (length > printIndex) {
                return Math.max(1, (length - printIndex) / 4);
            }
        }
        return 8;
    }
}
