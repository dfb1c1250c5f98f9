/*
 * Decides whether one char counts as kana by this code's rule: ASCII digits and letters, Greek,
 * Hangul and old Korean blocks, and Japanese kana all yield true, anything else yields false.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.os.Build;

/**
 * 判断字符类型
 */
public class TextSpaceFormatter {
    public static boolean isKana(char ch) {
        //数字和英文字母
        if ((ch >= '0' && ch <= '9')
                || (ch >= 'a' && ch <= 'z')
                || (ch >= 'A' && ch <= 'Z')) {
            return true;
        }
        //希腊字母
        if ((ch >= '\u0370' && ch <= '\u03ff')
                || (ch >= '\u1f00' && ch <= '\u1fff')) {
            return true;
        }
        //韩语字符
        if ((ch >= '\uac00' && ch <= '\ud7a3')
                || (ch >= '\u3130' && ch <= '\u318f')
                || (ch >= '\u1100' && ch <= '\u11ff')
                //韩国古语字符
                || (ch >= '\ua960' && ch <= '\ua97f')
                || (ch >= '\ud7b0' && ch <= '\ud7ff')) {
            return true;
        }
        //日文假名
        if (Build.VERSION.SDK_INT >= 24) {
            // Character.UnicodeScript exists only from API 24, so newer devices classify by script
            // and older ones fall back to fixed block ranges; '中' is HAN on one path and outside
            // every range on the other, so both return false.
            Character.UnicodeScript ub = Character.UnicodeScript.of(ch);
            return ub == Character.UnicodeScript.HIRAGANA || ub == Character.UnicodeScript.KATAKANA;
        }
        return (ch >= '\u3040' && ch <= '\u309f')
                || (ch >= '\u30a0' && ch <= '\u30ff')
                || (ch >= '\u31f0' && ch <= '\u31ff');
    }
}
