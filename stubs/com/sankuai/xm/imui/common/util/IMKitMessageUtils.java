// Stands in for the IM kit's message-type table: the ten types a session's switch flags turn on or off, ascending.
package com.sankuai.xm.imui.common.util;

public class IMKitMessageUtils {
    public static final int[] SWITCH_MSG_TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
}
