/*
 * An immutable directed pair of message types. The only constructor fixes enabled to true, so
 * every instance is active.
 */
package com.meituan.longcat.android.conversation.rule;

import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;

// 转换规则定义
public class MessageTypeTransitionRule {
    public final UIMessageTypeEnum from;
    public final UIMessageTypeEnum to;
    public final boolean enabled;

    public MessageTypeTransitionRule(UIMessageTypeEnum from, UIMessageTypeEnum to) {
        this.from = from;
        this.to = to;
        this.enabled = true;
    }
}
