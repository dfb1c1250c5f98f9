/*
 * Static text-layout helpers for TextViews. They cut a one-line string to the number of characters
 * that fit per line, and insert a narrow space between Han and Latin runs. They also move the
 * break before a short last line holding one Han character, so that a few characters from the line
 * above join it. fixLastLineBreak carries most of the logic: it combines isPunctuation,
 * isCjkIdeograph, isNonHanLetterOrDigit, findUnionWord and isEmojiCodePoint to decide where a '\n'
 * goes in a copy of the text. It must run after the view has a Layout for that text. Switches read
 * from MPHornConfig gate spacing, line-break and word-wrap behaviour, and the static state is the
 * character tables plus a typeface cache keyed by font weight.
 */
package com.sankuai.waimai.machpro.component.text;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.ArrayList;
import java.util.HashMap;

public class MPTextUtil {
    /**
     * findSpecialCharIndices reports the positions of these characters.
     */
    public static final char[] wrapSplitChars = new char[]{};

    /**
     * In fixLastLineBreak, a letter/digit run ending the previous line that starts right after one
     * of these (and not after a currency symbol) keeps the break unchanged.
     */
    public static final char[] wordJoinChars = new char[]{};

    /**
     * In findUnionWord, a punctuation mark inside a word that is in this list, noBreakAfterChars
     * or noBreakTailChars splits the word at that mark.
     */
    public static final char[] noBreakBeforeChars = new char[]{};

    /**
     * fixLastLineBreak counts these on the previous line; a nonzero count selects case 5, where
     * the new break is moved back past a run of them.
     */
    public static final char[] noBreakAfterChars = new char[]{};

    public static final char[] noBreakTailChars = new char[]{};

    /**
     * These are excluded from the word-join test in fixLastLineBreak, so a letter/digit run after
     * ¥ or $ does not by that alone keep the break.
     */
    public static final char[] currencySymbols = new char[]{'¥', '$'};

    /**
     * A run of letters/digits found at a line end. length is its char count including any U+2006
     * spacing; for example "a" + U+2006 + "b" has length 3 and visibleLength 2.
     */
    public static class UnionWord {
        public int length;
        public CharSequence text;

        public UnionWord(int length, CharSequence text) {
            this.length = length;
            this.text = text;
        }

        public final int visibleLength() {
            int length = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != CJK_LATIN_SPACING) {
                    length++;
                }
            }
            return length;
        }
    }

    /**
     * addCjkLatinSpacing inserts this character and UnionWord.visibleLength skips it, so the added
     * spacing does not count toward the 2-character word limits in fixLastLineBreak.
     */
    private static final char CJK_LATIN_SPACING = 0x2006;

    /**
     * loadTypeface fills this cache, keyed by the fontWeight string.
     */
    public static final HashMap typefaceCache = new HashMap<String, Typeface>();

    /**
     * The string is cut only for views limited to one line (getMaxLines() <= 1). For example, if
     * the content width fits 5 chars of a 12-char string, the count is 5 and the first 5 chars are
     * kept. A count of 0 (view not yet sized) returns the string unchanged.
     */
    public static String fitStringToWidth(TextView textView, String originStr) {
        int measureMaxLineWidth = measureMaxLineWidth(textView, originStr);
        if (measureMaxLineWidth != 0 && textView.getMaxLines() <= 1) {
            return originStr.substring(0, measureMaxLineWidth);
        }
        return originStr;
    }

    /**
     * Applies the same cut as fitStringToWidth but keeps the spans that fall inside the kept
     * range.
     */
    public static SpannableString fitSpannableToWidth(TextView textView, SpannableString originSp) {
        String originStr = originSp.toString();
        int measureMaxLineWidth = measureMaxLineWidth(textView, originStr);
        if (measureMaxLineWidth != 0 && textView.getMaxLines() <= 1) {
            return (SpannableString) originSp.subSequence(0, measureMaxLineWidth);
        }
        return originSp;
    }

    /**
     * Despite the name, this returns a character count: the largest number of chars breakText fits
     * on one line while walking the string line by line. For example, 12 chars fitting 5 per line
     * give 5, 5, 2, so the result is 5. It returns 0 when the content width is 0.
     */
    public static int measureMaxLineWidth(TextView textView, String originStr) {
        int maxLineWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (maxLineWidth == 0) return 0;
        int strLength = originStr.length();
        TextPaint measurePaint = new TextPaint();
        // Measuring uses a copy of the view's paint, so text size and typeface match the view.
        measurePaint.set(textView.getPaint());
        int measureMaxLineWidth = 0;
        for (int i = 0; i < strLength; ) {
            int index = measurePaint
                    .breakText(originStr, i, strLength, true, maxLineWidth, null);
            // 一个字符都放不下时停止，避免死循环
            if (index <= 0) {
                break;
            }
            i += index;
            measureMaxLineWidth = Math.max(measureMaxLineWidth, index);
        }

        return measureMaxLineWidth;
    }

    /**
     * 在 CJK（中日韩汉字）与非汉字的字母/数字之间插入 CJK_LATIN_SPACING（0x2006，SIX-PER-EM SPACE）作为分隔。
     * <p>
     * 规则简述：
     * <ul>
     *   <li>CJK 汉字后面如果立即跟着英文/数字（中间可以有空格），就插入 CJK_LATIN_SPACING；CJK 汉字后的其它字符保留原样；</li>
     *   <li>英文/数字后面如果立即跟着汉字（中间可以有空格），就插入 CJK_LATIN_SPACING；英文/数字后的其它字符保留原样。</li>
     * </ul>
     * 转换示例：
     * <ul>
     *   <li>输入："中文abc" -> 输出："中文" + U+2006 + "abc"</li>
     * </ul>
     *
     * @param str 待转换的原始字符串。可为 null。
     * @return 转换后的字符串；当输入为 null 时返回 null。
     */
    public static String addCjkLatinSpacing(String str) {
        // Whitespace between a Han char and a Latin letter/digit is dropped, because index jumps
        // to just before the next non-space: "中 a" becomes "中" + U+2006 + "a". Below Android 7.0
        // isNonHanLetterOrDigit is always false, so the string comes back unchanged.
        if (str != null) {
            StringBuilder stringBuilder = new StringBuilder();
            final int length = str.length();
            for (int index = 0; index < length; index++) {
                char c = str.charAt(index);
                stringBuilder.append(c);
                if (isCjkIdeograph(c)) {
                    int forward = index + 1;
                    while (forward < length && Character.isWhitespace(str.charAt(forward))) {
                        forward++;
                    }
                    // Past the end, next is 0, which neither predicate accepts, so nothing is
                    // appended after the last char.
                    char next = forward < length ? str.charAt(forward) : 0;
                    if (isNonHanLetterOrDigit(next)) {
                        stringBuilder.append(CJK_LATIN_SPACING);
                        index = forward - 1; // 更新 index，使其指向 next
                    }
                } else if (isNonHanLetterOrDigit(c)) {
                    int forward = index + 1;
                    while (forward < length && Character.isWhitespace(str.charAt(forward))) {
                        forward++;
                    }
                    char next = forward < length ? str.charAt(forward) : 0;
                    if (isCjkIdeograph(next)) {
                        stringBuilder.append(CJK_LATIN_SPACING);
                        index = forward - 1; // 更新 index，使其指向 next
                    }
                }
            }
            str = stringBuilder.toString();
        }
        return str;
    }

    /**
     * 是否是非汉字的字母或数字（如英文、数字等），Android 7.0 以下始终返回 false
     *
     * @param ch 字符
     * @return 是否是非汉字
     */
    public static boolean isNonHanLetterOrDigit(char ch) {
        // isLetterOrDigit is checked first, and the SDK check comes before
        // Character.UnicodeScript, which Android only provides from API 24.
        return Character.isLetterOrDigit(ch) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Character.UnicodeScript.of(ch) != Character.UnicodeScript.HAN;
    }

    /**
     * 判断是否为 CJK 汉字
     *
     * @param ch 字符
     * @return 是否为 CJK 汉字
     */
    public static boolean isCjkIdeograph(char ch) {
        // The test is by block, so it matches ideographs only; Han punctuation such as '。' (CJK
        // Symbols and Punctuation block) returns false.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * 修正多行文本末行的断行：末行字符过少时，在上一行合适的位置插入换行符，让更多字符落到末行。
     *
     * @param spannableString 原始文本
     * @param textView        已完成布局的 TextView
     * @return 插入换行后的文本；不需要处理时返回原文本
     */
    public static Spannable fixLastLineBreak(Spannable spannableString, TextView textView) {
        // The input is not modified. When a break is moved, the result is a SpannableStringBuilder
        // copy with an inserted '\n', which the caller has to set on the view.
        Layout layout = textView.getLayout();
        if (layout == null) return spannableString;

        int lineCount = layout.getLineCount();
        if (lineCount <= 1) return spannableString;

        // 检查单行文本是否比容器的最大可用宽度小
        String fullText = spannableString.toString();
        int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // If the whole text would fit on one line, the extra lines are not caused by width, so the
        // breaks are left alone.
        boolean isSingleLineFit = textView.getPaint().measureText(fullText) <= availableWidth;

        if (isSingleLineFit) return spannableString;

        int start = layout.getLineStart(lineCount - 1);
        int end = spannableString.length();

        // lastLineStart, previousLineStart, previousLineEnd
        int lls = start;
        int pls = layout.getLineStart(lineCount - 2);
        // Line end offsets are exclusive, so ple - 1 is the previous line's last char.
        int ple = layout.getLineEnd(lineCount - 2);

        int lastLineLen = end - lls;

        // 获取上一行的结尾字符
        char lastCharInLine = spannableString.charAt(ple - 1);
        int ple_new = ple - 1;
        // The search looks back at most one char past a trailing space. A line ending "好 " gives
        // lastCharInLine '好' with ple_new on it. Two trailing spaces leave lastCharInLine as a
        // space and ple_new at ple - 1.
        if (Character.isWhitespace(lastCharInLine)) {
            // 移除空格执行二次判断
            int count = 0;
            for (int i = ple - 1; i >= pls; i--) {
                if (count >= 2) {   //回退 2个空格的长度
                    break;
                }
                lastCharInLine = spannableString.charAt(i);
                count++;
                if (!Character.isWhitespace(lastCharInLine)) {
                    ple_new = i;
                    break;
                }
            }
        }
        // 情况 1：上一行末尾是标点，不处理
        if (isPunctuation(lastCharInLine)) {
            return spannableString;
        }

        // 情况 2：末行 2 个字符，其中有汉字且另一个不是标点，不处理
        if (lastLineLen == 2) {
            char lastChar = spannableString.charAt(end - 1);
            char secondChar = spannableString.charAt(end - 2);

            if (!isPunctuation(secondChar) && isCjkIdeograph(lastChar) ||
                    !isPunctuation(lastChar) && isCjkIdeograph(secondChar)) {
                return spannableString;
            }
        }

        // 情况 3：上一行末尾是由连接字符引出的字母数字串，不处理
        UnionWord lineTailUnionWord = null;
        try {
            if (spannableString.length() >= 2) {

                // The scan walks back over the letters/digits ending the previous line. i < ple -
                // 1 means at least one was skipped, and the char at i must be a join char.
                int i = ple - 1;

                //跳过末尾的非汉字字母和数字
                while (i >= pls && isNonHanLetterOrDigit(spannableString.charAt(i))) {
                    i--;
                }
                if (i >= pls && i < ple - 1 && containsChar(wordJoinChars, spannableString.charAt(i)) && !containsChar(currencySymbols, spannableString.charAt(i))) {
                    lineTailUnionWord = new UnionWord((ple - i), spannableString.subSequence(i, ple));
                }
            }
        } catch (Throwable throwable) {
            // Errors are reported and the check is treated as not matching.
            MPLog.logAndReport("findLineTairUnionWord error" + throwable);
        }
        if (lineTailUnionWord != null) {
            return spannableString;
        }

        // 英文串：上一行末尾的字母数字串超过 2 个字符时不处理
        UnionWord lineFirstUnionWord = null;
        try {
            // The search covers the previous line up to and including ple_new, so one trailing
            // space is ignored.
            lineFirstUnionWord = findUnionWord(spannableString, (ple_new + 1), pls);
        } catch (Throwable throwable) {
            MPLog.logAndReport("MPTextUtil" + "|" + throwable.getMessage());
        }
        // For example, a previous line ending "...买iPhone" gives a 6-char word, so the break
        // stays. A word of 1–2 visible chars such as "5G" may still be moved below.
        if (lineFirstUnionWord != null && lineFirstUnionWord.visibleLength() > 2) return spannableString;

        // 情况 4：最后一行的汉字数量
        int hanCount = 0;
        // Han chars are counted only on Android 7.0+. Below that, hanCount stays 0 and no break is
        // changed.
        for (int i = start; i < end; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Character.UnicodeScript.of(spannableString.charAt(i)) ==
                        Character.UnicodeScript.HAN) {
                    hanCount++;
                }
            }
        }

        // Only a last line holding exactly one Han char is rebalanced.
        if (hanCount == 1) {
            //  情况 5：上一行中不可放在行尾的字符的个数
            int count = 0;
            for (int i = pls; i < (ple_new + 1); i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (containsChar(noBreakAfterChars, spannableString.charAt(i))) {
                        count++;
                    }
                }
            }
            // 情况 5：此类字符至少 1 个并且末行少于 3 个字符
            if (count > 0 && (lastLineLen < 3)) {
                if (isCjkIdeograph(lastCharInLine) || isNonHanLetterOrDigit(lastCharInLine)) {
                    // With a short word (≤2 visible chars) the search starts before that word,
                    // otherwise one char before ple_new. j then backs over noBreakAfterChars so
                    // the '\n' does not follow one. For example, with ple_new = 20, no word and an
                    // allowed char at 19, j = 19, 20 - 19 = 1 ≤ 4, and '\n' goes in at 20, moving
                    // that char down.
                    int indexEnd = (lineFirstUnionWord != null && lineFirstUnionWord.visibleLength() <= 2) ? (ple_new - lineFirstUnionWord.length) : ple_new - 1;
                    int j = indexEnd;
                    for (; j >= 0; j--) {
                        lastCharInLine = spannableString.charAt(j );
                        if (!containsChar(noBreakAfterChars, lastCharInLine)) {
                            break;
                        }
                    }
                   // At most 4 chars are moved; a longer backtrack leaves the text as is. The
                   // rebuilt text is returned by the final return.
                   if( (ple_new - j )<= 4)  {
                       spannableString = new SpannableStringBuilder(spannableString).insert(j + 1, String.valueOf('\n'));
                   }
                }
            } else if (count == 0 && lastLineLen < 3) {
                // 前面没有连续的标点 并且尾部允许文本小于3个字符
                // 情况 6：  lastline 有emoj
                CharSequence lastLineText = spannableString.subSequence(lls, end);
                String lastLineString = lastLineText.toString();
                boolean hasEmoji = false;
                int length = lastLineString.length();
                int i = 0;

                while (i < length) {
                    // Walking by code point lets surrogate-pair emoji in the 0x1F300+ ranges be
                    // detected.
                    int codePoint = lastLineString.codePointAt(i);
                    if (isEmojiCodePoint(codePoint)) {
                        hasEmoji = true;
                        break;
                    }
                    i += Character.charCount(codePoint);
                }
                // 末行标点个数大于 1 时不处理
                int count1 = 0;
                for (int j = 0; j < lastLineString.length(); j++) {
                    char ch = lastLineString.charAt(j);
                    if (isPunctuation(ch)) {
                        count1++;
                    }
                }

                if (hasEmoji || count1 > 1) {
                    return spannableString;
                }

                // A non-Han tail moves only when it is a short word, and ple_new shifts to the
                // word's start. For example, a line ending "ab" at 18–19 with ple_new 19 and
                // length 2 gives 19 + 1 - 2 = 18, so '\n' goes before 'a'. A Han tail moves just
                // that one char.
                if (!isCjkIdeograph(lastCharInLine)) {
                    if (lineFirstUnionWord != null && lineFirstUnionWord.visibleLength() <= 2) {
                        ple_new = ple_new + (1 - lineFirstUnionWord.length);
                    } else {
                        return spannableString;
                    }
                }

                SpannableStringBuilder newSpannableStringBuilder = new SpannableStringBuilder(spannableString);
                // The newline goes before ple_new, so the chars from there to the old break join
                // the last line.
                newSpannableStringBuilder.insert(ple_new, String.valueOf('\n'));
                return newSpannableStringBuilder;
            }
        }
        return spannableString;
    }


    /**
     * The result holds the positions of wrapSplitChars chars, and is an empty list for null or
     * empty input.
     */
    public static ArrayList<Integer> findSpecialCharIndices(String str) {
        ArrayList<Integer> indices = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return indices;
        }
        char[] charArray = str.toCharArray();
        int len = charArray.length;
        for (int i = 0; i < len; i++) {
            if (containsChar(wrapSplitChars, charArray[i])) {
                indices.add(i);
            }
        }
        return indices;
    }

    /**
     * The array is scanned linearly, and an empty array gives false.
     */
    public static boolean containsChar(char[] specialChars, char c) {
        for (char pc : specialChars) {
            if (pc == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result is true only when the line-break switch is on, isTailWord is set and wordWrap is
     * anything but "tail" (null included).
     */
    public static boolean isTailModeEnabled(boolean isTailWord, String wordWrap) {
        return MPHornConfig.getInstance().lineBreakOptEnabled
                && isTailWord
                && !TextUtils.equals(wordWrap, "tail");

    }

    /**
     * The check needs the word-wrap switch, tailWord, at most one line and wordWrap exactly
     * "word-wrap".
     */
    public static boolean isWordWrapApplicable(boolean tailWord, TextView textView, String wordWrap) {
        return MPHornConfig.getInstance().wordWrapOptEnabled
                && tailWord
                && textView.getMaxLines() < 2
                && TextUtils.equals(wordWrap, "word-wrap");

    }

    /**
     * 查找联合词
     * 从end-1开始向前遍历到start，收集连续的非汉字字母/数字（中间最多允许一个标点），遇到汉字或 emoji 停止，然后返回这个联合词
     *
     * @param text  待查找的文本
     * @param end   查找的结束位置（不含）
     * @param start 查找的起始位置
     * @return 找到的联合词，找不到时返回 null
     */
    public static UnionWord findUnionWord(CharSequence text, int end, int start) {
        // For example, with text "买x-y", end 4 and start 0: 'y' sets both ends at 3, '-' is the
        // one allowed mark at 2, 'x' moves the start to 1, and '买' stops the scan. The mark lies
        // inside, so "x-y" (length 3) is returned, or just "y" if '-' is in a no-break list.
        if (text.length() > 0) {

            int wordEndPos = -1;
            int wordStartPos = -1;

            int firstPunctuation = -1;
            for (int i = end - 1; i >= start; i--) {
                char c = text.charAt(i);
                if (isCjkIdeograph(c)) {
                    break;
                }
                // Only a single char is passed here, so just the BMP emoji ranges can match.
                if (isEmojiCodePoint(c)) {
                    break;
                }
                if (isNonHanLetterOrDigit(c)) {
                    wordStartPos = i;
                    if (wordEndPos == -1) {
                        wordEndPos = i;
                    }
                } else if (isPunctuation(c)) {
                    if (firstPunctuation == -1) {
                        firstPunctuation = i;
                    } else {
                        break;
                    }
                } else {
                    // Any other char ends the scan, including a space at end - 1, which yields
                    // null; fixLastLineBreak therefore passes ple_new + 1 past a trailing space.
                    break;
                }
            }
            boolean needReturn = true;
            if (wordStartPos != -1 && wordEndPos != -1) {
                if (firstPunctuation != -1) {
                    // With no letter/digit the result is null. A mark before the letters gives the
                    // letters without the mark, and a mark after the last letter gives null.
                    if (firstPunctuation <= wordStartPos || firstPunctuation >= wordEndPos) {
                        if (firstPunctuation < wordStartPos) {
                            needReturn = true;
                        } else {
                            needReturn = false;
                        }
                    } else {
                        char c = text.charAt(firstPunctuation);
                        needReturn = !(isPunctuation(c)
                                && (containsChar(noBreakBeforeChars, c)
                                || containsChar(noBreakAfterChars, c)
                                || containsChar(noBreakTailChars, c)
                                || Character.isWhitespace(c)));

                        if (!needReturn) {
                            wordStartPos = firstPunctuation + 1;
                            needReturn = wordStartPos <= wordEndPos;
                        }
                    }
                }
            } else {
                needReturn = false;
            }

            if (needReturn) {
                CharSequence csq = text.subSequence(wordStartPos, wordEndPos + 1);
                return new UnionWord(wordEndPos - wordStartPos + 1, csq);
            }
        }

        return null;
    }

    public static boolean isPunctuation(char c) {
        // The test covers the seven Unicode punctuation categories; spaces and symbols such as '¥'
        // or '+' are not punctuation.
        int type = Character.getType(c);
        return type == Character.CONNECTOR_PUNCTUATION // 连接符标点字符
                || type == Character.DASH_PUNCTUATION // 破折号字符
                || type == Character.OTHER_PUNCTUATION // 其他标点字符
                || type == Character.START_PUNCTUATION // 起始标点字符
                || type == Character.END_PUNCTUATION // 结束标点字符
                || type == Character.INITIAL_QUOTE_PUNCTUATION // 起始引号标点字符
                || type == Character.FINAL_QUOTE_PUNCTUATION; // 结束引号标点字符

    }

    /**
     * 判定码点是否落在常见 emoji 相关的 Unicode 区段内
     */
    public static boolean isEmojiCodePoint(int codePoint) {
        return (codePoint >= 0x1F600 && codePoint <= 0x1F64F) ||  // Emoticons
                (codePoint >= 0x1F300 && codePoint <= 0x1F5FF) ||  // Miscellaneous Symbols and Pictographs
                (codePoint >= 0x1F680 && codePoint <= 0x1F6FF) ||  // Transport and Map Symbols
                (codePoint >= 0x1F700 && codePoint <= 0x1F77F) ||  // Alchemical Symbols
                (codePoint >= 0x1F780 && codePoint <= 0x1F7FF) ||  // Geometric Shapes Extended
                (codePoint >= 0x1F800 && codePoint <= 0x1F8FF) ||  // Supplemental Arrows-C
                (codePoint >= 0x1FA00 && codePoint <= 0x1FA6F) ||  // Chess Symbols and Geometric Shapes
                (codePoint >= 0x1FA70 && codePoint <= 0x1FAFF) ||  // Symbols and Pictographs Extended-A
                (codePoint >= 0x2600 && codePoint <= 0x26FF) ||    // Miscellaneous Symbols
                (codePoint >= 0x2700 && codePoint <= 0x27BF) ||    // Dingbats
                (codePoint >= 0xFE00 && codePoint <= 0xFE0F) ||    // Variation Selectors
                (codePoint >= 0x1F900 && codePoint <= 0x1F9FF) ||  // Supplemental Symbols and Pictographs
                (codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF);    // Regional Indicator Symbols (flags)
    }

    /**
     * The result is has only while the word-spacing switch is on, and false otherwise.
     */
    public static boolean isCjkSpacingEnabled(boolean has) {
        return MPHornConfig.getInstance().wordSpacingOptEnabled ? has : false;
    }

    /**
     * The result is has only while the line-break switch is on, and false otherwise.
     */
    public static boolean isLastLineFixEnabled(boolean has) {
        return MPHornConfig.getInstance().lineBreakOptEnabled ? has : false;
    }

    // 加载字体
    public static Typeface loadTypeface(Context context, String fontWeight) {
        //对字体取值，并使用字体
        Typeface typeface = (Typeface) typefaceCache.get(fontWeight);
        // On a miss, "bold" loads the bold asset and any other weight, null included, loads the
        // medium one. The result is cached under the given key, so each distinct weight string
        // loads once.
        if (typeface == null) {
            try {
                if ("bold".equals(fontWeight)) {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/meituansymbol-Bold.ttf");
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/meituansymbol-Medium.ttf");
                }
                if (!typefaceCache.containsKey(fontWeight)) {
                    typefaceCache.put(fontWeight, typeface);
                }
            } catch (Exception e) {
                // On failure nothing is cached and null is returned, so the next call tries again.
                MPLog.logAndReport("MPTextUtil | 字体文件读取失败");
            }
        }
        return typeface;
    }
}
