/*
 * Text shadow node with two opt-in text rewrites. d lays the text out with a StaticLayout; when
 * the last line would hold one Han character, optionally followed by one symbol, it returns a copy
 * with a '\n' placed inside the second-to-last line so that more characters move down with it. b
 * inserts U+2006 thin spaces where Han and Kana meet. Feature switches arrive through the
 * constructor and stay fixed, while useTitleLinebreakRule and useMixedArrangement come from React
 * props whose setters mark the node updated. d skips U+2006 in every scan, so text already
 * rewritten by b is read correctly.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextShadowNode;

public class MRNTextShadowNode extends ReactTextShadowNode {
    /**
     * When true, d takes its width from getLayoutWidth() and ignores its width argument, falling
     * back to getScreenWidth() when the layout width is NaN.
     */
    public final boolean fixLineBreakWidthPercent;
    /**
     * When true, d returns the text unchanged if the resolved width is zero or negative.
     */
    public final boolean fixLineBreakWidthZero;
    /**
     * Chooses which of d's two rule sets runs; both first require a last line of one Han character
     * with at most one symbol after it.
     */
    public final boolean newLineBreak;
    /**
     * Set by the useTitleLinebreakRule prop; while it is false, d returns every text untouched.
     */
    public boolean useTitleLinebreakRule = false;
    /**
     * b acts only when this flag, enableMixedArrangement and the useMixedArrangement prop are all
     * true.
     */
    public final boolean supportMixedArrangement;
    public boolean useMixedArrangement;
    public final boolean enableMixedArrangement;

    public MRNTextShadowNode(boolean fixLineBreakWidthPercent, boolean fixLineBreakWidthZero, boolean newLineBreak, boolean supportMixedArrangement, boolean enableMixedArrangement) {
        this.fixLineBreakWidthPercent = fixLineBreakWidthPercent;
        this.fixLineBreakWidthZero = fixLineBreakWidthZero;
        this.newLineBreak = newLineBreak;
        this.supportMixedArrangement = supportMixedArrangement;
        this.enableMixedArrangement = enableMixedArrangement;
    }

    /**
     * Resolves a width, lays the text out at that width and inspects only the last two lines. Each
     * path returns either text itself or a new copy with exactly one '\n' inserted at a position
     * inside the second-to-last line.
     */
    public final Spannable d(Spannable text, float width, TextPaint paint) {
        if (!useTitleLinebreakRule) {
            return text;
        }

        // With fixLineBreakWidthPercent off, a width argument of 320.7 gives 320. A NaN argument
        // falls back to getLayoutWidth(), and then to getScreenWidth() if that is NaN too. With
        // the flag on, the argument is never read.
        int widthVal = 0;
        if (fixLineBreakWidthPercent) {
            if (Float.isNaN(getLayoutWidth())) {
                widthVal = getScreenWidth();
            } else {
                widthVal = (int) getLayoutWidth();
            }
        } else {
            if (Float.isNaN(width)) {
                if (Float.isNaN(getLayoutWidth())) {
                    widthVal = getScreenWidth();
                } else {
                    widthVal = (int) getLayoutWidth();
                }
            } else {
                widthVal = (int) width;
            }
        }

        // Only with this flag does a width of zero or less skip the rewrite; otherwise such a
        // width goes to StaticLayout as it is.
        if (fixLineBreakWidthZero && widthVal <= 0) {
            return text;
        }

        Layout layout;
        // StaticLayout.Builder exists from API 23. The older constructor path uses spacing
        // multiplier 1, extra 0 and the node's mIncludeFontPadding, while the builder keeps its
        // own defaults for these.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, widthVal).build();
        } else {
            layout = new StaticLayout(
                    text,
                    paint,
                    widthVal,
                    Layout.Alignment.ALIGN_NORMAL,
                    1,
                    0,
                    mIncludeFontPadding);
        }

        // Rule set used when newLineBreak is on; it classifies characters with LinebreakUtilsV2
        // only.
        if (newLineBreak) {
            /**
             * 1. 如果是单行，不需要处理
             */
            if (!useTitleLinebreakRule) {
                return text;
            }
            int lineCount = layout.getLineCount();
            // A single line cannot leave a lone character behind, so there is nothing to change.
            if (lineCount <= 1) {
                return text;
            }

            /**
             * 2. 如果是多行，检查最后一行：只含一个汉字，其后至多一个符号
             */
            final int lastlineIndex = lineCount - 1;
            int start = layout.getLineStart(lastlineIndex);
            final int end = layout.getLineEnd(lastlineIndex);
            Character cjkChar = null;
            Character symbolChar = null;
            // Accepts a last line of one Han character followed by at most one punctuation or
            // symbol char, ignoring U+2006. "店" and "店。" pass. "。店", "店铺" and "店A" reach the final
            // return, through a Han after the symbol, a second Han and a letter respectively.
            for (int i = start; i < end; i++) {
                final char c = text.charAt(i);
                if (c == '\u2006') continue; // 跳过 U+2006 空格

                if (LinebreakUtilsV2.isHan(c)) {
                    if (cjkChar == null && symbolChar == null) {
                        cjkChar = c;
                        continue;
                    }
                } else if (LinebreakUtilsV2.isPunctuationOrSymbol(c) && symbolChar == null) {
                    symbolChar = c;
                    continue;
                }
                // 最后一行含其他字符，不处理
                return text;
            }
            // A last line made only of one symbol, or only of U+2006, ends here.
            if (cjkChar == null) {
                // 最后一行没有汉字，不处理
                return text;
            }

            /**
             * 3. 找到倒数第二行
             */
            int prevLineIndex = lineCount - 2;
            int prevStart = layout.getLineStart(prevLineIndex);
            int prevEnd = layout.getLineEnd(prevLineIndex);
            // Every branch below returns except the U+2006 skip, so only the last non-thin-space
            // character c of the second-to-last line decides the outcome.
            for (int i = prevEnd - 1; i >= prevStart; --i) {
                final char c = text.charAt(i);

                // 空格
                if (c == ' ' || c == '　') {
                    return text;
                }

                if (c == '\u2006') {
                    continue;
                }

                // 前一个字符
                final int firstIndex = LinebreakUtilsV2.skipThinSpacesBackward(text, prevStart, i - 1);
                final Character first = firstIndex >= prevStart ? text.charAt(firstIndex) : null;
                // 前前一个字符
                final int secondIndex = LinebreakUtilsV2.skipThinSpacesBackward(text, prevStart, firstIndex - 1);
                final Character second = secondIndex >= prevStart ? text.charAt(secondIndex) : null;
                // 再往前一个字符
                final int thirdIndex = LinebreakUtilsV2.skipThinSpacesBackward(text, prevStart, secondIndex - 1);
                final Character third = thirdIndex >= prevStart ? text.charAt(thirdIndex) : null;

                //当前字符是汉字
                if (LinebreakUtilsV2.isHan(c)) {
                    // No visible character precedes c on its line, so there is no earlier break
                    // point.
                    if (first == null) {
                        return text;
                    }

                    return LinebreakUtilsV2.insertLineBreakAround(text, second, first, secondIndex, firstIndex, i);
                }
                //当前字符是符号
                else if (LinebreakUtilsV2.isPunctuationOrSymbol(c)) {
                    // % 和数字之间

                    if ((c == '%' || c == '％') && second != null && !Character.isDigit(second) && first != null && Character.isDigit(first) && !LinebreakUtilsV2.isNonBreakingSymbol(second)) {
                        return LinebreakUtilsV2.insertLineBreakAround(text, third, second, thirdIndex, secondIndex, firstIndex);
                    } else {
                        return text;
                    }

                }
                // 当前字符是字母
                else if (LinebreakUtilsV2.isWordCharAt(text, i)) {
                    // isWord tests second and isWord1 tests first; negative indexes give false.
                    boolean isWord = LinebreakUtilsV2.isWordCharAt(text, secondIndex);
                    boolean isWord1 = LinebreakUtilsV2.isWordCharAt(text, firstIndex);

                    // 货币符号后接数字，或单词在前前一个字符处开始
                    if ((first != null && LinebreakUtilsV2.isCurrencySymbol(first) && Character.isDigit(c)) || (!isWord && isWord1)) {
                        if (second != null && !LinebreakUtilsV2.isNonBreakingSymbol(second)) {
                            return LinebreakUtilsV2.insertLineBreakAround(text, third, second, thirdIndex, secondIndex, firstIndex);
                        } else {
                            return text;
                        }
                    }
                    // 当前是字母、前一个字符不是单词字符
                    else if (!isWord1 && first != null && !LinebreakUtilsV2.isNonBreakingSymbol(first)) {
                        return LinebreakUtilsV2.insertLineBreakAround(text, second, first, secondIndex, firstIndex, i);
                    } else {
                        return text;
                    }
                } else {
                    // Any other ending character, such as Kana, keeps the text.
                    return text;
                }
            }
        } else {
            /**
             * 1. 如果是单行，不需要处理
             */
            if (!useTitleLinebreakRule) {
                return text;
            }
            // Older rule set using LinebreakUtils. It records in type what follows the lone Han
            // character and picks the break from that.
            int lineCount = layout.getLineCount();
            if (lineCount <= 1) {
                return text;
            }

            /**
             * 2. 如果是多行，检查最后一行：只含一个汉字，其后至多一个符号
             */
            final int lastlineIndex = lineCount - 1;
            int start = layout.getLineStart(lastlineIndex);
            final int end = layout.getLineEnd(lastlineIndex);
            Character cjkChar = null;
            Character symbolChar = null;
            for (int i = start; i < end; i++) {
                final char c = text.charAt(i);
                if (c == '\u2006') continue; // 跳过 U+2006 空格

                if (LinebreakUtilsV2.isHan(c)) {
                    if (cjkChar == null && symbolChar == null) {
                        cjkChar = c;
                        continue;
                    }
                } else if (LinebreakUtils.isSymbolOrPunctuation(c) && symbolChar == null) {
                    symbolChar = c;
                    continue;
                }
                // 最后一行含其他字符，不处理
                return text;
            }
            // Type 0 is a lone Han character such as "店". Type 1 is Han plus a symbol that is not
            // a closing bracket, such as "店。". Type 2 is Han plus a closing bracket, such as "店）".
            int type;
            if (cjkChar == null || symbolChar == null) {
                if (cjkChar != null) {
                    /**
                     * 只有一个汉字：type=0
                     */
                    type = 0;
                } else {
                    /**
                     * 没有汉字：不处理
                     */
                    return text;
                }
            } else {
                if (LinebreakUtils.isClosingBracket(symbolChar)) {
                    /**
                     * 一个汉字 + 闭括号：type=2
                     */
                    type = 2;
                } else {
                    /**
                     * 一个汉字 + 其他符号：type=1
                     */
                    type = 1;
                }
            }

            /**
             * 3. 找到倒数第二行
             */
            int prevLineIndex = lineCount - 2;
            int prevStart = layout.getLineStart(prevLineIndex);
            int prevEnd = layout.getLineEnd(prevLineIndex);
            for (int i = prevEnd - 1; i >= prevStart; --i) {
                final char c = text.charAt(i);

                // 结尾是标点（开括号除外）或空格时不处理
                if ((LinebreakUtils.isSymbolOrPunctuation(c) && !LinebreakUtils.isOpeningBracket(c)) || c == ' ') {
                    return text;
                }

                if (c == '\u2006') {
                    continue;
                }

                // 往前取3个字符
                int firstIndex = LinebreakUtils.skipThinSpacesBackward(text, prevStart, i - 1);
                final Character first = firstIndex >= prevStart ? text.charAt(firstIndex) : null;
                int secondIndex = LinebreakUtils.skipThinSpacesBackward(text, prevStart, firstIndex - 1);
                final Character second = secondIndex >= prevStart ? text.charAt(secondIndex) : null;
                int thirdIndex = LinebreakUtils.skipThinSpacesBackward(text, prevStart, secondIndex - 1);
                final Character third = thirdIndex >= prevStart ? text.charAt(thirdIndex) : null;

                // For type 2 with a Han or opening-bracket c, the break goes before second if it
                // is an opening bracket, else before first if that is one, else before c. Second
                // is checked before first, unlike insertLineBreakAround. For example, a line
                // ending "（商品" gets its '\n' before '（'.
                if (type == 2) {
                    // 汉字或开括号
                    if (LinebreakUtilsV2.isHan(c) || LinebreakUtils.isOpeningBracket(c)) {
                        if (second != null && LinebreakUtils.isOpeningBracket(second)) {
                            return new SpannableStringBuilder(text).insert(secondIndex, "\n");
                        } else if (first != null && LinebreakUtils.isOpeningBracket(first)) {
                            return new SpannableStringBuilder(text).insert(firstIndex, "\n");
                        } else {
                            return new SpannableStringBuilder(text).insert(i, "\n");
                        }
                    }
                    // 其他字符
                    else {
                        // If c is a word char and first is not, the same bracket-first choice
                        // applies, unless first is a plain symbol (isSymbolNotPunctuation), which
                        // keeps the text. If c and first form a two-char word after a non-word
                        // second, the break goes before third or second when either is an opening
                        // bracket, else before first: "型号XY" above "款）" leaves "XY款）" on the last
                        // line. A symbol or missing second, or a longer word, keeps the text.
                        if (LinebreakUtilsV2.isWordCharAt(text, i)) {
                            boolean isCurrentCharWord = LinebreakUtilsV2.isWordCharAt(text, firstIndex);
                            boolean isLastWordChar = LinebreakUtilsV2.isWordCharAt(text, secondIndex);
                            if (!isCurrentCharWord) {
                                if (first != null && !LinebreakUtils.isSymbolNotPunctuation(first)) {
                                    if (second != null && LinebreakUtils.isOpeningBracket(second)) {
                                        return new SpannableStringBuilder(text).insert(secondIndex, "\n");
                                    } else if (first != null && LinebreakUtils.isOpeningBracket(first)) {
                                        return new SpannableStringBuilder(text).insert(firstIndex, "\n");
                                    } else {
                                        return new SpannableStringBuilder(text).insert(i, "\n");
                                    }
                                } else {
                                    return text;
                                }
                            } else {
                                if (!isLastWordChar) {
                                    if (second == null || LinebreakUtils.isSymbolNotPunctuation(second)) {
                                        return text;
                                    } else if (third != null && LinebreakUtils.isOpeningBracket(third)) {
                                        return new SpannableStringBuilder(text).insert(thirdIndex, "\n");
                                    } else if (LinebreakUtils.isOpeningBracket(second)) {
                                        return new SpannableStringBuilder(text).insert(secondIndex, "\n");
                                    } else {
                                        return new SpannableStringBuilder(text).insert(firstIndex, "\n");
                                    }
                                } else {
                                    return text;
                                }
                            }
                        } else {
                            return text;
                        }
                    }
                } else if (type == 0 || type == 1) {
                    // 汉字右侧断开
                    if (LinebreakUtilsV2.isHan(c)) {
                        // For types 0 and 1 a Han c simply moves down, with no bracket handling.
                        return new SpannableStringBuilder(text).insert(i, "\n");
                    }
                    // 当前是单词字符，前一个字符不是单词字符
                    else if (LinebreakUtilsV2.isWordCharAt(text, i) && !LinebreakUtilsV2.isWordCharAt(text, firstIndex)) {
                        // c starts a word after a non-word first; a missing first or a plain
                        // symbol such as '+' keeps the text. Otherwise the break goes at
                        // firstIndex + 1. That equals i unless U+2006 lie between first and c, in
                        // which case the break lands before those thin spaces.
                        if (first == null || LinebreakUtils.isSymbolNotPunctuation(first)) {
                            return text;
                        }
                        return new SpannableStringBuilder(text).insert(firstIndex + 1, "\n");
                    }
                    // 当前和前一个字符都是单词字符，在单词开头处断开
                    else if (LinebreakUtilsV2.isWordCharAt(text, i) && LinebreakUtilsV2.isWordCharAt(text, firstIndex)) {
                        // c and first are both word chars, and only a two-char word after a
                        // non-word, non-plain-symbol second moves, with '\n' right after second:
                        // for "号XY" it goes before 'X'.
                        if (!LinebreakUtilsV2.isWordCharAt(text, secondIndex) && second != null && !LinebreakUtils.isSymbolNotPunctuation(second)) {
                            return new SpannableStringBuilder(text).insert(secondIndex + 1, "\n");
                        }
                        return text;
                    } else {
                        return text;
                    }
                }
            }
        }

        // Reached only when the second-to-last line is empty or holds nothing but U+2006, so the
        // backward loop ends without a decision.
        return text;
    }

    /**
     * Mixed Arrangement混排
     */
    @ReactProp(name = "useMixedArrangement")
    public void setUseMixedArrangement(boolean useMixedArrangement) {
        // The prop is stored only when both final mixed-arrangement flags are set, so with either
        // one off useMixedArrangement stays false; markUpdated runs only on an actual change.
        if (supportMixedArrangement && enableMixedArrangement && useMixedArrangement != this.useMixedArrangement) {
            this.useMixedArrangement = useMixedArrangement;
            markUpdated();
        }
    }

    /**
     * Returns text with U+2006 inserted wherever a Han character meets a character that
     * TextSpaceFormatter.isKana accepts, in either order. The text comes back unchanged when any
     * of the three flags is off or text is null or empty.
     */
    public final String b(String text) {
        if (!supportMixedArrangement || !enableMixedArrangement || !useMixedArrangement || TextUtils.isEmpty(text)) {
            return text;
        }

        StringBuilder sb = new StringBuilder();
        char[] chars = text.toCharArray();
        int length = chars.length;

        for (int i = 0; i < length; i++) {
            char currentChar = chars[i];
            sb.append(currentChar);
            if (i + 1 < length) {
                boolean currentIsHan = LinebreakUtilsV2.isHan(currentChar);
                boolean nextIsHan = LinebreakUtilsV2.isHan(chars[i + 1]);
                boolean currentIsKana = TextSpaceFormatter.isKana(currentChar);
                boolean nextIsKana = TextSpaceFormatter.isKana(chars[i + 1]);
                // Handle Han/Kana cases (highest priority)
                if ((currentIsHan && nextIsKana) || (currentIsKana && nextIsHan)) {
                    sb.append('\u2006');
                    continue;
                }

                // Skip if both are same type (Han+Han or Kana+Kana)
                if ((currentIsHan && nextIsHan) || (currentIsKana && nextIsKana)) {
                    continue;
                }

                // Only process if current character is Han or Kana
                if (!(LinebreakUtilsV2.isHan(currentChar) || TextSpaceFormatter.isKana(currentChar))) {
                    // Characters that are neither Han nor Kana never start a look-ahead.
                    continue;
                }

                // Look ahead for the other type (Kana after Han, Han after Kana), only spaces may lie between
                boolean processChar = true;
                int next = i + 1;
                while (next < length) {
                    boolean isSameType = currentIsHan 
                        ? TextSpaceFormatter.isKana(chars[next]) 
                        : LinebreakUtilsV2.isHan(chars[next]);
                    
                    if (isSameType) {
                        break;
                    }
                    
                    // Check if current is space or ideographic space
                    char currentBreaker = chars[next];
                    if (currentBreaker != ' ' && currentBreaker != '　') {
                        processChar = false;
                    }
                    next++;
                }

                // If valid pattern found, add space and skip processed characters
                if (next < length && processChar) {
                    sb.append('\u2006');
                    i = next - 1;
                }
            }
        }
        text = sb.toString();
        return text;
    }

    @ReactProp(name = "useTitleLinebreakRule")
    public void setUseTitleLinebreakRule(boolean useTitleLinebreakRule) {
        // markUpdated runs only on a change, so setting the same value again does not mark the
        // node.
        if (useTitleLinebreakRule != this.useTitleLinebreakRule) {
            this.useTitleLinebreakRule = useTitleLinebreakRule;
            markUpdated();
        }
    }
}
