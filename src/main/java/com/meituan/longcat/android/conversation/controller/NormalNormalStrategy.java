/*
 * Step size for normal text: a tenth of the unprinted characters clamped to 1 through 30; e.g. 250
 * left gives 25, 1000 left gives 30, 5 left gives 1, and nothing left or no content gives 8.
 */
package com.meituan.longcat.android.conversation.controller;

import com.meituan.longcat.android.conversation.pojo.UITextMessage;

public class NormalNormalStrategy implements StepSizeStrategy {
    @Override // com.meituan.longcat.android.conversation.controller.StepSizeStrategy
    public final int calculate(UITextMessage message) {
        if (message != null && message.getContent() != null) {
            int length = message.getContent().length();
            int printIndex = message.getPrintIndex();
            if (length > printIndex) {
                return Math.min(30, Math.max(1, (length - printIndex) / 10));
            }
        }
        return 8;
    }
}
