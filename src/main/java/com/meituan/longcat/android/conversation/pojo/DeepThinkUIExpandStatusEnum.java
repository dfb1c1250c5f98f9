/*
 * Expansion states DEFAULT, CONTRACT and EXPAND, declared as plain constants with no behaviour.
 */
package com.meituan.longcat.android.conversation.pojo;

public enum DeepThinkUIExpandStatusEnum {
    DEFAULT,

    CONTRACT,

    EXPAND,
}
