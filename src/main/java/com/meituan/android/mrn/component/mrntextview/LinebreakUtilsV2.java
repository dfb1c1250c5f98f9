/*
 * Character tests and one text edit used by MRNTextShadowNode.d when newLineBreak is on, and by
 * its b() for Han detection. isWordCharAt, isHan and isPunctuationOrSymbol sort the character at a
 * candidate break point. isNonBreakingSymbol and isCurrencySymbol mark characters next to which d
 * declines to break. insertLineBreakAround turns the chosen position into a copy of the text with
 * one '\n' inserted.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;

public class LinebreakUtilsV2 {
    /**
     * 检查指定索引位置的字符是否为单词字符（字母、数字、换行等），并且不是ReplacementSpan的一部分。
     *
     * @param spannable 要检查的文本内容
     * @param index     要检查的字符索引位置
     * @return 如果指定位置的字符是单词字符且不是ReplacementSpan的一部分，则返回true；否则返回false
     */
    public static boolean isWordCharAt(Spannable spannable, int index) {
        // Indexes outside the text give false, so callers can pass the below-start indexes that
        // skipThinSpacesBackward returns without checking them first.
        if (index < 0 || index >= spannable.length()) {
            return false;
        }

        char c = spannable.charAt(index);
        // 字符为'0'且属于ReplacementSpan时，不视为单词字符
        if (c == '0') {
            // A '0' covered by any ReplacementSpan is not a word character, since the span draws
            // its own content in place of that text.
            ReplacementSpan[] spans = spannable.getSpans(index, index + 1, ReplacementSpan.class);
            if (spans != null && spans.length > 0) {
                return false;
            }
        }

        return c == '\n'
            // ASCII数字 0-9
            || c >= '0' && c <= '9'
            // ASCII大写字母 A-Z
            || c >= 'A' && c <= 'Z'
            // ASCII小写字母 a-z
            || c >= 'a' && c <= 'z'
            // 全角数字
            || c >= '\uFF10' && c <= '\uFF19'
            // 全角大写字母
            || c >= '\uFF21' && c <= '\uFF3A'
            // 全角小写字母
            || c >= '\uFF41' && c <= '\uFF5A'
            // 拉丁扩展
            || c >= '\u00C0' && c <= '\u00FF';
    }

    public static boolean isHan(char ch) {
        // From API 24 the script lookup accepts any Han char, including CJK Extension A and
        // compatibility ideographs; earlier versions accept only the U+4E00 to U+9FFF block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Character.UnicodeScript s = Character.UnicodeScript.of(ch);
            return s == Character.UnicodeScript.HAN;
        } else {
            return ch >= '\u4E00' && ch <= '\u9FFF';
        }
    }

    public static boolean isPunctuationOrSymbol(char c) {
        if (c >= '!' && c <= '/') return true;        // 常见半角标点
        if (c >= ':' && c <= '@') return true;        // 常见半角标点
        if (c >= '[' && c <= '`') return true;        // 常见半角标点
        if (c >= '{' && c <= '~') return true;         // 常见半角标点

        if (c >= '！' && c <= '／') return true;     // 全角标点
        if (c >= '：' && c <= '＠') return true;
        if (c >= '［' && c <= '｀') return true;
        // This range runs to U+FF65, so it also takes in the half-width ideographic full stop,
        // corner brackets, comma and middle dot.
        if (c >= '｛' && c <= '･') return true; // 到半角片假名之前

        // U+2006 lies below this range, so the thin spaces that b inserts are never treated as
        // symbols. The ideographic space U+3000 likewise sits just below the CJK range on the next
        // line.
        if (c >= '\u200B' && c <= '\u206F') return true; // 常用标点扩展
        if (c >= '\u3001' && c <= '\u303F') return true; // 中文标点扩展
        if (c >= '\u2200' && c <= '\u22FF') return true; // 数学运算符
        if (c >= '\u2190' && c <= '\u21FF') return true; // 箭头
        if (c >= '\uFFE0' && c <= '\uFFE6') return true;
        if (c >= '\u20A0' && c <= '\u20CF') return true; // 货币符号

        if (c >= '\uFE50' && c <= '\uFE6F') return true; // 小写变体形式
        return false;
    }

    /**
     * Chooses where one '\n' goes around a break point. The caller passes the two visible
     * characters before that point as first (further left) and second (nearer), plus
     * originalIndex. The comparisons unbox second, so callers pass it non-null. The result is a
     * new SpannableStringBuilder, so text itself is left as it was.
     */
    public static Spannable insertLineBreakAround(Spannable text, Character first, Character second, int firstIndex, int secondIndex, int originalIndex) {
        if (second == '\'' || second == '"' || second == '＇' || second == '＂') {
            // 如果是引号，则直接返回原文本，不进行换行处理
            return text;
        }

        // Example: a line ending "见【新", called with first '见', second '【' and originalIndex at
        // '新', gets the '\n' before '【', so the bracket moves down with '新'. If first were also an
        // opening bracket, the break would go before it instead.
        if (!isOpeningBracket(second)) {
            // 如果second不是开括号，则在原始索引前插入换行符
            return new SpannableStringBuilder(text).insert(originalIndex, "\n");
        } else {
            // 如果first不为空且是开括号，则在first的索引前插入换行符
            if (first != null && isOpeningBracket(first)) {
                return new SpannableStringBuilder(text).insert(firstIndex, "\n");
            } else {
                // 否则，在second的索引前插入换行符
                return new SpannableStringBuilder(text).insert(secondIndex, "\n");
            }
        }
    }

    public static int skipThinSpacesBackward(Spannable text, int startIndex, int currentIndex) {
        while (currentIndex >= startIndex && text.charAt(currentIndex) == '\u2006') { // 跳过 U+2006 空格
            currentIndex--;
        }
        return currentIndex;
    }

    /**
     * Unlike LinebreakUtils.isOpeningBracket, this leaves out straight quotes and adds ［, ｛, ＜ and
     * 〈.
     */
    public static boolean isOpeningBracket(char c) {
        return (
            c == '\uFF08' || // 全角圆括号左 （
                c == '(' || // （半角）
                c == '\uFF3B' || // 全角方括号左 ［
                c == '[' || // （半角）
                c == '\uFF5B' || // 全角花括号左 ｛
                c == '{' || // （半角）
                c == '\uFF1C' || // 全角小于 ＜
                c == '<' || // （半角）
                c == '\u300A' || // 双书名号左 《
                c == '\u3008' || // 单书名号左 〈
                c == '\u300C' || // 直角引号左 「
                c == '\u3010' || // 黑括号左 【
                c == '\u201C' || // 左引号 “
                c == '\u2018' // 左单引号 ‘ 
        );
    }

    /**
     * 判断是否为不可换行符号（如货币符号、数学符号、引号等）
     * @param ch 要判断的字符
     * @return 如果是不可换行符号返回true，否则返回false
     */
    public static boolean isNonBreakingSymbol(char ch) {
        // 冒号、引号等符号
        return ch == ':' || ch == '"' || ch == '@' || ch == '*' || ch == '_' || ch == '~' 
            || ch == '%' || ch == '&' || ch == '·' || ch == '′' || ch == '″' || ch == '°' || ch == '\\' 
            // 数学符号
            || ch == '+' || ch == '＋' || ch == '±' || ch == '-' || ch == '－' 
            || ch == '∓' || ch == '−' || ch == '×'  || ch == '⋅' || ch == '÷' 
            || ch == '=' || ch == '＝' || ch == '≈' || ch == '≠' || ch == '>' || ch == '<'
            || ch == '≥' || ch == '≤' || ch == '\u226E' || ch == '\u226F' || ch == '→'
            || ch == '∽' || ch == '≌' || ch == '∥' || ch == '⊥' || ch == '∝' || ch == '∈'
            || ch == '⊆' || ch == '⊇' 
            // 货币符号
            || isCurrencySymbol(ch);
    }

    /**
     * Ten currency signs, each of which isNonBreakingSymbol also reports as non-breaking.
     */
    public static boolean isCurrencySymbol(char ch) {
        return ch == '¥' || ch == '￥' || ch == '$' || ch == '＄' || ch == '€' || ch == '￠' || ch == '£' || ch == '￦' || ch == '₹' || ch == '₽';

    }
}
