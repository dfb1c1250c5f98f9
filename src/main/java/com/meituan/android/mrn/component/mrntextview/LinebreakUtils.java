/*
 * Classifies single characters for the title line-break rules that MRNTextShadowNode.d runs when
 * newLineBreak is off. isSymbolOrPunctuation is the broad set: brackets, punctuation, arithmetic,
 * comparison and currency signs. isSymbolNotPunctuation narrows that set by removing brackets and
 * sentence-level marks. skipThinSpacesBackward steps left over U+2006 so that neighbouring
 * characters can be found across inserted thin spaces.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.text.Spannable;

public class LinebreakUtils {

    /**
     * 是符号或标点，但不是括号，也不是句号、问号、叹号、逗号、分号
     */
    public static boolean isSymbolNotPunctuation(char c) {
        // Anything outside the broad set fails here first, so the later tests only narrow it. For
        // example, '、' and ':' pass all three tests and return true, while '(' and '，' return
        // false.
        if (!isSymbolOrPunctuation(c)) {
            return false;
        }

        if (isOpeningBracket(c) || isClosingBracket(c)) {
            return false;
        }

        if (c == '.' || c == '。' || c == '?' || c == '？' || c == '!' || c == '！' || c == ',' || c == '，' || c == ';' || c == '；') {
            return false;
        }

        return true;
    }

    /**
     * Returns the nearest index at or before currentIndex whose char is not U+2006, or a value
     * below startIndex when only thin spaces remain, so callers compare the result with
     * startIndex. An index already below startIndex comes back unchanged. For "a", U+2006, U+2006,
     * "b" with startIndex 0 and currentIndex 2, it returns 0.
     */
    public static int skipThinSpacesBackward(Spannable text, int startIndex, int currentIndex) {
        while (currentIndex >= startIndex && text.charAt(currentIndex) == '\u2006') { // 跳过 U+2006 空格
            currentIndex--;
        }
        return currentIndex;
    }

    public static boolean isOpeningBracket(char c) {
        // 开括号与开引号（全角和半角）
        if (c == '（' || c ==  '(' || c == '【' || c == '[' || c == '{' || c == '《' || c == '<' || c == '「' || c == '“' || c == '‘' || c == '"' || c == '\'') {
            return true;
        }

        return false;
    }

    /**
     * The straight quotes '"' and '\'' are in this set and in isOpeningBracket, so they count as
     * both opening and closing.
     */
    public static boolean isClosingBracket(char c) {
        // 闭括号与闭引号（全角和半角）
        if (c == '）' || c ==  ')' || c == '】' || c == ']' || c == '}' || c == '》' || c == '>' || c == '」' || c == '”' || c == '’' || c == '"' || c == '\'') {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为标点、算术符号、比较符号或货币符号
     */
    public static boolean isSymbolOrPunctuation(char c) {
        // 标点
        if (isOpeningBracket(c) || isClosingBracket(c) || c == '、' || c == '.' || c == '。' || c == '?' || c == '？' || c == '!' || c == '！' || c == ',' || c == '，' || c == ';' || c == '；' || c == ':' || c == '：' || c == '—' || c == '…' || c == '．' || c == '·' || c == '_' || c == '/') {
            return true;
        }

        // 算术符号
        if (c == '+' || c == '＋' || c == '±' || c == '-' || c == '－' || c == '∓' || c == '−' || c == '×' || c == '∗' || c == '⋅' || c == '⊗' || c == '÷' || c == '/' || c == '⊘' || c == '√'
                // 比较符号
                || c == '=' || c == '≈' || c == '≠' || c == '>' || c == '<' || c == '≥' || c == '≤' || c == '\u226E' || c == '\u226F' || c == '→' || c == '∽' || c == '≌' || c == '∥' || c == '⊥' || c == '∝' || c == '∈' || c == '⊆' || c == '⊇' || c == '−' || c == '±' || c =='∓') {
            return true;

        }
        // 货币符号
        if (c == '¥' || c == '$' || c == '€' || c == '£' || c == '₹' || c == '₩' || c == '₽' || c == '฿' || c == '$' || c == '₫' || c == '₺' || c == '$') {
            return true;
        }

        return false;
    }
}
