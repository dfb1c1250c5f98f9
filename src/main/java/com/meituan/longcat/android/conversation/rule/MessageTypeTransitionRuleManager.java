/*
 * Holds an ordered list of directed message-type transitions, seeded with five defaults at
 * construction, and answers whether a given from-to pair has a rule.
 */
package com.meituan.longcat.android.conversation.rule;

import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;

import java.util.ArrayList;

/**
 * 消息转换规则管理器
 */
public class MessageTypeTransitionRuleManager {

    public final ArrayList<MessageTypeTransitionRule> rules;

    public MessageTypeTransitionRuleManager() {
        rules = new ArrayList<>();
        initDefaultRules();
    }

    private void initDefaultRules() {
        addRule(UIMessageTypeEnum.RECEIVE_TEXT, UIMessageTypeEnum.RECEIVE_IMAGE);
        addRule(UIMessageTypeEnum.RECEIVE_TEXT, UIMessageTypeEnum.RECEIVE_IMAGE_SERIES);
        addRule(UIMessageTypeEnum.RECEIVE_IMAGE, UIMessageTypeEnum.RECEIVE_IMAGE_SERIES);
        addRule(UIMessageTypeEnum.RECEIVE_TEXT, UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH);
        // Direction matters: TEXT to IMAGE and IMAGE to TEXT are separate rules, and no rule
        // starts from RECEIVE_IMAGE_SERIES or RECEIVE_DEEP_RESEARCH.
        addRule(UIMessageTypeEnum.RECEIVE_IMAGE, UIMessageTypeEnum.RECEIVE_TEXT);
    }

    private void addRule(UIMessageTypeEnum from, UIMessageTypeEnum to) {
        rules.add(new MessageTypeTransitionRule(from, to));
    }

    public MessageTypeTransitionRule findRule(UIMessageTypeEnum from, UIMessageTypeEnum to) {
        for (MessageTypeTransitionRule rule : rules) {
            // Enum identity is compared and the first match wins. Null means no rule exists for
            // the pair; for example, findRule(RECEIVE_IMAGE_SERIES, RECEIVE_TEXT) returns null.
            if (rule.from == from && rule.to == to) {
                return rule;
            }
        }
        return null;
    }

}
