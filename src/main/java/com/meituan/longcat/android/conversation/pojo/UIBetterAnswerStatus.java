/*
 * Six better answer states, from POSSIBLE through DISPLAY_BETTER_ANSWER, with no behaviour.
 */
package com.meituan.longcat.android.conversation.pojo;

public enum UIBetterAnswerStatus {
    POSSIBLE,
    HAVA_BETTER_ANSWER,
    HAVA_ACCURATE_ANSWER,
    HAVA_FIX_ANSWER,
    NOT_HAVE_BETTER_ANSWER,
    DISPLAY_BETTER_ANSWER,
}
